/*
 * Rejects the empty string with an IllegalArgumentException carrying the invalid phone number
 * message. A string of spaces such as " " passes this check.
 */
package app.util.validation.rules;

import app.util.ErrorCode;
import app.util.validation.contract.PhoneNumberRule;

public final class NonEmptyPhoneRule implements PhoneNumberRule {
   @Override
   public void validate(String phoneNumber) {
      if (!(phoneNumber.length() > 0)) {
         String message = ErrorCode.INVALID_PHONE_NUMBER.getMessage();
         throw new IllegalArgumentException(message.toString());
      }
   }
}
