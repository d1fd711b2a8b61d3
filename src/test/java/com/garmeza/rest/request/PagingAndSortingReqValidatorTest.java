/*
 * Checks the paging and sorting rules: defaults written into the request, inclusive limit bounds
 * of 1 to 200, digit-only offsets, and sort keys limited to the configured pattern.
 */
package com.garmeza.rest.request;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.garmeza.rest.validator.Validator;

import io.vertx.core.json.JsonObject;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class PagingAndSortingReqValidatorTest {

  /**
   * Builds a fresh validator allowing the sort keys name and age, runs every rule and keeps only
   * the non-null messages.
   */
  private static List<String> errors(JsonObject req) {
    PagingAndSortingReqValidator validator = new PagingAndSortingReqValidator();
    validator.setSortingPattern("name", "age");
    return validator.getValidators().stream()
        .map(v -> v.validate(req))
        .filter(Objects::nonNull)
        .collect(Collectors.toList());
  }

  @Test
  void defaultsAreWrittenIntoTheRequest() {
    // An empty request passes, and the validator itself writes limit 50 and offset 0 into it.
    JsonObject req = new JsonObject();
    assertEquals(List.of(), errors(req));
    assertEquals(50L, req.getLong("limit"));
    assertEquals(0L, req.getLong("offset"));
  }

  @Test
  void boundsAndSortKeys() {
    // The bounds are inclusive: limit "1" as a string and 200 as a number both pass. A leading
    // minus on a sort key is accepted.
    assertEquals(List.of(), errors(new JsonObject("{\"limit\":\"1\",\"sort\":\"-name,age\"}")));
    assertEquals(List.of(), errors(new JsonObject("{\"limit\":200,\"offset\":999}")));
    assertEquals(List.of("limit should be greater than 1"), errors(new JsonObject("{\"limit\":0}")));
    assertEquals(List.of("limit should be less than 200"),
        errors(new JsonObject("{\"limit\":\"201\"}")));
    // A negative offset in a string is rejected as not a number rather than by a bound.
    assertEquals(List.of("offset is not a number"), errors(new JsonObject("{\"offset\":\"-1\"}")));
    assertEquals(List.of("sort is invalid"), errors(new JsonObject("{\"sort\":\"name,height\"}")));
    // An explicit null is rejected, even though omitting limit is allowed.
    assertEquals(List.of("limit is optional but can not be null"),
        errors(new JsonObject("{\"limit\":null}")));
  }

  @Test
  void anySortPassesBeforeAPatternIsSet() {
    // Until setSortingPattern is called, no sort value is checked, so even "height" passes every
    // rule.
    JsonObject req = new JsonObject("{\"sort\":\"height\"}");
    for (Validator validator : new PagingAndSortingReqValidator().getValidators()) {
      assertEquals(null, validator.validate(req));
    }
  }
}
