/*
 * Turns JSON text into objects or lists through one shared Gson. Every path starts in the private
 * element or field helpers. Empty, unparsable, wrongly shaped or missing input gives null rather
 * than an exception. parse, parseObject and getObject with a field name are all the same call as
 * parseField.
 */
package json;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

/** Reads JSON text into objects and lists, whole or from one field of a JSON object; bad or missing input gives null. */
public class JsonParser {
    /**
     * One Gson instance is shared by every method.
     */
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        // Null or empty text returns null before Gson is called.
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static <T> T parse(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> T parse(String json, String field, Class<T> clazz) {
        return parseField(json, field, clazz);
    }

    public static <T> T parseObject(String json, String field, Class<T> clazz) {
        return parseField(json, field, clazz);
    }

    public static <T> T getObject(String json, String field, Class<T> clazz) {
        return parseField(json, field, clazz);
    }

    /**
     * Reads a single top-level field. A field that is absent or set to JSON null both give null.
     */
    public static <T> T parseField(String json, String field, Class<T> clazz) {
        JsonElement element = field(json, field);
        if (element == null) {
            return null;
        }
        try {
            return GSON.fromJson(element, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * The whole text must be a JSON array.
     */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        JsonElement element = element(json);
        return element == null ? null : toList(element, clazz);
    }

    public static <T> List<T> parseList(String json, String field, Class<T> clazz) {
        JsonElement element = field(json, field);
        return element == null ? null : toList(element, clazz);
    }

    private static <T> List<T> toList(JsonElement element, Class<T> clazz) {
        // A non-array, such as an object, gives null, not an empty list.
        if (!element.isJsonArray()) {
            return null;
        }
        JsonArray array = element.getAsJsonArray();
        List<T> list = new ArrayList<>(array.size());
        // One element that fails to convert makes the whole list null.
        try {
            for (JsonElement item : array) {
                list.add(GSON.fromJson(item, clazz));
            }
        } catch (JsonParseException e) {
            return null;
        }
        return list;
    }

    private static JsonElement element(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return com.google.gson.JsonParser.parseString(json);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Needs a top-level object. For {"data":null} with field "data" it returns null, the same as
     * for a missing field.
     */
    private static JsonElement field(String json, String field) {
        JsonElement element = element(json);
        if (element == null || !element.isJsonObject()) {
            return null;
        }
        JsonElement value = element.getAsJsonObject().get(field);
        return value == null || value.isJsonNull() ? null : value;
    }
}
