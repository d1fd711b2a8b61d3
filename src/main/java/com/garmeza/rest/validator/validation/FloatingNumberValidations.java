/*
 * Adds decimal-number rules for one field to a shared Validations rule list and returns itself so
 * calls chain. Rules run in the order they are added.
 */
package com.garmeza.rest.validator.validation;

import com.garmeza.rest.validator.Validator;

import java.math.BigDecimal;
import java.util.Objects;

public class FloatingNumberValidations implements ReqValidations {

    private Validations validations;

    private FloatingNumberValidations() {

    }

    FloatingNumberValidations(Validations validations) {
        this.validations = validations;
    }

    public FloatingNumberValidations min(double min) {
        String message = validations.fieldName + " should be greater than " + min;
        return min(min, message);
    }

    public FloatingNumberValidations min(double min, String message) {
        Objects.requireNonNull(message);
        validations.rules.add((req, extra) -> {
            if (validations.fieldNonNull(req)) {
                double value = extra.getDouble(validations.fieldName);
                // The bound is inclusive: min(0.5) accepts 0.5 and rejects 0.49.
                if (value < min) {
                    validations.putError(extra, message);
                    return false;
                }
            }
            return true;
        });
        return this;
    }

    /**
     * Fills in the value only when the key is absent from the request, writing it to both the
     * request and the scratch object. A key that is present with null keeps its null. Add this
     * before other checks so they see the default, since rules run in list order.
     */
    public FloatingNumberValidations defaultValue(double value) {
        validations.rules.add((req, extra) -> {
            if (!req.containsKey(validations.fieldName)) {
                req.put(validations.fieldName, value);
                extra.put(validations.fieldName, value);
            }
            return true;
        });
        return this;
    }

    public FloatingNumberValidations maxDecimalPlaces(int maxDecimalPlaces) {
        String message =
            validations.fieldName + " should have max " + maxDecimalPlaces + " decimal places";
        return maxDecimalPlaces(maxDecimalPlaces, message);
    }

    public FloatingNumberValidations maxDecimalPlaces(int maxDecimalPlaces, String message) {
        Objects.requireNonNull(message);
        validations.rules.add((req, extra) -> {
            if (validations.fieldNonNull(req)) {
                // BigDecimal.valueOf uses the double's shortest decimal text, so 0.1 counts as 1
                // place. An exponent is expanded: 1.0E-5 becomes "0.000010", which is 6 places.
                double value = extra.getDouble(validations.fieldName);
                // Counts digits after the dot in the plain decimal text, e.g. 12.345 gives "12.345":
                // dot at 2, 6 - 2 - 1 = 3 places. 5.0 counts as 1 place. Text with no dot passes.
                String amountString = BigDecimal.valueOf(value).toPlainString();
                int integerPlaces = amountString.indexOf('.');
                int decimalPlaces = amountString.length() - integerPlaces - 1;
                // Only a count above the limit fails, so 1.25 with a limit of 2 passes.
                if (integerPlaces != -1 && decimalPlaces > maxDecimalPlaces) {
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

    @Override
    public Validations get() {
        return validations;
    }
}
