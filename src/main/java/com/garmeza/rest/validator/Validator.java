/*
 * Checks a request object and returns error text, or null when it is valid.
 */
package com.garmeza.rest.validator;

import io.vertx.core.json.JsonObject;

public interface Validator {

    String validate(JsonObject req);
}
