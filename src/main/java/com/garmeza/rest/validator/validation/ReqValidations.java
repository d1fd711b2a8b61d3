/*
 * Lets a typed chain build its Validator or hand back the builder behind it.
 */
package com.garmeza.rest.validator.validation;

import com.garmeza.rest.validator.Validator;

public interface ReqValidations {

    Validator build();

    Validations get();
}
