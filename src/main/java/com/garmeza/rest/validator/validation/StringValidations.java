/*
 * Adds text rules for one field to a shared Validations rule list and returns itself so calls
 * chain, with rules running in the order added. Each check acts only when fieldNonNull reports
 * true, then reads the string from the scratch object; when it reports false, the rule passes.
 * Default messages are built from the field name at the time the rule is added.
 */
package com.garmeza.rest.validator.validation;

import com.garmeza.rest.validator.Validator;

import java.util.Arrays;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.validator.routines.UrlValidator;

public class StringValidations implements ReqValidations {

    /**
     * One UrlValidator, built with its default settings, is shared by every url rule.
     */
    private static final UrlValidator urlValidator = new UrlValidator();

    private Validations validations;

    private StringValidations() {

    }

    StringValidations(Validations validations) {
        this.validations = validations;
    }

    public StringValidations maxLen(int len) {
        String message = validations.fieldName + " should have max " + len + " characters";
        return maxLen(len, message);
    }

    public StringValidations maxLen(int len, String message) {
        Objects.requireNonNull(message);
        validations.rules.add((req, extra) -> {
            if (validations.fieldNonNull(req)) {
                String value = extra.getString(validations.fieldName);
                // Length counts Java chars, and exactly len characters passes, so maxLen(3)
                // accepts "abc" and rejects "abcd".
                if (value.length() > len) {
                    validations.putError(extra, message);
                    return false;
                }
            }
            return true;
        });
        return this;
    }

    public StringValidations onlyAlpha() {
        String message = validations.fieldName + " should have only alphabets";
        return onlyAlpha(message);
    }

    public StringValidations onlyAlpha(String message) {
        Objects.requireNonNull(message);
        validations.rules.add((req, extra) -> {
            if (validations.fieldNonNull(req)) {
                String value = extra.getString(validations.fieldName);
                // Requires at least one ASCII letter and nothing else: "" and "é" fail, while
                // "Abc" passes.
                if (!Pattern.matches("[A-Za-z]+", value)) {
                    validations.putError(extra, message);
                    return false;
                }
            }
            return true;
        });
        return this;
    }

    public StringValidations allowed(String... args) {
        Objects.requireNonNull(args);
        validations.rules.add((req, extra) -> {
            if (validations.fieldNonNull(req)) {
                String value = extra.getString(validations.fieldName);
                // Needs an exact, case-sensitive match against the listed values. With no values
                // listed, every checked string fails, and the message is fixed rather than passed
                // in.
                long count = Arrays.stream(args).filter(arg -> arg.equals(value)).count();
                if (count == 0) {
                    validations.putError(extra, "invalid value for " + validations.fieldName);
                    return false;
                }
            }
            return true;
        });
        return this;
    }

    public StringValidations equal(String arg) {
        String message = validations.fieldName + " should be " + arg;
        return equal(arg, message);
    }

    public StringValidations equal(String arg, String message) {
        Objects.requireNonNull(arg);
        Objects.requireNonNull(message);
        validations.rules.add((req, extra) -> {
            if (validations.fieldNonNull(req)) {
                String value = extra.getString(validations.fieldName);
                // The comparison is case-sensitive, so equal("yes") rejects "Yes".
                if (!value.equals(arg)) {
                    validations.putError(extra, message);
                    return false;
                }
            }
            return true;
        });
        return this;
    }

    public StringValidations comaSeparatedNumbers() {
        String message = validations.fieldName + " should be coma separated numbers";
        return comaSeparatedNumbers(message);
    }

    public StringValidations comaSeparatedNumbers(String message) {
        Objects.requireNonNull(message);
        validations.rules.add((req, extra) -> {
            if (validations.fieldNonNull(req)) {
                String value = extra.getString(validations.fieldName);
                // Requires digit groups joined by single commas: "1,22,3" passes, while "1, 2",
                // "1," and "-1" fail.
                if (!Pattern.matches("\\d+(,\\d+)*", value)) {
                    validations.putError(extra, message);
                    return false;
                }
            }
            return true;
        });
        return this;
    }

    public StringValidations defaultValue(String value) {
        validations.rules.add((req, extra) -> {
            // Writes the value into both the request and the scratch object only when the key is
            // absent, and always passes. Add it before other checks so they test the default.
            if (!req.containsKey(validations.fieldName)) {
                req.put(validations.fieldName, value);
                extra.put(validations.fieldName, value);
            }
            return true;
        });
        return this;
    }

    public StringValidations regexp(Pattern pattern) {
        String message = validations.fieldName + " is invalid";
        return regexp(pattern, message);
    }

    public StringValidations regexp(Pattern pattern, String message) {
        Objects.requireNonNull(pattern);
        Objects.requireNonNull(message);
        validations.rules.add((req, extra) -> {
            if (validations.fieldNonNull(req)) {
                String value = extra.getString(validations.fieldName);
                // matches needs the whole string to fit the pattern, so a value that holds a match
                // only inside it fails.
                Matcher matcher = pattern.matcher(value);
                if (!matcher.matches()) {
                    validations.putError(extra, message);
                    return false;
                }
            }
            return true;
        });
        return this;
    }

    public StringValidations url() {
        String message = validations.fieldName + " is not a valid url";
        return url(message);
    }

    public StringValidations url(String message) {
        Objects.requireNonNull(message);
        validations.rules.add((req, extra) -> {
            if (validations.fieldNonNull(req)) {
                String value = extra.getString(validations.fieldName);
                // Judged by the shared validator's default rules for schemes and syntax.
                if (!urlValidator.isValid(value)) {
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
     * Returns the shared builder so the chain can continue on the same list.
     */
    @Override
    public Validations get() {
        return validations;
    }
}
