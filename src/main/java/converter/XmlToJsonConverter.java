/*
 * Parses an XML stream once, in Builder.build, and keeps the result as a JSONObject that toJson
 * returns and toString prints. The recursive read first scans an element's children to choose its
 * shape, then adds attributes and child elements in document order. Every value comes out as a
 * string; no numbers or booleans are inferred.
 */
package converter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads an XML document as JSON: the root element becomes the one top-level key; an element with
 * only text becomes a string, one with children or attributes an object, repeated children an array.
 */
public class XmlToJsonConverter {

    /**
     * Set once by build; toJson hands out this same object, so a caller's edits also change what
     * toString prints.
     */
    private final JSONObject json;

    private XmlToJsonConverter(JSONObject json) {
        this.json = json;
    }

    public JSONObject toJson() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }

    public static class Builder {
        private final InputStream inputStream;
        private final String encoding;

        public Builder(InputStream inputStream, String encoding) {
            this.inputStream = inputStream;
            this.encoding = encoding;
        }

        public XmlToJsonConverter build() {
            JSONObject result = new JSONObject();
            try {
                InputSource source = new InputSource(inputStream);
                // Without an encoding, the parser works it out from the stream and the XML
                // declaration.
                if (encoding != null) {
                    source.setEncoding(encoding);
                }
                Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source);
                Element root = document.getDocumentElement();
                // The whole tree sits under the root's tag, e.g. <xml><a>1</a></xml> gives
                // {"xml":{"a":"1"}}.
                result.put(root.getTagName(), read(root));
            } catch (Exception e) {
                // An unreadable document gives an empty object: its callers read the keys they expect with opt*.
                e.printStackTrace();
            }
            // After a parse failure the result is still empty, so toJson returns {} instead of
            // throwing.
            return new XmlToJsonConverter(result);
        }

        private static Object read(Element element) throws JSONException {
            NamedNodeMap attributes = element.getAttributes();
            NodeList children = element.getChildNodes();
            boolean hasElements = false;
            StringBuilder text = new StringBuilder();
            // This first pass only decides the shape: any child element makes an object, and text
            // and CDATA are gathered while comments are skipped.
            for (int i = 0; i < children.getLength(); i++) {
                Node child = children.item(i);
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    hasElements = true;
                } else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                    text.append(child.getNodeValue());
                }
            }
            if (!hasElements && attributes.getLength() == 0) {
                // A leaf becomes its trimmed text: <a> 1 </a> gives "1", and <a/> gives "".
                return text.toString().trim();
            }
            JSONObject object = new JSONObject();
            // Attributes go in first, so a child element with an attribute's name turns that key
            // into an array holding both values.
            for (int i = 0; i < attributes.getLength(); i++) {
                Node attribute = attributes.item(i);
                object.put(attribute.getNodeName(), attribute.getNodeValue());
            }
            for (int i = 0; i < children.getLength(); i++) {
                Node child = children.item(i);
                if (child.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                String name = child.getNodeName();
                Object value = read((Element) child);
                // Repeated names grow an array: <r><i>1</i><i>2</i></r> gives {"i":["1","2"]}, and
                // a third i is appended to it.
                Object existing = object.opt(name);
                if (existing == null) {
                    object.put(name, value);
                } else if (existing instanceof JSONArray) {
                    ((JSONArray) existing).put(value);
                } else {
                    JSONArray array = new JSONArray();
                    array.put(existing);
                    array.put(value);
                    object.put(name, array);
                }
            }
            // Text is kept only when there are no child elements, under "content": <a id="3">x</a>
            // gives {"id":"3","content":"x"}. Text mixed with child elements is dropped.
            if (!hasElements && text.toString().trim().length() > 0) {
                object.put("content", text.toString().trim());
            }
            return object;
        }
    }
}
