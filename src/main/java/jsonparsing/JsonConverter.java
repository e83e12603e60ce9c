/*
 * Wraps one Gson instance: fromJson reads text into the given class and toJson writes any object;
 * malformed text throws JsonSyntaxException.
 */
package jsonparsing;

import com.google.gson.Gson;

/**
 * Converts objects to and from JSON with Gson.
 */
public final class JsonConverter {
    private final Gson gson = new Gson();

    public Object fromJson(Class<?> type, String json) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }
}
