/*
 * Static helpers for a print template stored as a JSON array of items: finding the item that holds
 * a placeholder key, substituting a value into it, and deciding whether that item is styled bold.
 * The lookup and replace methods first do a plain substring check for the key, so templates
 * without it are never parsed. Typed lookups parse through PrinterConfig.gson into
 * PrintTemplateItem, while the bold check also scans the same text as raw JsonObjects. Most parse
 * or read failures are logged and turned into null, false, 0 or the unchanged input rather than
 * thrown.
 */
package cn.valririo.www.hardware.printer.oject;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.config.PrinterConfig;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.StringUtil2;
import log.Logger;
import template.PrintTemplateItem;

import java.math.BigDecimal;

/**
 * 打印模板查找、替换、加粗判断和数字格式化的静态工具类。
 */
final class PrintStyleHelper {

    /**
     * Returns the first parsed item whose Key equals the key or whose Text or Value contains it.
     * It reuses replaceIn with an empty replacement as the match test: replaceIn returns null only
     * for a non-match, so a match that yields an empty string still counts. Returns null when
     * nothing matches or the text is not a JSON array of items.
     */
    static PrintTemplateItem findItem(String printContent, String key) {
        if (StringUtil2.isEmpty(printContent) || StringUtil2.isEmpty(key) || !printContent.contains(key)) {
            return null;
        }
        try {
            PrintTemplateItem[] items = PrinterConfig.gson.fromJson(printContent, PrintTemplateItem[].class);
            if (items == null || items.length == 0) {
                return null;
            }
            for (PrintTemplateItem item : items) {
                if (replaceIn(item, key, "") != null) {
                    return item;
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    /**
     * Does the same search as findItem but over raw JSON elements, matching on the Key, ShowText,
     * Text or ParamValue properties, so it can land on a different element than findItem for the
     * same key. Non-object elements are skipped, and a root that is not an array gives null.
     */
    private static JsonObject findJsonObject(String printContent, String key) {
        if (StringUtil2.isEmpty(printContent) || StringUtil2.isEmpty(key) || !printContent.contains(key)) {
            return null;
        }
        try {
            JsonElement root = PrinterConfig.gson.fromJson(printContent, JsonElement.class);
            if (root == null || !root.isJsonArray()) {
                return null;
            }
            JsonArray array = root.getAsJsonArray();
            for (JsonElement element : array) {
                if (element == null || !element.isJsonObject()) {
                    continue;
                }
                JsonObject object = element.getAsJsonObject();
                if (hasTextValue(object, key, "Key")
                        || hasTextValue(object, key, "ShowText")
                        || hasTextValue(object, key, "Text")
                        || hasTextValue(object, key, "ParamValue")) {
                    return object;
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    /**
     * Builds the text with DecimalUtil.toAmountString and passes it through
     * DecimalUtil.trimTrailingZeros only when trimTrailingZero is set.
     */
    static String formatAmount(BigDecimal amount, boolean trimTrailingZero) {
        String text = DecimalUtil.toAmountString(amount);
        return trimTrailingZero ? DecimalUtil.trimTrailingZeros(text) : text;
    }

    /**
     * Reads an int from either a JSON number or a numeric string, so 3 and "3" both give 3. A
     * missing or null property or an empty string yields 0. A non-numeric string such as "abc" or
     * a non-primitive value also yields 0, through the logged exception.
     */
    private static int readInt(JsonObject object, String key) {
        try {
            if (object == null || !object.has(key)) {
                return 0;
            }
            JsonElement element = object.get(key);
            if (element == null || element.isJsonNull()) {
                return 0;
            }

            if (element.getAsJsonPrimitive().isNumber()) {
                return element.getAsInt();
            } else {
                String text = element.getAsString();
                return StringUtil2.isNotEmpty(text) ? Integer.parseInt(text) : 0;
            }
        } catch (Exception e) {
            Logger.error(e);
            return 0;
        }
    }

    /**
     * Returns the property as a string, or null when the object or property is missing or JSON
     * null; a value that cannot be read as a string is logged and also gives null.
     */
    private static String readString(JsonObject object, String key) {
        try {
            if (object == null || !object.has(key)) {
                return null;
            }
            JsonElement element = object.get(key);
            return element == null || element.isJsonNull() ? null : element.getAsString();
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }

    /**
     * Computes the replacement text for one item, checking in order: an exact Key match returns
     * the bare replacement; otherwise every occurrence in Text is replaced; otherwise every
     * occurrence in Value is replaced. For example, Text "Total {amt}" with key "{amt}" and value
     * "9.90" gives "Total 9.90". Null means the item does not hold the key, so callers can tell a
     * non-match from an empty result.
     */
    private static String replaceIn(PrintTemplateItem item, String key, String value) {
        if (item == null) {
            return null;
        }
        // A null value becomes empty, so a matched key is simply removed; String.replace would
        // throw on a null replacement.
        String replacement = value == null ? "" : value;
        if (key.equals(item.getKey())) {
            return replacement;
        }
        String text = item.getText();
        if (text != null && text.contains(key)) {
            return text.replace(key, replacement);
        }
        String nativeValue = item.getValue();
        if (nativeValue != null && nativeValue.contains(key)) {
            return nativeValue.replace(key, replacement);
        }
        return null;
    }

    /**
     * True when the named sub-object sets font-weight to bold in any letter case or has a positive
     * specialFontWeightLevel; a missing or non-object entry is not bold.
     */
    private static boolean isBoldStyle(JsonObject styleObject, String key) {
        if (styleObject == null || !styleObject.has(key)) {
            return false;
        }
        JsonElement styleElement = styleObject.get(key);
        if (styleElement == null || !styleElement.isJsonObject()) {
            return false;
        }
        JsonObject subStyle = styleElement.getAsJsonObject();
        if (subStyle.has("font-weight")
                && "bold".equalsIgnoreCase(subStyle.get("font-weight").getAsString())) {
            return true;
        }
        return subStyle.has("specialFontWeightLevel")
                && readInt(subStyle, "specialFontWeightLevel") > 0;
    }

    /**
     * Matches when the property's string form contains the key. A missing or JSON null property,
     * or one that cannot be read as a string, counts as no match.
     */
    private static boolean hasTextValue(JsonObject object, String key, String propertyName) {
        try {
            if (object == null || !object.has(propertyName)) {
                return false;
            }
            JsonElement element = object.get(propertyName);
            if (element == null || element.isJsonNull()) {
                return false;
            }
            String value = element.getAsString();
            return key.equals(value) || value != null && value.contains(key);
        } catch (Exception e) {
            Logger.error(e);
            return false;
        }
    }

    /**
     * Rewrites every item holding the key, not just the first, and stores the result in Text even
     * when the match came from Key or Value. bold forces fontWeight to bold; clearStyle disables
     * the style and drops the special style. The array is re-serialized with the shared Gson only
     * when something changed. Otherwise, and on any parse error, the original string is returned
     * untouched.
     */
    static String replaceText(String oldStr, String key, String value, boolean bold, boolean clearStyle) {
        if (StringUtil2.isEmpty(oldStr) || StringUtil2.isEmpty(key) || !oldStr.contains(key)) {
            return oldStr;
        }
        try {
            PrintTemplateItem[] items = PrinterConfig.gson.fromJson(oldStr, PrintTemplateItem[].class);
            if (items == null || items.length == 0) {
                return oldStr;
            }

            boolean replaced = false;
            for (PrintTemplateItem item : items) {
                String newValue = replaceIn(item, key, value);
                if (newValue == null) {
                    continue;
                }
                replaced = true;
                item.setText(newValue);
                if (bold) {
                    item.setFontWeight("bold");
                }
                if (clearStyle) {
                    item.setStyleEnabled(false);
                    item.setSpecialStyle(null);
                }
            }
            return replaced ? PrinterConfig.gson.toJson(items) : oldStr;
        } catch (Exception e) {
            Logger.error(e);
            return oldStr;
        }
    }

    /**
     * Reports bold formatting for the key's item through three checks in order: the item's own
     * fontWeight, bold number parts in its style JSON, and finally FontWeight or
     * specialFontWeightLevel on the raw element found by findJsonObject. Any one passing is
     * enough.
     */
    static boolean hasFormatStyle(String printContent, String key) {
        PrintTemplateItem item = findItem(printContent, key);
        if (isBoldWeight(item == null ? null : item.getFontWeight())) {
            return true;
        }
        if (hasDecimalPoint(item)) {
            return true;
        }
        JsonObject object = findJsonObject(printContent, key);
        return isBoldObject(object);
    }

    /**
     * Parses the item's style string as a JSON object and reports whether the part before the
     * decimal point, the point itself or the part after it is bold. For example,
     * {"afterDecimalPoint":{"font-weight":"bold"}} gives true. An empty style or unparseable JSON
     * gives false.
     */
    static boolean hasDecimalPoint(PrintTemplateItem item) {
        if (item == null || StringUtil2.isEmpty(item.getStyle())) {
            return false;
        }
        try {
            JsonObject styleObject = PrinterConfig.gson.fromJson(item.getStyle(), JsonObject.class);
            return isBoldStyle(styleObject, "beforeDecimalPoint")
                    || isBoldStyle(styleObject, "decimalPoint")
                    || isBoldStyle(styleObject, "afterDecimalPoint");
        } catch (Exception e) {
            Logger.error(e);
            return false;
        }
    }

    /**
     * Bold when the raw element's FontWeight property is bold in any case or its
     * specialFontWeightLevel is above 0. The raw property read here is FontWeight, not the
     * font-weight key used inside style objects.
     */
    private static boolean isBoldObject(JsonObject object) {
        if (object == null) {
            return false;
        }
        return isBoldWeight(readString(object, "FontWeight"))
                || readInt(object, "specialFontWeightLevel") > 0;
    }

    /**
     * Null or empty weights are not bold; the comparison ignores case, so "BOLD" counts.
     */
    private static boolean isBoldWeight(String fontWeight) {
        return StringUtil2.isNotEmpty(fontWeight) && "bold".equalsIgnoreCase(fontWeight);
    }
}
