/*
 * Adds element-type checks for an array field to a shared Validations rule list and returns itself
 * so calls chain. Each rule acts only when fieldNonNull reports true, reads the array from the
 * scratch object, and fails on the first element that does not qualify.
 */
package com.garmeza.rest.validator.validation;

import com.garmeza.rest.validator.Validator;

import io.vertx.core.json.JsonArray;

import java.util.Objects;
import java.util.regex.Pattern;

public class ArrayValidations implements ReqValidations {

    /**
     * Shared builder whose rule list and field name every added check uses.
     */
    private Validations validations;

    private ArrayValidations() {

    }

    ArrayValidations(Validations validations) {
        this.validations = validations;
    }

    public ArrayValidations ofString() {
        String message = validations.fieldName + " should be array of strings";
        return ofString(message);
    }

    public ArrayValidations ofString(String message) {
        Objects.requireNonNull(message);
        validations.rules.add((req, extra) -> {
            if (validations.fieldNonNull(req)) {
                JsonArray array = extra.getJsonArray(validations.fieldName);
                // An element passes if it is a String or if its text is ASCII letters and digits
                // only. So the integer 7 passes as "7", while 1.5 fails on its dot.
                for (Object value : array.getList()) {
                    if (!((value instanceof String) || Pattern
                        .matches("[A-Za-z0-9]+", String.valueOf(value)))) {
                        validations.putError(extra, message);
                        return false;
                    }
                }
            }
            return true;
        });
        return this;
    }

    public ArrayValidations ofNumber() {
        String message = validations.fieldName + " should be array of numbers";
        return ofNumber(message);
    }

    public ArrayValidations ofNumber(String message) {
        Objects.requireNonNull(message);
        validations.rules.add((req, extra) -> {
            if (validations.fieldNonNull(req)) {
                JsonArray array = extra.getJsonArray(validations.fieldName);
                // Integer or Long values pass. Other values pass only if their text is all digits,
                // so "12" passes but "-3" and 2.0 (text "2.0") fail.
                for (Object value : array.getList()) {
                    if (!((value instanceof Integer) || (value instanceof Long) || Pattern
                        .matches("\\d+", String.valueOf(value)))) {
                        validations.putError(extra, message);
                        return false;
                    }
                }
            }
            return true;
        });
        return this;
    }

    public ArrayValidations ofFloatingNumber() {
        String message = validations.fieldName + " should be array of decimal numbers";
        return ofFloatingNumber(message);
    }

    public ArrayValidations ofFloatingNumber(String message) {
        Objects.requireNonNull(message);
        validations.rules.add((req, extra) -> {
            if (validations.fieldNonNull(req)) {
                JsonArray array = extra.getJsonArray(validations.fieldName);
                // Double or Float values pass. Otherwise the text must be digits, a dot, then
                // digits: "2.50" passes and the integer 2 fails.
                for (Object value : array.getList()) {
                    if (!((value instanceof Double) || (value instanceof Float) || Pattern
                        .matches("\\d+\\.\\d+", String.valueOf(value)))) {
                        validations.putError(extra, message);
                        return false;
                    }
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
