/*
 * Checks that Paginated round-trips numeric limit and offset through JSON and how it reads
 * non-integer values.
 */
package com.garmeza.rest.request;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.vertx.core.json.JsonObject;

import org.junit.jupiter.api.Test;

class PaginatedTest {

  @Test
  void readsAndWritesNumericLimitAndOffset() {
    assertEquals(new JsonObject("{\"limit\":20,\"offset\":5}"), Paginated.of(20, 5).toJson());
    assertEquals(Paginated.of(20, 5), new Paginated(Paginated.of(20, 5).toJson()));

    // Limit 2.9 is truncated to 2, while the string "7" is not parsed, so offset reads as 0.
    Paginated paginated = new Paginated(new JsonObject("{\"limit\":2.9,\"offset\":\"7\"}"));
    assertEquals(2, paginated.getLimit());
    assertEquals(0, paginated.getOffset());
  }
}
