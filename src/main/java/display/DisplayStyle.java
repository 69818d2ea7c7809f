package display;

import app.vallador.SettingsStore;

/** Which look the sale list has: the new design (compact rows) or the first style. */
public class DisplayStyle {

    /** The "saleListStyle" setting; "new" picks the new design. */
    public static boolean isNewStyle() {
        return "new".equals(SettingsStore.getValue("saleListStyle"));
    }
}
