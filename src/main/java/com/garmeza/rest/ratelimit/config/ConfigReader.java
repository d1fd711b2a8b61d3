/*
 * Loads rate-limit rules once, during class initialization, from a HOCON file chosen by the
 * app.environment system property, with the default file as fallback. Each entry under rateLimits
 * becomes a RateLimit. Entries are grouped by API name into sets ordered by RateLimit.compareTo,
 * so each API's widest time window comes first.
 */
package com.garmeza.rest.ratelimit.config;

import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;

import java.util.HashMap;
import java.util.Optional;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigReader {

  private static final Logger log = LoggerFactory.getLogger(ConfigReader.class);
  /**
   * Declared after log because static fields initialize in order, and the loader writes to log.
   */
  public static final HashMap<String, TreeSet<RateLimit>> apiRateLimitConfig =
      loadApplicationConfigFromFile();

  private static HashMap<String, TreeSet<RateLimit>> loadApplicationConfigFromFile() {
    String configFile = "config/ratelimit/ratelimit-" + getEnvironment() + ".conf";
    log.info("Reading rate-limit config from file: {}", configFile);
    Config appConfig =
        ConfigFactory.load(configFile)
            .withFallback(ConfigFactory.load("config/ratelimit/ratelimit-default.conf"));
    return convertToMap(appConfig);
  }

  private static HashMap<String, TreeSet<RateLimit>> convertToMap(Config config) {
    var apiConfigMap = new HashMap<String, TreeSet<RateLimit>>();

    config.getConfigList("rateLimits").stream()
        .forEach(
            rateLimit -> {
              var rateLimitValue = new RateLimit(rateLimit);
              // The set compares by window only, so a second rule with the same API and window is
              // not added.
              TreeSet<RateLimit> values =
                  apiConfigMap.containsKey(rateLimitValue.getApi())
                      ? apiConfigMap.get(rateLimitValue.getApi())
                      : new TreeSet<>();
              values.add(rateLimitValue);
              apiConfigMap.put(rateLimitValue.getApi(), values);
            });
    return apiConfigMap;
  }

  private static String getEnvironment() {
    return Optional.ofNullable(System.getProperty("app.environment")).orElse("prod");
  }
}
