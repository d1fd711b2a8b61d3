/*
 * Fluent builder that collects validation rules for one JSON field. Each rule is a BiPredicate
 * over an input object and an output object; a failing rule writes a message under "ERROR" in the
 * output and returns false. The presence methods add at most one rule and return a TypeValidations
 * over this same instance, and build wraps the collected list in a FieldValidator.
 */
package com.garmeza.rest.validator.validation;

import com.garmeza.rest.validator.FieldValidator;
import com.garmeza.rest.validator.Validator;

import io.vertx.core.json.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BiPredicate;

public class Validations implements ReqValidations {

  /**
   * Package-private so the rules built in TypeValidations can read it.
   */
  String fieldName;

  /**
   * Passed as-is to FieldValidator by build.
   */
  List<BiPredicate<JsonObject, JsonObject>> rules;

  private Validations() {
  }

  private Validations(String fieldName) {
    this.fieldName = fieldName;
    this.rules = new ArrayList<>();
  }

  public static Validations on(String fieldName) {
    Objects.requireNonNull(fieldName);
    return new Validations(fieldName);
  }

  public static ConditionalValidations when(Validations validations) {
    Objects.requireNonNull(validations);
    return new ConditionalValidations(validations);
  }

  void putError(JsonObject jsonObject, String errorMessage) {
    Objects.requireNonNull(jsonObject);
    Objects.requireNonNull(errorMessage);
    // A single fixed key, so a second error written to the same output replaces the first.
    jsonObject.put("ERROR", errorMessage);
  }

  boolean fieldNonNull(JsonObject jsonObject) {
    Objects.requireNonNull(jsonObject);
    // Both a missing key and an explicit null count as absent here.
    return jsonObject.containsKey(fieldName) && jsonObject.getValue(fieldName) != null;
  }

  public TypeValidations required() {
    return required(fieldName + " is required");
  }

  public TypeValidations required(String message) {
    Objects.requireNonNull(message);
    rules.add((input, output) -> {
      // Checks presence only, so {"a": null} satisfies required("a") and the type rules then skip
      // the null.
      if (!input.containsKey(fieldName)) {
        putError(output, message);
        return false;
      }
      return true;
    });
    return new TypeValidations(this);
  }

  public TypeValidations requiredNonNull() {
    return requiredNonNull(fieldName + " is required and can not be null");
  }

  public TypeValidations requiredNonNull(String message) {
    Objects.requireNonNull(message);
    rules.add((input, output) -> {
      // getValue gives null both for a missing key and for an explicit null, so both are rejected.
      if (input.getValue(fieldName) == null) {
        putError(output, message);
        return false;
      }
      return true;
    });
    return new TypeValidations(this);
  }

  public TypeValidations optionalNonNull() {
    return optionalNonNull(fieldName + " is optional but can not be null");
  }

  public TypeValidations optionalNonNull(String message) {
    Objects.requireNonNull(message);
    rules.add((input, output) -> {
      // A missing key passes; only an explicit null fails.
      if (input.containsKey(fieldName)) {
        if (input.getValue(fieldName) == null) {
          putError(output, message);
          return false;
        }
      }
      return true;
    });
    return new TypeValidations(this);
  }

  public TypeValidations optional() {
    // Adds no rule because every type rule already skips absent or null values.
    return new TypeValidations(this);
  }

  public TypeValidations optionalNull() {
    return optionalNull(fieldName + " is optional and null");
  }

  public TypeValidations optionalNull(String message) {
    Objects.requireNonNull(message);
    rules.add((input, output) -> {
      if (input.containsKey(fieldName)) {
        // Fails only when the field is present with a non-null value; absent or null passes.
        if (input.getValue(fieldName) != null) {
          putError(output, message);
          return false;
        }
      }
      return true;
    });
    return new TypeValidations(this);
  }

  @Override
  public Validator build() {
    return new FieldValidator(rules);
  }

  @Override
  public Validations get() {
    return this;
  }

}
