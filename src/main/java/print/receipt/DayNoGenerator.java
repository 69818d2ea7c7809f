/*
 * Hands out receipt day numbers from a day key and a counter kept in app preferences, and sorts
 * copies of ticket item or product lists by category. nextDayNo compares today's key with the
 * stored one to go on with the count or restart it. Both sort methods sort either by category uid
 * or by the order in which categories first appear.
 */
package print.receipt;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.valririo.www.app.ManagerApp;

/** Gives the day numbers printed on receipts: 1, 2, 3 ... starting again each day, kept across restarts. */
public final class DayNoGenerator {
    private static final String PREFS = "print_day_no";
    private static final String KEY_DAY = "day";
    private static final String KEY_NUMBER = "number";

    private DayNoGenerator() {
    }

    /** The next day number; the first of each day is 1. */
    public static synchronized int nextDayNo() {
        // The key uses the device's local time, so the count restarts at local midnight.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        SharedPreferences prefs = ManagerApp.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A stored day equal to today with number 4 gives 5; any other stored day, or none, gives
        // 1.
        int number = day.equals(prefs.getString(KEY_DAY, "")) ? prefs.getInt(KEY_NUMBER, 0) + 1 : 1;
        // The class lock keeps two calls in this process from reading the same number before it is
        // stored.
        prefs.edit().putString(KEY_DAY, day).putInt(KEY_NUMBER, number).apply();
        return number;
    }

    /** Items in category order (stable); advanced templates keep categories in the order they first appear. */
    public static java.util.List<cn.valririo.www.vo.SdkTicketItem> sortTicketItems(java.util.List<cn.valririo.www.vo.SdkTicketItem> items, boolean advancedMode, boolean byCategory) {
        // This is a copy, so the caller's list is left as it is, and without byCategory the input
        // order stays.
        java.util.List<cn.valririo.www.vo.SdkTicketItem> sorted = new java.util.ArrayList<>(items);
        if (!byCategory) return sorted;
        // Maps each category uid to the index where it first appears; items without an SDK product
        // share key 0.
        final java.util.Map<Long, Integer> order = new java.util.HashMap<>();
        for (cn.valririo.www.vo.SdkTicketItem item : sorted) {
            long key = item.getSdkProduct() == null ? 0 : item.getSdkProduct().getCategoryUid();
            if (!order.containsKey(key)) order.put(key, order.size());
        }
        // Collections.sort is stable, so items of one category keep their order: categories 7, 3,
        // 7 give 7, 7, 3 in advanced mode and 3, 7, 7 otherwise.
        java.util.Collections.sort(sorted, (a, b) -> {
            long ka = a.getSdkProduct() == null ? 0 : a.getSdkProduct().getCategoryUid();
            long kb = b.getSdkProduct() == null ? 0 : b.getSdkProduct().getCategoryUid();
            return advancedMode ? Integer.compare(order.get(ka), order.get(kb)) : Long.compare(ka, kb);
        });
        return sorted;
    }

    /** Products in category order (stable); advanced templates keep categories in the order they first appear. */
    public static java.util.List<cn.valririo.www.mo.Product> sortProducts(java.util.List<cn.valririo.www.mo.Product> products, boolean advancedMode, boolean byCategory) {
        // Same scheme as sortTicketItems, applied to products.
        java.util.List<cn.valririo.www.mo.Product> sorted = new java.util.ArrayList<>(products);
        if (!byCategory) return sorted;
        final java.util.Map<Long, Integer> order = new java.util.HashMap<>();
        for (cn.valririo.www.mo.Product product : sorted) {
            long key = product.getSdkProduct() == null ? 0 : product.getSdkProduct().getCategoryUid();
            if (!order.containsKey(key)) order.put(key, order.size());
        }
        java.util.Collections.sort(sorted, (a, b) -> {
            long ka = a.getSdkProduct() == null ? 0 : a.getSdkProduct().getCategoryUid();
            long kb = b.getSdkProduct() == null ? 0 : b.getSdkProduct().getCategoryUid();
            return advancedMode ? Integer.compare(order.get(ka), order.get(kb)) : Long.compare(ka, kb);
        });
        return sorted;
    }
}
