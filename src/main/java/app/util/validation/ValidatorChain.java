/*
 * Holds an ordered list of phone number rules that subclasses fill and then run against one
 * number.
 */
package app.util.validation;

import app.util.validation.contract.PhoneNumberRule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ValidatorChain {

    private final List<PhoneNumberRule> validators = new ArrayList<>();

    protected final List<PhoneNumberRule> getValidators() {
        return validators;
    }

    protected final void validate(String phoneNumber) {
        // Rules run in the order they were added, and the first one that throws stops the rest. An
        // empty list accepts any number.
        for (Iterator iterator = validators.iterator(); iterator.hasNext(); ) {
            PhoneNumberRule validator = (PhoneNumberRule) iterator.next();
            validator.validate(phoneNumber);
        }
    }
}
