/*
 * Validates a phone number for a wallet provider while the chain is being constructed, so an
 * invalid number makes the constructor throw.
 */
package app.util.validation;

import com.lordedex.poconos.network.api.requests.WalletProvider;

import app.util.validation.rules.MinLengthPhoneRule;
import app.util.validation.rules.NonEmptyPhoneRule;
import app.util.validation.rules.PhonePatternRule;

public final class PaytmValidatorChain extends ValidatorChain {
   public PaytmValidatorChain(String phoneNumber, WalletProvider walletProvider) {
      super();
      // Only the listed provider gets rules: non-empty, then at least ten characters, then the
      // pattern. Any other provider adds no rules and checks nothing.
      switch(walletProvider) {
      case PAYTM:
         this.getValidators().add(new NonEmptyPhoneRule());
         this.getValidators().add(new MinLengthPhoneRule());
         this.getValidators().add(new PhonePatternRule());
         this.validate(phoneNumber);
      default:
      }
   }
}
