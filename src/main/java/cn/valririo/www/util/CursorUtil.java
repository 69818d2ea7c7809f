package cn.valririo.www.util;

import android.database.Cursor;

import java.math.BigDecimal;

/** Reads a cursor's column by name; a missing column or a NULL value gives null. */
public class CursorUtil {

    private static int index(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index >= 0 && !cursor.isNull(index) ? index : -1;
    }

    public static BigDecimal getDecimal(Cursor cursor, String column) {
        int index = index(cursor, column);
        return index < 0 ? null : new BigDecimal(cursor.getString(index));
    }

    public static BigDecimal getBigDecimal(Cursor cursor, String column) {
        return getDecimal(cursor, column);
    }

    public static Integer getInteger(Cursor cursor, String column) {
        int index = index(cursor, column);
        return index < 0 ? null : cursor.getInt(index);
    }

    public static Long getLong(Cursor cursor, String column) {
        int index = index(cursor, column);
        return index < 0 ? null : cursor.getLong(index);
    }

    public static String getString(Cursor cursor, String column) {
        int index = index(cursor, column);
        return index < 0 ? null : cursor.getString(index);
    }

    /** The int of a column by name; a missing column or a NULL value gives 0. */
    public static int getIntByName(Cursor cursor, String column) {
        int index = index(cursor, column);
        return index < 0 ? 0 : cursor.getInt(index);
    }
}
