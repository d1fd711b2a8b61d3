/*
 * Adds true/false checks for one field to a shared Validations rule list and returns itself so
 * calls chain. Each rule runs only when fieldNonNull reports true, and it reads the value from the
 * scratch object.
 */
package com.garmeza.rest.validator.validation;

import com.garmeza.rest.validator.Validator;

import java.util.Objects;

public class BooleanValidations implements ReqValidations {

    private Validations validations;

    private BooleanValidations() {

    }

    BooleanValidations(Validations validations) {
        this.validations = validations;
    }

    public BooleanValidations shouldBeTrue() {
        String message = validations.fieldName + " should be true";
        return shouldBeTrue(message);
    }

    public BooleanValidations shouldBeTrue(String message) {
        Objects.requireNonNull(message);
        validations.rules.add((req, extra) -> {
            if (validations.fieldNonNull(req)) {
                // getBoolean returns a Boolean that is unboxed here. A value that is not a JSON
                // boolean makes the read throw instead of failing the rule.
                boolean value = extra.getBoolean(validations.fieldName);
                if (!value) {
                    validations.putError(extra, message);
                    return false;
                }
            }
            return true;
        });
        return this;
    }

    public BooleanValidations shouldBeFalse() {
        String message = validations.fieldName + " should be false";
        return shouldBeFalse(message);
    }

    public BooleanValidations shouldBeFalse(String message) {
        Objects.requireNonNull(message);
        validations.rules.add((req, extra) -> {
            if (validations.fieldNonNull(req)) {
                // Same read as shouldBeTrue: a stored true fails and false passes.
                boolean value = extra.getBoolean(validations.fieldName);
                if (value) {
                    validations.putError(extra, message);
                    return false;
                }
            }
            return true;
        });
        return this;
    }

    @Override
    public Validator build() {
        return validations.build();
    }

    /**
     * Returns the shared builder so the chain can go on with the same rule list.
     */
    @Override
    public Validations get() {
        return validations;
    }
}
