/*
 * Adds type-checking rules to a shared Validations builder; each rule coerces the field's raw
 * value into a typed value in the output object or records an error and returns false. Every
 * method appends one BiPredicate to the shared rules list and returns a narrower builder over the
 * same Validations, so rules accumulate in the order they are chained. Each rule skips a field
 * that is absent or null, which leaves presence checks to the rules added by Validations. build
 * and get hand back to the shared instance.
 */
package com.garmeza.rest.validator.validation;

import com.garmeza.rest.validator.Validator;

import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

import java.util.Objects;
import java.util.function.BiPredicate;
import java.util.regex.Pattern;

public class TypeValidations implements ReqValidations {

  /**
   * The builder shared with every sub-builder returned below, so every rule lands in one list.
   */
  private Validations validations;

  private TypeValidations() {
  }

  /**
   * Package-private and only called from within the package, for example by the presence methods
   * of Validations; a null builder fails at once.
   */
  TypeValidations(Validations validations) {
    Objects.requireNonNull(validations);
    this.validations = validations;
  }

  public NumberValidations number() {
    return number(validations.fieldName + " is not a number");
  }

  public NumberValidations number(String message) {
    Objects.requireNonNull(message);
    validations.rules.add((input, output) -> {
      if (validations.fieldNonNull(input)) {
        Object value = input.getValue(validations.fieldName);
        // Integer and Long values pass directly; other values pass only if their text is all
        // digits, so "42" is accepted while "-5" and "4.2" are rejected.
        if (value instanceof Integer || value instanceof Long ||
            Pattern.matches("\\d+", String.valueOf(value))) {
          // Writes the converted Long to output so later rules see a number, not the raw string. A
          // digit string beyond the long range passes the regex and is rejected here.
          try {
            output.put(validations.fieldName, Long.parseLong(String.valueOf(value)));
          } catch (NumberFormatException e) {
            validations.putError(output, message);
            return false;
          }
        } else {
          validations.putError(output, message);
          return false;
        }
      }
      return true;
    });
    return new NumberValidations(validations);
  }

  public FloatingNumberValidations floatingNumber(boolean optionalDecimalPlace) {
    return floatingNumber(optionalDecimalPlace,
        validations.fieldName + " is not a floating number");
  }

  public FloatingNumberValidations floatingNumber(boolean optionalDecimalPlace, String message) {
    Objects.requireNonNull(message);
    // With optionalDecimalPlace true, "5", "5.", "-5.25" and ".5" all match; with it false, "5"
    // fails but "5." and ".5" still match, so a decimal point is required.
    String regex =
        optionalDecimalPlace ? "[+-]?(\\d+(\\.\\d*)?|\\.[\\d]+)" : "[+-]?(\\d+\\.\\d*|\\.[\\d]+)";
    validations.rules.add((input, output) -> {
      if (validations.fieldNonNull(input)) {
        Object value = input.getValue(validations.fieldName);
        // Double and Float values skip the regex; an Integer such as 5 is checked as the text "5",
        // so it fails when a decimal point is required.
        if (value instanceof Double || value instanceof Float ||
            Pattern.matches(regex, String.valueOf(value))) {
          // Double.parseDouble accepts every string the regex admits, for example "5." becomes
          // 5.0.
          output.put(validations.fieldName, Double.parseDouble(String.valueOf(value)));
        } else {
          validations.putError(output, message);
          return false;
        }
      }
      return true;
    });
    return new FloatingNumberValidations(validations);
  }

  public BooleanValidations booleanVal() {
    return booleanVal(validations.fieldName + " is not a boolean");
  }

  public BooleanValidations booleanVal(String message) {
    Objects.requireNonNull(message);
    validations.rules.add((input, output) -> {
      if (validations.fieldNonNull(input)) {
        Object value = input.getValue(validations.fieldName);
        // The match is case-sensitive and covers the whole string, so the text "true" becomes
        // Boolean true while "TRUE" or "yes" fail.
        if (value instanceof Boolean ||
            Pattern.matches("true|false", String.valueOf(value))) {
          output.put(validations.fieldName, Boolean.parseBoolean(String.valueOf(value)));
        } else {
          validations.putError(output, message);
          return false;
        }
      }
      return true;
    });
    return new BooleanValidations(validations);
  }

  public StringValidations string() {
    return string(validations.fieldName + " is not a string");
  }

  public StringValidations string(String message) {
    Objects.requireNonNull(message);
    validations.rules.add((input, output) -> {
      if (validations.fieldNonNull(input)) {
        Object value = input.getValue(validations.fieldName);
        // Any String passes; other values pass only if their text is alphanumeric, so the number
        // 42 is stored as "42" while 4.2 fails on its dot.
        if (value instanceof String ||
            Pattern.matches("[A-Za-z0-9]+", String.valueOf(value))) {
          output.put(validations.fieldName, String.valueOf(value));
        } else {
          validations.putError(output, message);
          return false;
        }
      }
      return true;
    });
    return new StringValidations(validations);
  }

  public TimestampValidations timestamp() {
    return timestamp(validations.fieldName + " is not a timestamp in millis");
  }

  public TimestampValidations timestamp(String message) {
    Objects.requireNonNull(message);
    validations.rules.add((input, output) -> {
      if (validations.fieldNonNull(input)) {
        Object value = input.getValue(validations.fieldName);
        // An Integer is not listed but its digit text still matches, so it passes and is widened
        // to Long; as with number, digits beyond the long range are caught below.
        if (value instanceof Long ||
            Pattern.matches("\\d+", String.valueOf(value))) {
          try {
            output.put(validations.fieldName, Long.parseLong(String.valueOf(value)));
          } catch (NumberFormatException e) {
            validations.putError(output, message);
            return false;
          }
        } else {
          validations.putError(output, message);
          return false;
        }
      }
      return true;
    });
    return new TimestampValidations(validations);
  }

  public ArrayValidations array() {
    return array(validations.fieldName + " is not an array");
  }

  public ArrayValidations array(String message) {
    Objects.requireNonNull(message);
    validations.rules.add((input, output) -> {
      if (validations.fieldNonNull(input)) {
        try {
          // Vert.x throws ClassCastException when the stored value is not an array, which becomes
          // the type error.
          JsonArray array = input.getJsonArray(validations.fieldName);
          output.put(validations.fieldName, array);
        } catch (ClassCastException e) {
          validations.putError(output, message);
          return false;
        }
      }
      return true;
    });
    return new ArrayValidations(validations);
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
