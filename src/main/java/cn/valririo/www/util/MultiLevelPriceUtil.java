package cn.valririo.www.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.config.PrinterConfig;
import cn.valririo.www.vo.SdkLabelPrintingTemplate;

/** Helpers for label printing: the label size a label template is laid out for. */
public final class MultiLevelPriceUtil {

    private MultiLevelPriceUtil() {
    }

    /**
     * The label size in millimetres as {width, height}: the "width" and "height" of the template's
     * JSON layout when it gives them, otherwise the label size set for the label printer.
     */
    public static int[] getLabelSize(SdkLabelPrintingTemplate template) {
        int[] size = {PrinterConfig.labelWidth, PrinterConfig.labelHeight};
        if (template == null || StringUtil2.isEmpty(template.getTemplateJson())) {
            return size;
        }
        try {
            JsonElement json = JsonParser.parseString(template.getTemplateJson());
            if (json.isJsonObject()) {
                JsonObject layout = json.getAsJsonObject();
                if (layout.has("width") && layout.has("height")
                        && layout.get("width").isJsonPrimitive() && layout.get("height").isJsonPrimitive()) {
                    int width = layout.get("width").getAsInt();
                    int height = layout.get("height").getAsInt();
                    if (width > 0 && height > 0) {
                        size[0] = width;
                        size[1] = height;
                    }
                }
            }
        } catch (RuntimeException e) {
            log.Logger.error("getLabelSize", e);
        }
        return size;
    }
}
