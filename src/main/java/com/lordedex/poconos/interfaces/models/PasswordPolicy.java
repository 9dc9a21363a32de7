/*
 * Password rules: length bounds, how many past passwords a new one must differ from, and required
 * character classes; each value is boxed, so each may be null.
 */
package com.lordedex.poconos.interfaces.models;

public interface PasswordPolicy extends IdBase {
    Integer getMaximumNumberOfCharacters();

    Integer getMinimumNumberOfCharacters();

    Integer getNumberOfPreviousPasswordsToDifferFrom();

    Boolean isLowercaseCharacterRequired();

    Boolean isNumericCharacterRequired();

    Boolean isSpecialCharacterRequired();

    Boolean isUppercaseCharacterRequired();
}
