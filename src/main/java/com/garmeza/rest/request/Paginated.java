/*
 * Carries a limit and offset pair that converts to and from a Vert.x JsonObject under the keys
 * limit and offset.
 */
package com.garmeza.rest.request;

import io.vertx.core.json.JsonObject;

import java.util.Map;

import lombok.Data;

@Data
public class Paginated {

  private int limit;
  private int offset;

  public Paginated() {

  }

  public Paginated(JsonObject jsonObject) {
    fromJson(jsonObject, this);
  }

  public static Paginated of(int limit, int offset) {
    Paginated paginated = new Paginated();
    paginated.setLimit(limit);
    paginated.setOffset(offset);
    return paginated;
  }

  /**
   * Reads the JsonObject as an Iterable of entries. Unknown keys and non-numeric values are
   * skipped, which leaves the field at 0. Fractional numbers truncate, so 12.7 becomes 12.
   */
  private static void fromJson(Iterable<Map.Entry<String, Object>> json, Paginated obj) {
    for (Map.Entry<String, Object> member : json) {
      switch (member.getKey()) {
        case "limit":
          if (member.getValue() instanceof Number) {
            obj.setLimit(((Number) member.getValue()).intValue());
          }
          break;
        case "offset":
          if (member.getValue() instanceof Number) {
            obj.setOffset(((Number) member.getValue()).intValue());
          }
          break;
      }
    }
  }

  private static void toJson(Paginated obj, JsonObject json) {
    // Writes into the object's backing map, so the entries appear in the JsonObject.
    toJson(obj, json.getMap());
  }

  private static void toJson(Paginated obj, Map<String, Object> json) {
    json.put("limit", obj.getLimit());
    json.put("offset", obj.getOffset());
  }

  public JsonObject toJson() {
    JsonObject jsonObject = new JsonObject();
    toJson(this, jsonObject);
    return jsonObject;
  }
}
