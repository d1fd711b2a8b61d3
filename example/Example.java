/*
 * Validates a JSON query taken from the first program argument, binds it to a paging and sorting
 * request, and prints a user response trimmed to the requested fields, followed by the configured
 * rate limits. The paging validators run on the same JsonObject that is later bound. Any defaults
 * they write, limit 50 and offset 0, therefore reach the request object. The response can only be
 * written once a filter is registered under the id responseFieldsFilter.
 */
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ser.impl.SimpleBeanPropertyFilter;
import com.fasterxml.jackson.databind.ser.impl.SimpleFilterProvider;
import com.garmeza.rest.ratelimit.config.ConfigReader;
import com.garmeza.rest.request.AbstractPagingAndSortingReq;
import com.garmeza.rest.request.Paginated;
import com.garmeza.rest.request.PagingAndSortingReqValidator;
import com.garmeza.rest.response.AbstractRes;
import com.garmeza.rest.validator.Validator;
import com.garmeza.rest.validator.validation.Validations;

import io.vertx.core.json.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * A caller's user search: validates its query parameters, binds them, writes a filtered response
 * and prints its rate limits.
 */
public class Example {

  public static class SearchUsersReq extends AbstractPagingAndSortingReq {
    public String country;
    public String postcode;
  }

  public static class UserRes extends AbstractRes {
    public String name = "Ada";
    public long age = 36;
    public String country = "GB";
  }

  public static void main(String[] args) throws Exception {
    JsonObject query = new JsonObject(args[0]);

    PagingAndSortingReqValidator paging = new PagingAndSortingReqValidator();
    // Sort keys may only be name or age, each optionally prefixed with a minus, as in "-name,age".
    paging.setSortingPattern("name", "age");
    // The paging rules go into a mutable list so that the query-specific rules can be appended
    // after them.
    List<Validator> validators = new ArrayList<>(paging.getValidators());
    // fields must be a comma-separated list of name, age or country with no spaces, which are the
    // properties of UserRes it can keep.
    validators.add(Validations.on("fields").optionalNonNull().string()
        .regexp(Pattern.compile("(name|age|country)(,(name|age|country))*")).build());
    validators.add(Validations.on("country").optionalNonNull().string().onlyAlpha().maxLen(2).build());
    // When country is present and exactly "GB", postcode is required and may be at most 8
    // characters. Otherwise, including when country is absent, postcode must be missing or null,
    // and the given message is reported.
    validators.add(Validations
        .when(Validations.on("country").requiredNonNull().string().equal("GB").get())
        .then(Validations.on("postcode").requiredNonNull().string().maxLen(8).get())
        .otherwise(Validations.on("postcode").optionalNull("postcode is only read for GB").get())
        .build());

    // Every validator runs and returns null on a pass or a single message. One query can therefore
    // print several errors.
    List<String> errors = validators.stream()
        .map(validator -> validator.validate(query))
        .filter(Objects::nonNull)
        .toList();
    if (!errors.isEmpty()) {
      errors.forEach(error -> System.out.println("invalid: " + error));
      return;
    }
    System.out.println("valid");

    ObjectMapper mapper = new ObjectMapper();
    // Binding reads the re-encoded query after validation has filled in defaults. For example,
    // {"limit":"20"} binds limit 20 and offset 0.
    SearchUsersReq req = mapper.readValue(query.encode(), SearchUsersReq.class);
    System.out.println("request: " + mapper.writeValueAsString(req));
    System.out.println("paging: " + Paginated.of(req.getLimit(), req.getOffset()).toJson());

    UserRes res = new UserRes();
    res.setResFields(req.getResponseFields());
    // With fields "name,age" the response is {"name":"Ada","age":36}. With no fields, only
    // resFields itself is left out.
    SimpleBeanPropertyFilter kept = res.getResFields() == null
        ? SimpleBeanPropertyFilter.serializeAllExcept("resFields")
        : SimpleBeanPropertyFilter.filterOutAllExcept(res.getResFields().split(","));
    mapper.setFilterProvider(new SimpleFilterProvider().addFilter("responseFieldsFilter", kept));
    System.out.println("response: " + mapper.writeValueAsString(res));

    // Prints each API name with its group of rate limits.
    ConfigReader.apiRateLimitConfig.forEach(
        (api, limits) -> System.out.println("rate limits of " + api + ": " + limits));
  }
}
