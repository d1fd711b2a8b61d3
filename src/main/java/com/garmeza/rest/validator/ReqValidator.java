/*
 * Exposes a set of validators, so each one appears once.
 */
package com.garmeza.rest.validator;

import java.util.Set;

public interface ReqValidator {
    Set<Validator> getValidators();
}
