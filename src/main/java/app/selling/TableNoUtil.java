package app.selling;

import android.text.TextUtils;

import java.util.List;

import cn.valririo.www.vo.SdkRestaurantTable;

/** The table numbers printed for a sale: its tables' names joined, or the first or last one. */
public final class TableNoUtil {
    private TableNoUtil() {
    }

    /** All table names joined with commas, e.g. "A1,A2"; defaultStr when there is none. */
    public static String getTableNo(List<SdkRestaurantTable> tables, String defaultStr) {
        if (tables == null || tables.isEmpty()) {
            return defaultStr;
        }
        StringBuilder text = new StringBuilder();
        for (SdkRestaurantTable table : tables) {
            String name = tableName(table);
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            if (text.length() > 0) {
                text.append(',');
            }
            text.append(name);
        }
        return text.length() == 0 ? defaultStr : text.toString();
    }

    public static String getFirstTableNo(List<SdkRestaurantTable> tables, String defaultStr) {
        if (tables == null || tables.isEmpty()) {
            return defaultStr;
        }
        String name = tableName(tables.get(0));
        return TextUtils.isEmpty(name) ? defaultStr : name;
    }

    public static String getLastTableNo(List<SdkRestaurantTable> tables, String defaultStr) {
        if (tables == null || tables.isEmpty()) {
            return defaultStr;
        }
        String name = tableName(tables.get(tables.size() - 1));
        return TextUtils.isEmpty(name) ? defaultStr : name;
    }

    /** The name shown for the table (its show name when set, else its name). */
    private static String tableName(SdkRestaurantTable table) {
        if (table == null) {
            return null;
        }
        return TextUtils.isEmpty(table.getShowName()) ? table.getName() : table.getShowName();
    }
}
