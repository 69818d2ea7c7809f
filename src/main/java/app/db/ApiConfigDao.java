/*
 * Singleton DAO for the apiConfig table, which keeps at most one row per uid. query returns only
 * each row's custom JSON, wrapped in SyncApiConfig objects. createTable must run before querying.
 */
package app.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import cn.leapad.valririo.sync.entity.SyncApiConfig;

/** The store's synced API configurations: a type number and its custom JSON. */
public class ApiConfigDao extends BaseDao {
    private static ApiConfigDao instance;

    private ApiConfigDao() {
        tableName = "apiConfig";
    }

    public static synchronized ApiConfigDao getInstance() {
        if (instance == null) {
            instance = new ApiConfigDao();
        }
        return instance;
    }

    @Override
    public boolean createTable() {
        // UNIQUE(uid) allows at most one row per config uid.
        db.execSQL("CREATE TABLE IF NOT EXISTS apiConfig (id INTEGER PRIMARY KEY AUTOINCREMENT,uid INTEGER,typeNumber TEXT,customJson TEXT,UNIQUE(uid));");
        return true;
    }

    public List<SyncApiConfig> query(String selection, String[] selectionArgs) {
        List<SyncApiConfig> configs = new ArrayList<>();
        // Only customJson is read, so the returned configs carry no uid or typeNumber. Rows come
        // oldest id first, and a null selection matches every row.
        Cursor cursor = db.query(tableName, new String[]{"customJson"}, selection, selectionArgs, null, null, "id ASC");
        try {
            while (cursor.moveToNext()) {
                SyncApiConfig config = new SyncApiConfig();
                config.setCustomJson(cursor.getString(0));
                configs.add(config);
            }
        } finally {
            cursor.close();
        }
        return configs;
    }
}
