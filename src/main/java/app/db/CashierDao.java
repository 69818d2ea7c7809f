/*
 * Singleton DAO storing each cashier whole as JSON beside its uid and job number. save upserts by
 * uid, and query parses the JSON back into SdkCashier objects. createTable must run before use.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.vo.SdkCashier;

import java.util.ArrayList;

/** The cashier table: the shop's cashiers, by uid and job number, each kept whole as JSON. */
public class CashierDao extends BaseDao {

    private static CashierDao instance;

    private CashierDao() {
        tableName = "cashier";
    }

    public static synchronized CashierDao getInstance() {
        if (instance == null) {
            instance = new CashierDao();
        }
        return instance;
    }

    @Override
    public boolean createTable() {
        // The UNIQUE uid is what lets save's replace-on-conflict overwrite a cashier instead of
        // adding a second row.
        db.execSQL("CREATE TABLE IF NOT EXISTS cashier (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid INTEGER UNIQUE,jobNumber TEXT,content TEXT);");
        return true;
    }

    /** Inserts the cashier, or replaces the row with the same uid. */
    public synchronized long save(SdkCashier cashier) {
        ContentValues values = new ContentValues();
        values.put("uid", cashier.getUid());
        values.put("jobNumber", cashier.getJobNumber());
        values.put("content", GsonUtil.getGson().toJson(cashier));
        // CONFLICT_REPLACE deletes the old row and inserts a new one, so re-saving an existing
        // cashier returns a new row id.
        return db.insertWithOnConflict(tableName, null, values, com.tencent.wcdb.database.SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<SdkCashier> query(String selection, String[] selectionArgs) {
        ArrayList<SdkCashier> result = new ArrayList<>();
        // Rows come in id order. The selection can filter only on the stored columns (uid,
        // jobNumber), because content is parsed only after reading.
        Cursor cursor = db.query(tableName, new String[]{"content"}, selection, selectionArgs, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                result.add(GsonUtil.getGson().fromJson(cursor.getString(0), SdkCashier.class));
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
