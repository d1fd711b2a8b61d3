/*
 * Supplies validators for the paging and sorting query fields. limit gets a range of 1 to 200 with
 * default 50, and offset defaults to 0. sort must match sortingPattern, which accepts anything
 * until setSortingPattern narrows it.
 */
package com.garmeza.rest.request;

import com.garmeza.rest.validator.ReqValidator;
import com.garmeza.rest.validator.Validator;
import com.garmeza.rest.validator.validation.Validations;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class PagingAndSortingReqValidator implements ReqValidator {

  private String sortingPattern = ".*";

  public void setSortingPattern(String... keys) {
    Objects.requireNonNull(keys);
    String basicRegex =
        Arrays.stream(keys).map(key -> "[-]?" + key).collect(Collectors.joining("|"));
    // Keys go in unescaped as regex. For keys name and age the pattern is
    // (([-]?name|[-]?age)(,)?)+, which matches name,-age.
    this.sortingPattern = "((" + basicRegex + ")(,)?)+";
  }

  @Override
  public Set<Validator> getValidators() {
    Set<Validator> fieldValidators = new HashSet<>();
    fieldValidators.add(
        Validations.on("limit")
            .optionalNonNull()
            .number()
            .min(1L)
            .max(200L)
            .defaultValue(50L)
            .build());
    fieldValidators.add(
        Validations.on("offset")
            .optionalNonNull()
            .number()
            .defaultValue(0L)
            .build());
    fieldValidators.add(
        Validations.on("sort")
            .optionalNonNull()
            .string()
            .regexp(Pattern.compile(sortingPattern))
            .build());
    return fieldValidators;
  }
}
