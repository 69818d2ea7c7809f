package cn.valririo.www.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/** Object helpers. */
public class ObjectUtil {

    /** The object's non-null fields as a map of field name to value, each value as its JSON tree. */
    public static Map<String, Object> toMap(Object object) {
        Map<String, Object> map = new HashMap<>();
        if (object == null) {
            return map;
        }
        JsonElement tree = GsonUtil.getGson().toJsonTree(object);
        if (tree.isJsonObject()) {
            JsonObject jsonObject = tree.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        return map;
    }
}
