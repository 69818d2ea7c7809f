/*
 * Holds one Gson instance returned by three getters, while create builds a new one on each call,
 * and sorts JSON text into object, array or other. getJsonType parses the text and maps the result
 * onto the three int constants.
 */
package cn.valririo.www.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/** The app's shared Gson, and small JSON helpers around it. */
public final class GsonUtil {

    public static final int JSON_TYPE_OBJECT = 0;
    public static final int JSON_TYPE_ARRAY = 1;
    public static final int JSON_TYPE_OTHER = 2;

    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static Gson getInstance() {
        return GSON;
    }

    public static Gson gson() {
        return GSON;
    }

    public static Gson create() {
        return new Gson();
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    /**
     * Text that parses to anything but an object or array, and malformed text whose parse
     * exception is caught, gives JSON_TYPE_OTHER: "{}" gives 0, "[1]" gives 1, "5" gives 2.
     */
    public static int getJsonType(String text) {
        if (text == null) {
            return JSON_TYPE_OTHER;
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            if (element.isJsonObject()) {
                return JSON_TYPE_OBJECT;
            }
            if (element.isJsonArray()) {
                return JSON_TYPE_ARRAY;
            }
        } catch (RuntimeException ignored) {
        }
        return JSON_TYPE_OTHER;
    }
}
