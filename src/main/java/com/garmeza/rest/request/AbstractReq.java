/*
 * Base for request types: binds the fields query parameter to responseFields, which every subclass
 * inherits.
 */
package com.garmeza.rest.request;

import static com.garmeza.rest.request.ParameterType.Query;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public abstract class AbstractReq {

  @JsonProperty("fields")
  @From(Query)
  private String responseFields;
}
