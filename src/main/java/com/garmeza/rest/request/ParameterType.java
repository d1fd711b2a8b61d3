/*
 * Request parts that a From annotation can name as a field's source.
 */
package com.garmeza.rest.request;

public enum ParameterType {
  Body,
  Header,
  Query,
  Path
}
