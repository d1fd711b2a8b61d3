/*
 * Exercises the fluent rule builder. A rule starts with on(field), adds a presence rule, then an
 * optional type and its constraints. build() yields a Validator whose validate returns null on a
 * pass or one message. get() supplies the parts that when, then and otherwise combine into a
 * conditional rule. Defaults are written into the request even when a later constraint then fails.
 */
package com.garmeza.rest.validator.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.garmeza.rest.validator.Validator;

import io.vertx.core.json.JsonObject;

import java.sql.Timestamp;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class ValidationsTest {

  /**
   * Parses the JSON and returns the rule's result, where null means the request passed.
   */
  private static String check(Validator validator, String json) {
    return validator.validate(new JsonObject(json));
  }

  @Test
  void presenceRules() {
    // required only checks that the key exists, so an explicit null passes.
    Validator required = Validations.on("a").required().build();
    assertEquals("a is required", check(required, "{}"));
    assertNull(check(required, "{\"a\":null}"));

    Validator requiredNonNull = Validations.on("a").requiredNonNull().build();
    assertEquals("a is required and can not be null", check(requiredNonNull, "{\"a\":null}"));
    assertNull(check(requiredNonNull, "{\"a\":1}"));

    Validator optionalNonNull = Validations.on("a").optionalNonNull().build();
    assertNull(check(optionalNonNull, "{}"));
    assertEquals("a is optional but can not be null", check(optionalNonNull, "{\"a\":null}"));

    // optional accepts both a missing key and null. The number check applies only to a non-null
    // value.
    Validator optional = Validations.on("a").optional().number().build();
    assertNull(check(optional, "{}"));
    assertNull(check(optional, "{\"a\":null}"));
    assertEquals("a is not a number", check(optional, "{\"a\":\"x\"}"));

    // optionalNull is the reverse: the value must be absent or null, so 1 fails.
    Validator optionalNull = Validations.on("a").optionalNull().build();
    assertNull(check(optionalNull, "{\"a\":null}"));
    assertEquals("a is optional and null", check(optionalNull, "{\"a\":1}"));
  }

  @Test
  void numberField() {
    // min and max are inclusive, so 1 and 10 pass, and a digit string such as "7" is parsed as a
    // number.
    Validator validator = Validations.on("n").requiredNonNull().number().min(1L).max(10L).build();
    assertNull(check(validator, "{\"n\":1}"));
    assertNull(check(validator, "{\"n\":10}"));
    assertNull(check(validator, "{\"n\":\"7\"}"));
    assertNull(validator.validate(new JsonObject().put("n", 5L)));
    assertEquals("n should be greater than 1", check(validator, "{\"n\":0}"));
    assertEquals("n should be less than 10", check(validator, "{\"n\":11}"));
    // A negative number in a string is not accepted. A 20-digit string is too large for a long and
    // is also reported as not a number.
    assertEquals("n is not a number", check(validator, "{\"n\":\"-5\"}"));
    assertEquals("n is not a number", check(validator, "{\"n\":\"99999999999999999999\"}"));

    JsonObject req = new JsonObject();
    // The default 5 is written first and then fails min 10, yet it stays in the request.
    assertEquals("n should be greater than 10",
        Validations.on("n").optional().number().defaultValue(5L).min(10L).build().validate(req));
    assertEquals(5L, req.getLong("n"));
  }

  @Test
  void floatingNumberField() {
    // With false, a string needs a decimal point: "3." passes and "3" fails. A JSON number like
    // 2.5 passes either way.
    Validator pointRequired = Validations.on("f").required().floatingNumber(false).build();
    assertNull(check(pointRequired, "{\"f\":\"3.\"}"));
    assertNull(check(pointRequired, "{\"f\":2.5}"));
    assertEquals("f is not a floating number", check(pointRequired, "{\"f\":\"3\"}"));

    Validator validator =
        Validations.on("f").required().floatingNumber(true).min(1.5).maxDecimalPlaces(2).build();
    assertNull(check(validator, "{\"f\":\"3\"}"));
    assertNull(check(validator, "{\"f\":1.5}"));
    assertEquals("f should be greater than 1.5", check(validator, "{\"f\":1.4}"));
    assertEquals("f should have max 2 decimal places", check(validator, "{\"f\":\"2.345\"}"));
    // Ten billion passes, since it is above 1.5 and has no decimal places.
    assertNull(check(validator, "{\"f\":\"10000000000\"}"));
    assertEquals("f is not a floating number", check(validator, "{\"f\":\"1.2.3\"}"));

    JsonObject req = new JsonObject();
    // The defaulted 1.0 is stored in the request even though it fails min 2.0.
    assertEquals("f should be greater than 2.0",
        Validations.on("f").optional().floatingNumber(true).defaultValue(1.0).min(2.0).build()
            .validate(req));
    assertEquals(1.0, req.getDouble("f"));
  }

  @Test
  void booleanField() {
    // Booleans and the strings "true" or "false" are accepted, but "yes" is not a boolean.
    Validator isTrue = Validations.on("b").required().booleanVal().shouldBeTrue().build();
    assertNull(check(isTrue, "{\"b\":true}"));
    assertNull(check(isTrue, "{\"b\":\"true\"}"));
    assertEquals("b should be true", check(isTrue, "{\"b\":\"false\"}"));
    assertEquals("b is not a boolean", check(isTrue, "{\"b\":\"yes\"}"));

    Validator isFalse = Validations.on("b").required().booleanVal().shouldBeFalse().build();
    assertNull(check(isFalse, "{\"b\":false}"));
    assertEquals("b should be false", check(isFalse, "{\"b\":true}"));
  }

  @Test
  void stringField() {
    // The number 12 passes as a string of length 2, while an object fails the string check.
    assertNull(check(Validations.on("s").required().string().maxLen(2).build(), "{\"s\":12}"));
    assertEquals("s is not a string",
        check(Validations.on("s").required().string().build(), "{\"s\":{\"x\":1}}"));
    assertEquals("s should have max 3 characters",
        check(Validations.on("s").required().string().maxLen(3).build(), "{\"s\":\"abcd\"}"));
    Validator onlyAlpha = Validations.on("s").required().string().onlyAlpha().build();
    assertNull(check(onlyAlpha, "{\"s\":\"Bob\"}"));
    assertEquals("s should have only alphabets", check(onlyAlpha, "{\"s\":\"bob12\"}"));
    // allowed compares case-sensitively, so "Red" is rejected.
    Validator allowed = Validations.on("s").required().string().allowed("red", "blue").build();
    assertNull(check(allowed, "{\"s\":\"red\"}"));
    assertEquals("invalid value for s", check(allowed, "{\"s\":\"Red\"}"));
    assertEquals("s should be yes",
        check(Validations.on("s").required().string().equal("yes").build(), "{\"s\":\"no\"}"));
    // Only digits separated by bare commas pass, so the space in "1, 2" fails.
    Validator numbers = Validations.on("s").required().string().comaSeparatedNumbers().build();
    assertNull(check(numbers, "{\"s\":\"1,22,3\"}"));
    assertEquals("s should be coma separated numbers", check(numbers, "{\"s\":\"1, 2\"}"));
    // The pattern must match the whole value: "baab" contains "aa" but fails.
    Validator regexp =
        Validations.on("s").required().string().regexp(Pattern.compile("a+")).build();
    assertEquals("s is invalid", check(regexp, "{\"s\":\"baab\"}"));
    Validator url = Validations.on("s").required().string().url().build();
    assertNull(check(url, "{\"s\":\"https://example.com/a?b=1\"}"));
    assertEquals("s is not a valid url", check(url, "{\"s\":\"example dot com\"}"));

    JsonObject req = new JsonObject();
    // The default "abc" is stored even though it is longer than maxLen 2.
    assertEquals("q should have max 2 characters",
        Validations.on("q").optional().string().defaultValue("abc").maxLen(2).build()
            .validate(req));
    assertEquals("abc", req.getString("q"));
  }

  @Test
  void timestampField() {
    // The same now is used for every bound, so values one millisecond either side fall on a known
    // side.
    long now = System.currentTimeMillis();
    Timestamp bound = new Timestamp(now);
    // Values are epoch milliseconds given as a number or a digit string. now + 3_600_000 is one
    // hour ahead and passes, while now - 1 fails.
    Validator future = Validations.on("t").required().timestamp().greaterThanNow().build();
    assertNull(check(future, "{\"t\":" + (now + 3_600_000) + "}"));
    assertEquals("t should be greater than now", check(future, "{\"t\":\"" + (now - 1) + "\"}"));
    assertEquals("t is not a timestamp in millis", check(future, "{\"t\":\"soon\"}"));
    assertEquals("t is not a timestamp in millis",
        check(future, "{\"t\":\"99999999999999999999\"}"));

    // Both bounds are inclusive: now and now + 10 pass. The custom message of whichever bound is
    // broken is returned.
    Validator range = Validations.on("t").required().timestamp()
        .greaterThan(bound, "too early").lessThan(new Timestamp(now + 10), "too late").build();
    assertNull(check(range, "{\"t\":" + now + "}"));
    assertNull(check(range, "{\"t\":" + (now + 10) + "}"));
    assertEquals("too early", check(range, "{\"t\":" + (now - 1) + "}"));
    assertEquals("too late", check(range, "{\"t\":" + (now + 11) + "}"));
  }

  @Test
  void arrayField() {
    assertEquals("a is not an array",
        check(Validations.on("a").required().array().build(), "{\"a\":\"x\"}"));
    // Integers such as 42 are accepted among strings, but 4.5 is not.
    Validator strings = Validations.on("a").required().array().ofString().build();
    assertNull(check(strings, "{\"a\":[\"x\",42]}"));
    assertEquals("a should be array of strings", check(strings, "{\"a\":[\"x\",4.5]}"));
    Validator numbers = Validations.on("a").required().array().ofNumber().build();
    // Integer strings like "12" count as numbers, but "1.5" does not.
    assertNull(check(numbers, "{\"a\":[1,\"12\"]}"));
    assertEquals("a should be array of numbers", check(numbers, "{\"a\":[1,\"1.5\"]}"));
    Validator decimals = Validations.on("a").required().array().ofFloatingNumber().build();
    // Each element must carry a fractional part: 1.5 and "2.25" pass, while the whole number 3
    // fails.
    assertNull(check(decimals, "{\"a\":[1.5,\"2.25\"]}"));
    assertEquals("a should be array of decimal numbers", check(decimals, "{\"a\":[1.5,3]}"));
  }

  @Test
  void onlyFirstFailingRuleIsReported() {
    // "12345" breaks both maxLen 3 and onlyAlpha, but only the maxLen message, added first, is
    // returned.
    Validator validator =
        Validations.on("s").requiredNonNull().string().maxLen(3).onlyAlpha().build();
    assertEquals("s should have max 3 characters", check(validator, "{\"s\":\"12345\"}"));
  }

  @Test
  void conditionalValidation() {
    // When the condition rule passes, the then rule decides the result. When it fails, the
    // otherwise rule decides instead.
    Validator validator = Validations
        .when(Validations.on("type").requiredNonNull().string().equal("card").get())
        .then(Validations.on("cardNo").required().get())
        .otherwise(Validations.on("iban").required().get())
        .build();
    assertNull(check(validator, "{\"type\":\"card\",\"cardNo\":\"4111\"}"));
    // With type "card", iban is ignored and the missing cardNo is reported.
    assertEquals("cardNo is required", check(validator, "{\"type\":\"card\",\"iban\":\"DE1\"}"));
    assertNull(check(validator, "{\"type\":\"bank\",\"iban\":\"DE1\"}"));
    assertEquals("iban is required", check(validator, "{\"type\":\"bank\"}"));
  }
}
