/*
 * Contract for a single phone number check; the rules shown report failure by throwing.
 */
package app.util.validation.contract;

public interface PhoneNumberRule {
   void validate(String phoneNumber);
}
