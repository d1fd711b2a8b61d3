/*
 * Chooses between two rule lists based on a third: the when rules decide which branch runs, and
 * the chosen then or else rules produce the result. validate returns null when that branch passes,
 * or else the text a failing rule left in its scratch object under "ERROR".
 */
package com.garmeza.rest.validator;

import io.vertx.core.json.JsonObject;

import java.util.List;
import java.util.Objects;
import java.util.function.BiPredicate;

public class ConditionValidator implements Validator {

    private final List<BiPredicate<JsonObject, JsonObject>> whenRules;
    private final List<BiPredicate<JsonObject, JsonObject>> thenRules;
    private final List<BiPredicate<JsonObject, JsonObject>> elseRules;

    public ConditionValidator(List<BiPredicate<JsonObject, JsonObject>> whenCondition,
                              List<BiPredicate<JsonObject, JsonObject>> thenCondition,
                              List<BiPredicate<JsonObject, JsonObject>> elseCondition) {
        Objects.requireNonNull(whenCondition);
        Objects.requireNonNull(thenCondition);
        Objects.requireNonNull(elseCondition);
        whenRules = whenCondition;
        thenRules = thenCondition;
        elseRules = elseCondition;
    }

    /**
     * Every when rule must pass, checked in order against a fresh scratch object. An empty list
     * counts as satisfied, so the then branch runs. Errors recorded here are dropped.
     */
    private boolean whenRuleSatisfied(JsonObject req) {
        JsonObject extra = new JsonObject();
        for (BiPredicate<JsonObject, JsonObject> rule : whenRules) {
            if (!rule.test(req, extra)) {
                return false;
            }
        }
        return true;
    }

    private String satisfy(List<BiPredicate<JsonObject, JsonObject>> rules,
                           JsonObject req) {
        String error = null;
        // Each call gets a new scratch object, so values stored by the when rules are not seen by
        // the branch rules.
        JsonObject extra = new JsonObject();
        for (BiPredicate<JsonObject, JsonObject> rule : rules) {
            if (!rule.test(req, extra)) {
                error = extra.getString("ERROR");
                break;
            }
        }
        return error;
    }

    @Override
    public String validate(JsonObject req) {
        Objects.requireNonNull(req);
        if (whenRuleSatisfied(req)) {
            return satisfy(thenRules, req);
        } else {
            return satisfy(elseRules, req);
        }
    }
}
