/*
 * Checks that an AbstractRes subclass cannot be serialized without a filter registered as
 * responseFieldsFilter, and that with one it writes only the properties the filter keeps.
 */
package com.garmeza.rest.response;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ser.impl.SimpleBeanPropertyFilter;
import com.fasterxml.jackson.databind.ser.impl.SimpleFilterProvider;

import org.junit.jupiter.api.Test;

class AbstractResTest {

  static class UserRes extends AbstractRes {
    public String name = "bob";
    public int age = 30;
  }

  @Test
  void writesOnlyTheFieldsTheRegisteredFilterKeeps() throws Exception {
    // With no filter provider on the mapper, serialization fails with JsonMappingException instead
    // of writing every field.
    assertThrows(JsonMappingException.class,
        () -> new ObjectMapper().writeValueAsString(new UserRes()));

    // filterOutAllExcept("name") drops age, giving {"name":"bob"}.
    ObjectMapper mapper = new ObjectMapper().setFilterProvider(new SimpleFilterProvider()
        .addFilter("responseFieldsFilter", SimpleBeanPropertyFilter.filterOutAllExcept("name")));
    assertEquals("{\"name\":\"bob\"}", mapper.writeValueAsString(new UserRes()));
  }
}
