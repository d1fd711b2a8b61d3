/*
 * Holds one rate-limit rule read from a config entry. api, timeWindow and maxRequestsAllowed stay
 * null when absent, while the error code, message and global flag fall back to the defaults below.
 * Lombok generates the accessors, equals and hashCode, and toString is written out by hand.
 */
package com.garmeza.rest.ratelimit.config;

import com.typesafe.config.Config;

import lombok.Data;

@Data
public class RateLimit implements Comparable<RateLimit> {
  final int DEFAULT_ERROR_CODE = 429;

  final String DEFAULT_ERROR_MSG = "Rate Limit Reached";

  final boolean DEFAULT_IS_GLOBAL = false;

  String api;
  Long timeWindow;
  Long maxRequestsAllowed;
  Integer errorCode;
  String errorMsg;
  Boolean isGlobal;

  @Override
  public String toString() {
    return "RateLimit{"
        + "api='"
        + api
        + '\''
        + ", timeWindow="
        + timeWindow
        + ", maxRequestsAllowed="
        + maxRequestsAllowed
        + ", errorCode="
        + errorCode
        + ", errorMsg='"
        + errorMsg
        + '\''
        + ", isGlobal="
        + isGlobal
        + '}';
  }

  /**
   * Each key is checked with hasPathOrNull first, so a missing key never reaches its typed getter.
   */
  public RateLimit(Config c) {
    this.api = c.hasPathOrNull("api") ? c.getString("api") : null;
    this.timeWindow = c.hasPathOrNull("timeWindow") ? c.getLong("timeWindow") : null;
    this.maxRequestsAllowed =
        c.hasPathOrNull("maxRequestsAllowed") ? c.getLong("maxRequestsAllowed") : null;
    this.errorCode =
        c.hasPathOrNull("errorCode") ? c.getInt("errorCode") : DEFAULT_ERROR_CODE;
    this.errorMsg =
        c.hasPathOrNull("errorMsg") ? c.getString("errorMsg") : DEFAULT_ERROR_MSG;
    this.isGlobal =
        c.hasPathOrNull("isGlobal") ? c.getBoolean("isGlobal") : DEFAULT_IS_GLOBAL;
  }

  // Larger time windows sort first
  @Override
  public int compareTo(RateLimit o) {
    // timeWindow must be non-null on both sides. For windows 60 and 3600, comparing 60 to 3600
    // gives 1, which puts 3600 first.
    return Long.compare(o.timeWindow, this.timeWindow);
  }
}
