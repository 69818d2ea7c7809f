package app.vallador;

import android.content.Context;
import android.content.SharedPreferences;

import cn.valririo.www.app.ManagerApp;

/** The print switches of hang orders, kept with the app's settings (SettingsStore's preferences); all off unless set. */
public class HangPrintSettings {

    private static SharedPreferences preferences() {
        return ManagerApp.getInstance().getSharedPreferences(SettingsStore.PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /** Hang orders print kitchen slips (the switch SettingsStore.setKitchenPrintEnabled sets). */
    public static boolean isKitchenPrintEnabled() {
        return preferences().getBoolean("kitchenPrintEnabled", false);
    }

    /** Hang orders print the table receipt. */
    public static boolean isTableReceiptEnabled() {
        return SettingsStore.getHangTable();
    }

    /** The pet edition prints the table receipt of hang orders. */
    public static boolean isPetTableReceiptEnabled() {
        return preferences().getBoolean("petTableReceipt", false);
    }
}
