package com.garmeza.rest.response;

import com.fasterxml.jackson.annotation.JsonFilter;

import lombok.Data;

/**
 * The filter id must match a filter registered on the ObjectMapper; by default Jackson fails to
 * serialize subclasses when no filter with this id is registered.
 */
@JsonFilter("responseFieldsFilter")
@Data
public abstract class AbstractRes {

    /**
     * Not itself excluded from serialization by this class.
     */
    private String resFields;    // denotes what fields of response must be sent to client
}
