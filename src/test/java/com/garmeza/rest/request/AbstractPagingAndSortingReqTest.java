/*
 * Checks how Jackson fills a paging request subclass, and that @From annotations can be read
 * through reflection.
 */
package com.garmeza.rest.request;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.Test;

class AbstractPagingAndSortingReqTest {

  static class SearchReq extends AbstractPagingAndSortingReq {
    @From(ParameterType.Path)
    public String userId;

    public String query;
  }

  @Test
  void jacksonBindsQueryParametersIntoASubclass() throws Exception {
    // The "fields" and "sort" keys land in responseFields and sortingKeys, and the string "20" is
    // coerced to the int limit. Subclass fields such as userId bind alongside them.
    SearchReq req = new ObjectMapper().readValue(
        "{\"fields\":\"name\",\"sort\":\"-name\",\"limit\":\"20\",\"offset\":5,\"userId\":\"u1\"}",
        SearchReq.class);
    assertEquals("name", req.getResponseFields());
    assertEquals("-name", req.getSortingKeys());
    assertEquals(20, req.getLimit());
    assertEquals(5, req.getOffset());
    assertEquals("u1", req.userId);

    // Binding alone writes no default, so a missing limit stays 0, unlike the 50 that the paging
    // validator puts into the JSON.
    assertEquals(0, new ObjectMapper().readValue("{}", SearchReq.class).getLimit());
  }

  @Test
  void fromTellsEachFieldsSourceAtRunTime() throws Exception {
    // getAnnotation finds @From, so it is retained at run time. When no value is given, the source
    // is Body.
    assertEquals(ParameterType.Query, AbstractReq.class.getDeclaredField("responseFields")
        .getAnnotation(From.class).value());
    assertEquals(ParameterType.Query, AbstractPagingAndSortingReq.class
        .getDeclaredField("limit").getAnnotation(From.class).value());
    assertEquals(ParameterType.Path,
        SearchReq.class.getDeclaredField("userId").getAnnotation(From.class).value());
    assertEquals(ParameterType.Body, From.class.getMethod("value").getDefaultValue());
  }
}
