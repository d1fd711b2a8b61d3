/*
 * Checks that ConfigReader, loaded with app.environment set to test, exposes exactly the search
 * and upload APIs, each with an ordered group of rate limits carrying the expected counts, error
 * codes, messages and global flags.
 */
package com.garmeza.rest.ratelimit.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ConfigReaderTest {

  static {
    // Read before ConfigReader loads; Surefire sets the same value.
    System.setProperty("app.environment", "test");
  }

  @Test
  void readsTheEnvironmentFileLargestWindowFirst() {
    var config = ConfigReader.apiRateLimitConfig;
    assertEquals(Set.of("search", "upload"), config.keySet());
    // Windows come out largest first, so first() below returns the limit with window 60.
    assertEquals(List.of(60L, 1L), config.get("search").stream()
        .map(RateLimit::getTimeWindow).collect(Collectors.toList()));

    RateLimit search = config.get("search").first();
    assertEquals(100L, search.getMaxRequestsAllowed());
    assertEquals(429, search.getErrorCode());
    assertEquals("Rate Limit Reached", search.getErrorMsg());
    assertEquals(false, search.getIsGlobal());

    // Unlike search, upload uses a custom error code and message and is global.
    RateLimit upload = config.get("upload").first();
    assertEquals(503, upload.getErrorCode());
    assertEquals("Too many uploads", upload.getErrorMsg());
    assertEquals(true, upload.getIsGlobal());
  }
}
