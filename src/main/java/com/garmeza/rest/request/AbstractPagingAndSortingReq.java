/*
 * Adds the sort, limit and offset query parameters to the base request. limit and offset are
 * primitives, so they stay 0 unless set.
 */
package com.garmeza.rest.request;

import static com.garmeza.rest.request.ParameterType.Query;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public abstract class AbstractPagingAndSortingReq extends AbstractReq {

  @JsonProperty("sort")
  @From(Query)
  private String sortingKeys;

  @JsonProperty("limit")
  @From(Query)
  private int limit;

  @JsonProperty("offset")
  @From(Query)
  private int offset;
}
