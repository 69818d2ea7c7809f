package cn.valririo.www.util;

import app.config.RamStatic;

/** Store texts (addresses) made ready to print. */
public final class TextUtil {

    private TextUtil() {
    }

    /**
     * An address as printed: line breaks become spaces, the ends are trimmed, and in the Taiwan
     * region the province name "台湾省" is left out. Null gives "".
     */
    public static String convertForPrint(String text) {
        if (text == null) {
            return "";
        }
        String result = text.replace("\r", "").replace("\n", " ").trim();
        if (RamStatic.isTaiwanRegion()) {
            result = result.replace("台湾省", "");
        }
        return result;
    }
}
