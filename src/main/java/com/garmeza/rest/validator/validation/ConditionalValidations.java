/*
 * Gathers three Validations as the when, then and else branches and builds a ConditionValidator
 * from their rule lists.
 */
package com.garmeza.rest.validator.validation;

import com.garmeza.rest.validator.ConditionValidator;
import com.garmeza.rest.validator.Validator;

import java.util.Objects;

public class ConditionalValidations implements ReqValidations {

    private Validations whenCondition;
    private Validations thenCondition;
    private Validations elseCondition;

    private ConditionalValidations() {

    }

    ConditionalValidations(Validations whenCondition) {
        Objects.requireNonNull(whenCondition);
        this.whenCondition = whenCondition;
    }

    public ConditionalValidations then(Validations thenValidation) {
        Objects.requireNonNull(thenValidation);
        this.thenCondition = thenValidation;
        return this;
    }

    public ConditionalValidations otherwise(Validations elseValidation) {
        Objects.requireNonNull(elseValidation);
        this.elseCondition = elseValidation;
        return this;
    }

    /**
     * Both then and otherwise must be called first, or reading rules from a null branch throws.
     * The lists are passed without copying, so rules added to a branch later still apply.
     */
    @Override
    public Validator build() {
        return new ConditionValidator(whenCondition.rules, thenCondition.rules, elseCondition.rules);
    }

    /**
     * There is no single shared builder here, so null is returned.
     */
    @Override
    public Validations get() {
        return null;
    }
}
