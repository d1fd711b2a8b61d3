/*
 * Adds time rules for one field to a shared Validations rule list and returns itself so calls
 * chain. Each rule reads the field as epoch milliseconds through getLong. Unlike the sibling
 * builders, its constructor rejects a null Validations.
 */
package com.garmeza.rest.validator.validation;

import com.garmeza.rest.validator.Validator;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Objects;

public class TimestampValidations implements ReqValidations {

    private Validations validations;

    private TimestampValidations() {

    }

    TimestampValidations(Validations validations) {
        Objects.requireNonNull(validations);
        this.validations = validations;
    }

    public TimestampValidations greaterThanNow() {
        String message = validations.fieldName + " should be greater than now";
        return greaterThanNow(message);
    }

    public TimestampValidations greaterThanNow(String message) {
        Objects.requireNonNull(message);
        validations.rules.add((req, extra) -> {
            if (validations.fieldNonNull(req)) {
                Timestamp value = new Timestamp(extra.getLong(validations.fieldName));
                // The current time is read each time the rule runs, not when it is added. Because
                // before is strict, a value equal to the current millisecond passes.
                if (value.before(new Timestamp(System.currentTimeMillis()))) {
                    validations.putError(extra, message);
                    return false;
                }
            }
            return true;
        });
        return this;
    }

    public TimestampValidations greaterThan(Timestamp timestamp) {
        // The default message shows the bound through Date.toString, which uses the JVM's default
        // time zone.
        String message = validations.fieldName + " should be greater than " + new Date(timestamp.getTime()).toString();
        return greaterThan(timestamp, message);
    }

    public TimestampValidations greaterThan(Timestamp timestamp, String message) {
        Objects.requireNonNull(timestamp);
        Objects.requireNonNull(message);
        validations.rules.add((req, extra) -> {
            if (validations.fieldNonNull(req)) {
                Timestamp value = new Timestamp(extra.getLong(validations.fieldName));
                // A value equal to the bound passes; only a strictly earlier time fails.
                if (value.before(timestamp)) {
                    validations.putError(extra, message);
                    return false;
                }
            }
            return true;
        });
        return this;
    }

    public TimestampValidations lessThan(Timestamp timestamp) {
        String message = validations.fieldName + " should be less than " + new Date(timestamp.getTime()).toString();
        return lessThan(timestamp, message);
    }

    public TimestampValidations lessThan(Timestamp timestamp, String message) {
        Objects.requireNonNull(timestamp);
        Objects.requireNonNull(message);
        validations.rules.add((req, extra) -> {
            if (validations.fieldNonNull(req)) {
                Timestamp value = new Timestamp(extra.getLong(validations.fieldName));
                // A value equal to the bound passes; only a strictly later time fails.
                if (value.after(timestamp)) {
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
