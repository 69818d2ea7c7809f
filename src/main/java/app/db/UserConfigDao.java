/*
 * Keeps the account's user configs in a local table, one row per config type number. Every public
 * call goes through database(), which creates the table when needed, so no separate setup step is
 * required. query maps rows to SyncUserConfig, findByType picks one type, and insert overwrites
 * any row of the same type.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import cn.leapad.valririo.sync.entity.SyncUserConfig;

/** Data access for the userconfig table: the account's user configs, one row per config type number. */
public class UserConfigDao {
    public static final String TABLE_NAME = "userconfig";

    private static UserConfigDao instance;

    public static synchronized UserConfigDao getInstance() {
        if (instance == null) {
            instance = new UserConfigDao();
        }
        return instance;
    }

    private SQLiteDatabase database() {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        // Runs on each access and does nothing once the table exists. UNIQUE covers the type
        // alone, so two users cannot hold the same type at once.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userId INTEGER,"
                + "configTypeNumber INTEGER,"
                + "configValue TEXT,"
                + "UNIQUE(configTypeNumber));");
        return database;
    }

    public List<SyncUserConfig> query(String selection, String[] selectionArgs) {
        List<SyncUserConfig> configs = new ArrayList<>();
        Cursor cursor = database().query(TABLE_NAME, new String[]{"userId", "configTypeNumber", "configValue"},
                selection, selectionArgs, null, null, null);
        try {
            while (cursor.moveToNext()) {
                SyncUserConfig config = new SyncUserConfig();
                config.setUserId(cursor.getInt(0));
                config.setConfigTypeNumber(cursor.getInt(1));
                config.setConfigValue(cursor.getString(2));
                configs.add(config);
            }
        } finally {
            cursor.close();
        }
        return configs;
    }

    public SyncUserConfig findByType(int configTypeNumber) {
        List<SyncUserConfig> configs = query("configTypeNumber=?", new String[]{String.valueOf(configTypeNumber)});
        // Because the type column is UNIQUE, at most one row matches; the result is null when none
        // does.
        return configs.isEmpty() ? null : configs.get(0);
    }

    /** Inserts the config, replacing the stored one of the same type number. */
    public void insert(SyncUserConfig config) {
        ContentValues values = new ContentValues();
        values.put("userId", config.getUserId());
        values.put("configTypeNumber", config.getConfigTypeNumber());
        values.put("configValue", config.getConfigValue());
        // REPLACE deletes the conflicting row and inserts a new one, so the config gets a new id
        // rather than being updated in place.
        database().insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
