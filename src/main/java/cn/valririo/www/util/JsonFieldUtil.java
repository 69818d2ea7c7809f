/*
 * Every getter parses the text afresh through parse, which turns null, empty or malformed text
 * into null, so the getter falls back to its default instead of throwing. getString and getInt
 * also treat an absent key or a JSON null as missing, and the three two-argument string getters
 * all default to null.
 */
package cn.valririo.www.util;

import org.json.JSONObject;

/** Reads single fields out of a JSON object text; missing fields, bad JSON or null text give the default. */
public class JsonFieldUtil {

    private static JSONObject parse(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getString(String json, String key, String defaultValue) {
        JSONObject object = parse(json);
        // The isNull check makes an explicit JSON null give the default rather than a text form of
        // null.
        if (object == null || !object.has(key) || object.isNull(key)) {
            return defaultValue;
        }
        // optString gives non-string values as text, so {"a":5} read for "a" gives "5".
        return object.optString(key, defaultValue);
    }

    public static String getString(String json, String key) {
        return getString(json, key, null);
    }

    public static String getField(String json, String key) {
        return getString(json, key, null);
    }

    public static String getStringField(String json, String key) {
        return getString(json, key, null);
    }

    public static int getInt(String json, String key, int defaultValue) {
        JSONObject object = parse(json);
        if (object == null || !object.has(key) || object.isNull(key)) {
            return defaultValue;
        }
        // optInt coerces numbers and numeric text, so 2.9 gives 2; a value that cannot be read as
        // a number gives the default.
        return object.optInt(key, defaultValue);
    }

    public static boolean getBooleanField(String json, String key) {
        JSONObject object = parse(json);
        // A missing key, bad JSON or any value other than true or the text "true" gives false.
        return object != null && object.optBoolean(key, false);
    }
}
