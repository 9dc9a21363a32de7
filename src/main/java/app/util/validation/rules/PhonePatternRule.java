/*
 * Checks that a number, with plain spaces removed, matches Android's phone pattern, and otherwise
 * throws an IllegalArgumentException with the invalid phone number message.
 */
package app.util.validation.rules;

import android.util.Patterns;

import app.util.ErrorCode;
import app.util.WhiteSpaceUtilsKt;
import app.util.validation.contract.PhoneNumberRule;

import java.util.regex.Pattern;

public final class PhonePatternRule implements PhoneNumberRule {
   @Override
   public void validate(String phoneNumber) {
      String cleaned = WhiteSpaceUtilsKt.removeWhiteSpaces(phoneNumber);
      Pattern pattern = Patterns.PHONE;
      kotlin.text.Regex regex = new kotlin.text.Regex(pattern);
      // The whole cleaned string must fit the pattern, so "98765 43210" is tested as "9876543210".
      if (!regex.matches(cleaned)) {
         String message = ErrorCode.INVALID_PHONE_NUMBER.getMessage();
         throw new IllegalArgumentException(message);
      }
   }
}
