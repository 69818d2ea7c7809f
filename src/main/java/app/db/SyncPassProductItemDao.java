/*
 * Makes and reads the pass product item table. The single instance is built when the class loads
 * and creates the table then, and query maps the matching rows to entities.
 */
package app.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import cn.leapad.valririo.sync.entity.SyncPassProductItem;

/** Data access for the passProductItem table: the times a pass product grants per product. */
public class SyncPassProductItemDao extends BaseDao {
    public static final SyncPassProductItemDao instance = new SyncPassProductItemDao();

    private SyncPassProductItemDao() {
        tableName = "passProductItem";
        createTable();
    }

    @Override
    public boolean createTable() {
        // There is no unique constraint, so the same product may appear more than once under one
        // pass product.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "passProductUid INTEGER,"
                + "productUid INTEGER,"
                + "times INTEGER);");
        return true;
    }

    public List<SyncPassProductItem> query(String selection, String[] selectionArgs) {
        List<SyncPassProductItem> items = new ArrayList<>();
        // Only productUid and times are read. passProductUid is not set on the items, so it serves
        // only in the selection, for example passProductUid=? with the pass's uid.
        Cursor cursor = db.query(tableName, new String[]{"productUid", "times"}, selection, selectionArgs, null, null, null);
        try {
            while (cursor.moveToNext()) {
                SyncPassProductItem item = new SyncPassProductItem();
                item.setProductUid(cursor.getLong(0));
                item.setTimes(cursor.getInt(1));
                items.add(item);
            }
        } finally {
            cursor.close();
        }
        return items;
    }
}
