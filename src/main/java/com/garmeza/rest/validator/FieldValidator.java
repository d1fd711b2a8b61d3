/*
 * Runs one list of rules in order over a request, with a single scratch object shared among them,
 * and stops at the first failure.
 */
package com.garmeza.rest.validator;

import io.vertx.core.json.JsonObject;

import java.util.List;
import java.util.Objects;
import java.util.function.BiPredicate;

public class FieldValidator implements Validator {

    private List<BiPredicate<JsonObject, JsonObject>> rules;

    private FieldValidator() {

    }

    public FieldValidator(List<BiPredicate<JsonObject, JsonObject>> rules) {
        Objects.requireNonNull(rules);
        this.rules = rules;
    }

    @Override
    public String validate(JsonObject req) {
        Objects.requireNonNull(req);
        String error = null;
        // Returns the "ERROR" text left by the failing rule, or null if every rule passes, which
        // includes an empty list.
        JsonObject extra = new JsonObject();
        for (BiPredicate<JsonObject, JsonObject> rule : rules) {
            if (!rule.test(req, extra)) {
                error = extra.getString("ERROR");
                break;
            }
        }
        return error;
    }
}
