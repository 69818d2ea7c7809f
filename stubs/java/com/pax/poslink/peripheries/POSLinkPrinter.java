// Stands in for the PAX POSLink SDK's terminal printer (vendor library and device, not to be had here):
// "prints" by keeping the formatted text, readable from lastPrinted.
package com.pax.poslink.peripheries;

import android.content.Context;
import android.graphics.Typeface;

import com.pax.poslink.CommSetting;

import java.util.HashMap;
import java.util.Map;

public class POSLinkPrinter {

    private static final POSLinkPrinter INSTANCE = new POSLinkPrinter();
    /** The text of the last print. */
    public static volatile String lastPrinted;

    /**
     * These settings are stored but never read in this stub, so they change no output.
     */
    private int gray;
    private int printWidth;
    private Typeface typeface;

    public static POSLinkPrinter getInstance(Context context) {
        return INSTANCE;
    }

    public void setGray(int gray) {
        this.gray = gray;
    }

    public void setPrintWidth(int printWidth) {
        this.printWidth = printWidth;
    }

    public void setTypeFace(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * The SDK sends the text to the terminal's printer; this stub only keeps it in lastPrinted and
     * calls onSuccess at once, never onError, ignoring cutMode, setting and options.
     */
    public void print(String data, int cutMode, CommSetting setting, PrintListener listener, boolean... options) {
        lastPrinted = data;
        listener.onSuccess();
    }

    public interface PrintListener {
        void onSuccess();

        void onError(ProcessResult result);
    }

    public static class RecommendWidth {
        public static final Map<String, Integer> MODEL_MAP_RECOMMEND_WIDTH = new HashMap<>();
    }

    /** Builds the print text: tags for alignment and font, then the contents. */
    public static class PrintDataFormatter {
        private final StringBuilder sb = new StringBuilder();

        private PrintDataFormatter tag(String tag) {
            sb.append('\\').append(tag);
            return this;
        }

        public PrintDataFormatter addHeader() { return tag("$"); }
        public PrintDataFormatter addTrailer() { return tag("t"); }
        public PrintDataFormatter addDisclaimer() { return tag("D"); }
        public PrintDataFormatter addCenterAlign() { return tag("C"); }
        public PrintDataFormatter addLeftAlign() { return tag("L"); }
        public PrintDataFormatter addRightAlign() { return tag("R"); }
        public PrintDataFormatter addBigFont() { return tag("B"); }
        public PrintDataFormatter addSmallFont() { return tag("S"); }
        public PrintDataFormatter addLineSeparator() { return tag("n"); }

        public PrintDataFormatter addContent(String content) {
            sb.append(content);
            return this;
        }

        public String build() {
            return sb.toString();
        }
    }
}
