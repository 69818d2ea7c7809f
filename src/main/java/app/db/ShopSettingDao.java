/*
 * Keeps the shop's settings as name/value text pairs in a table created when the single instance
 * is first built, and reads them all back as an ordered map.
 */
package app.db;

import android.database.Cursor;

import java.util.LinkedHashMap;
import java.util.Map;

/** The shopSetting table: the shop's settings, one value per setting name. */
public class ShopSettingDao extends BaseDao {

    private static ShopSettingDao instance;

    public static synchronized ShopSettingDao getInstance() {
        if (instance == null) {
            instance = new ShopSettingDao();
        }
        return instance;
    }

    private ShopSettingDao() {
        tableName = "shopSetting";
        createTable();
    }

    @Override
    public boolean createTable() {
        // UNIQUE on name keeps one row per setting. IF NOT EXISTS lets the statement run on every
        // start without touching stored rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE, value TEXT);");
        return true;
    }

    public Map<String, String> queryAll() {
        Map<String, String> settings = new LinkedHashMap<>();
        // Ordering by id, together with the LinkedHashMap, keeps the settings in the order their
        // rows were added.
        Cursor cursor = db.query(tableName, new String[]{"name", "value"}, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                settings.put(cursor.getString(0), cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return settings;
    }
}
