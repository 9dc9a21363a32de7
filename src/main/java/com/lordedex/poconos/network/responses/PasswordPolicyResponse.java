/*
 * Holds a password policy from a JSON response: how many earlier passwords a new one must differ
 * from, the allowed length range, and four character-class requirements, along with the id from
 * IdBaseResponse. Every field is a boxed Integer or Boolean and each getter returns it as stored,
 * so a caller may receive null for any rule and must unbox with care.
 */
package com.lordedex.poconos.network.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lordedex.poconos.interfaces.models.PasswordPolicy;

public final class PasswordPolicyResponse extends IdBaseResponse implements PasswordPolicy {
    /**
     * Read as a count of earlier passwords; a value of 3 would ask that the new password differ
     * from each of the last three.
     */
    @Expose
    @SerializedName("last_x_passwords")
    private final Integer numberOfPreviousPasswordsToDifferFrom;
    /**
     * The maximum and minimum lengths are stored as received; nothing here checks that the minimum
     * does not exceed the maximum.
     */
    @Expose
    @SerializedName("max_chars")
    private final Integer maximumNumberOfCharacters;
    @Expose
    @SerializedName("min_chars")
    private final Integer minimumNumberOfCharacters;
    /**
     * The four require_ flags are separate values, each naming one character class.
     */
    @Expose
    @SerializedName("require_lowercase")
    private final Boolean isLowercaseCharacterRequired;
    @Expose
    @SerializedName("require_number")
    private final Boolean isNumericCharacterRequired;
    @Expose
    @SerializedName("require_special")
    private final Boolean isSpecialCharacterRequired;
    @Expose
    @SerializedName("require_uppercase")
    private final Boolean isUppercaseCharacterRequired;

    /**
     * Constructor for a password policy from the network.
     */
    public PasswordPolicyResponse(final long id,
                                  final Integer numberOfPreviousPasswordsToDifferFrom,
                                  final Integer maximumNumberOfCharacters,
                                  final Integer minimumNumberOfCharacters,
                                  final Boolean isLowercaseCharacterRequired,
                                  final Boolean isNumericCharacterRequired,
                                  final Boolean isSpecialCharacterRequired,
                                  final Boolean isUppercaseCharacterRequired) {
        // The id goes to IdBaseResponse first, then each argument is stored in the field of the
        // same name.
        super(id);
        this.numberOfPreviousPasswordsToDifferFrom = numberOfPreviousPasswordsToDifferFrom;
        this.maximumNumberOfCharacters = maximumNumberOfCharacters;
        this.minimumNumberOfCharacters = minimumNumberOfCharacters;
        this.isLowercaseCharacterRequired = isLowercaseCharacterRequired;
        this.isNumericCharacterRequired = isNumericCharacterRequired;
        this.isSpecialCharacterRequired = isSpecialCharacterRequired;
        this.isUppercaseCharacterRequired = isUppercaseCharacterRequired;
    }

    @Override
    public Integer getMaximumNumberOfCharacters() {
        return maximumNumberOfCharacters;
    }

    @Override
    public Integer getMinimumNumberOfCharacters() {
        return minimumNumberOfCharacters;
    }

    @Override
    public Integer getNumberOfPreviousPasswordsToDifferFrom() {
        return numberOfPreviousPasswordsToDifferFrom;
    }

    /**
     * Returns the boxed value; a caller writing if (policy.isLowercaseCharacterRequired()) gets a
     * NullPointerException when it is null, and the other three Boolean getters behave the same.
     */
    @Override
    public Boolean isLowercaseCharacterRequired() {
        return isLowercaseCharacterRequired;
    }

    @Override
    public Boolean isNumericCharacterRequired() {
        return isNumericCharacterRequired;
    }

    @Override
    public Boolean isSpecialCharacterRequired() {
        return isSpecialCharacterRequired;
    }

    @Override
    public Boolean isUppercaseCharacterRequired() {
        return isUppercaseCharacterRequired;
    }
}
