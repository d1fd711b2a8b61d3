/*
 * Runtime-visible field annotation naming the request part a field's value comes from. Leaving out
 * the value means Body.
 */
package com.garmeza.rest.request;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface From {

  ParameterType value() default ParameterType.Body;
}
