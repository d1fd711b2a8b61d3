/*
 * Adds whole-number rules for one field to a shared Validations rule list and returns itself so
 * calls chain. Each check is skipped when fieldNonNull reports false, and it reads the value as a
 * long from the scratch object.
 */
package com.garmeza.rest.validator.validation;

import com.garmeza.rest.validator.Validator;

import java.util.Objects;

public class NumberValidations implements ReqValidations {

    private Validations validations;

    private NumberValidations() {

    }

    NumberValidations(Validations validations) {
        this.validations = validations;
    }

    public NumberValidations min(long min) {
        String message = validations.fieldName + " should be greater than " + min;
        return min(min, message);
    }

    public NumberValidations min(long min, String message) {
        Objects.requireNonNull(message);
        validations.rules.add((req, extra) -> {
            if (validations.fieldNonNull(req)) {
                long value = extra.getLong(validations.fieldName);
                // Inclusive lower bound: min(1) accepts 1 and rejects 0.
                if (value < min) {
                    validations.putError(extra, message);
                    return false;
                }
            }
            return true;
        });
        return this;
    }

    public NumberValidations max(long max) {
        String message = validations.fieldName + " should be less than " + max;
        return max(max, message);
    }

    public NumberValidations max(long max, String message) {
        Objects.requireNonNull(message);
        validations.rules.add((req, extra) -> {
            if (validations.fieldNonNull(req)) {
                long value = extra.getLong(validations.fieldName);
                // Inclusive upper bound: max(10) accepts 10 and rejects 11.
                if (value > max) {
                    validations.putError(extra, message);
                    return false;
                }
            }
            return true;
        });
        return this;
    }

    /**
     * Sets the value in both the request and the scratch object only when the key is missing, and
     * always passes. Place it before min or max so they check the default.
     */
    public NumberValidations defaultValue(long value) {
        validations.rules.add((req, extra) -> {
            if (!req.containsKey(validations.fieldName)) {
                req.put(validations.fieldName, value);
                extra.put(validations.fieldName, value);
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
     * Returns the shared builder so the chain can continue on the same rule list.
     */
    @Override
    public Validations get() {
        return validations;
    }
}
