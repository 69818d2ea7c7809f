/*
 * Reads and writes this terminal's bindings per VIP type in viptypeterminaldevice. Every access
 * goes through database(), which runs the create statement first, so there is no separate setup
 * step. find maps the first matching row into a VipTypeTerminalDevice, saveDevice replaces by
 * vipType, and deleteByVipType removes by it.
 */
package db;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.wcdb.database.SQLiteDatabase;

import app.db.DatabaseHelper;
import cn.valririo.www.mo.VipTypeTerminalDevice;

/** Data access for the viptypeterminaldevice table: this terminal's binding per VIP type. */
public class VipTypeTerminalDeviceDao {
    public static final String TABLE_NAME = "viptypeterminaldevice";

    private static VipTypeTerminalDeviceDao instance;

    public static synchronized VipTypeTerminalDeviceDao getInstance() {
        if (instance == null) {
            instance = new VipTypeTerminalDeviceDao();
        }
        return instance;
    }

    /**
     * Runs CREATE TABLE IF NOT EXISTS on every call, so the table exists whichever method runs
     * first.
     */
    private SQLiteDatabase database() {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        // UNIQUE(vipType) is what makes the replace in saveDevice swap out the old binding.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "vipType INTEGER,"
                + "clientDeviceNo TEXT,"
                + "expiredDateTime TEXT,"
                + "deviceKey TEXT,"
                + "UNIQUE(vipType));");
        return database;
    }

    /**
     * The string argument is compared with an INTEGER column; SQLite turns text such as "3" into
     * the number 3 for the comparison.
     */
    public VipTypeTerminalDevice findByVipType(String vipType) {
        return find("vipType=?", new String[]{vipType});
    }

    /** A binding this terminal keeps (of any VIP type), or null when it keeps none. */
    public VipTypeTerminalDevice findAny() {
        // With no selection and no order, which stored row comes first is not fixed by the query.
        return find(null, null);
    }

    private VipTypeTerminalDevice find(String selection, String[] args) {
        Cursor cursor = database().query(TABLE_NAME, new String[]{"vipType", "clientDeviceNo", "expiredDateTime", "deviceKey"},
                selection, args, null, null, null);
        try {
            // No matching row gives null; finally closes the cursor on both returns.
            if (!cursor.moveToFirst()) {
                return null;
            }
            VipTypeTerminalDevice device = new VipTypeTerminalDevice();
            device.setVipType(cursor.getInt(0));
            device.setClientDeviceNo(cursor.getString(1));
            device.setExpiredDateTime(cursor.getString(2));
            // The deviceKey column maps to the key property.
            device.setKey(cursor.getString(3));
            return device;
        } finally {
            cursor.close();
        }
    }

    /** Saves the binding, replacing the stored one of the same VIP type. */
    public void saveDevice(VipTypeTerminalDevice device) {
        ContentValues values = new ContentValues();
        values.put("vipType", device.getVipType());
        values.put("clientDeviceNo", device.getClientDeviceNo());
        values.put("expiredDateTime", device.getExpiredDateTime());
        values.put("deviceKey", device.getKey());
        // CONFLICT_REPLACE deletes the row with the same vipType and inserts the new one, so its
        // id changes.
        database().insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * A vipType with no row deletes nothing.
     */
    public void deleteByVipType(String vipType) {
        database().delete(TABLE_NAME, "vipType=?", new String[]{vipType});
    }
}
