/*
 * Rejects numbers shorter than ten characters with an IllegalArgumentException carrying the
 * invalid phone number message. Spaces count toward the length, so "12345 6789" passes.
 */
package app.util.validation.rules;

import app.util.ErrorCode;
import app.util.validation.contract.PhoneNumberRule;

public final class MinLengthPhoneRule implements PhoneNumberRule {
   @Override
   public void validate(String phoneNumber) {
      if (!(phoneNumber.length() >= 10)) {
         String message = ErrorCode.INVALID_PHONE_NUMBER.getMessage();
         throw new IllegalArgumentException(message.toString());
      }
   }
}
