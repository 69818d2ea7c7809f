package converter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Writes a JSON object as XML: each key becomes an element, nested objects nested elements, arrays
 * repeated elements of the key's name. Empty values are left out, except at the paths added with
 * {@link Builder#addPath(String)}, which are always written (as empty elements when blank).
 */
public class JsonToXmlConverter {

    private final String xml;

    private JsonToXmlConverter(String xml) {
        this.xml = xml;
    }

    @Override
    public String toString() {
        return xml;
    }

    public static class Builder {
        private final String json;
        private final List<String> paths = new ArrayList<>();

        public Builder(String json) {
            this.json = json;
        }

        /** A path ("/NAME" or "/PARENT/NAME") whose element is always written; matched at any depth by its end. */
        public Builder addPath(String path) {
            paths.add(path);
            return this;
        }

        public JsonToXmlConverter build() {
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            try {
                writeObject(sb, "", new JSONObject(json));
            } catch (JSONException e) {
                throw new IllegalArgumentException("not a JSON object: " + json, e);
            }
            return new JsonToXmlConverter(sb.toString());
        }

        private boolean isForced(String path) {
            for (String p : paths) {
                if (path.equals(p) || path.endsWith(p)) {
                    return true;
                }
            }
            return false;
        }

        private void writeObject(StringBuilder sb, String path, JSONObject object) throws JSONException {
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                writeValue(sb, path + "/" + key, key, object.opt(key));
            }
        }

        private void writeValue(StringBuilder sb, String path, String name, Object value) throws JSONException {
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    writeValue(sb, path, name, array.opt(i));
                }
                return;
            }
            if (value instanceof JSONObject) {
                sb.append('<').append(name).append('>');
                writeObject(sb, path, (JSONObject) value);
                sb.append("</").append(name).append('>');
                return;
            }
            String text = value == null || value == JSONObject.NULL ? "" : String.valueOf(value);
            if (text.isEmpty() && !isForced(path)) {
                return;
            }
            sb.append('<').append(name).append('>').append(escape(text)).append("</").append(name).append('>');
        }

        private static String escape(String text) {
            return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    .replace("\"", "&quot;").replace("'", "&apos;");
        }
    }
}
