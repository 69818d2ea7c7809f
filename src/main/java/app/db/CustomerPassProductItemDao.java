/*
 * Holds the current customer's pass product items: how many times each product may still be used
 * under a pass product. The table is created with the singleton. Items stay until clearAll, so
 * loading another customer's items without clearing keeps the earlier ones.
 */
package app.db;

import android.content.ContentValues;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.List;

import cn.leapad.valririo.sync.entity.SyncCustomerPassProductItem;

/** Data access for the customerPassProductItem table: the current customer's pass product times per product. */
public class CustomerPassProductItemDao extends BaseDao {
    private static CustomerPassProductItemDao instance;

    public static synchronized CustomerPassProductItemDao getInstance() {
        if (instance == null) {
            instance = new CustomerPassProductItemDao();
        }
        return instance;
    }

    private CustomerPassProductItemDao() {
        tableName = "customerPassProductItem";
        createTable();
    }

    @Override
    public boolean createTable() {
        // UNIQUE(uid) is what makes the replace in insertItems overwrite an item with the same
        // uid.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid INTEGER,"
                + "customerPassProductUid INTEGER,"
                + "productUid INTEGER,"
                + "availableTimes INTEGER,"
                + "UNIQUE(uid));");
        return true;
    }

    /**
     * Deletes every row. It is synchronized like insertItems, so a clear cannot interleave with a
     * batch insert.
     */
    public synchronized void clearAll() {
        db.delete(tableName, null, null);
    }

    /** Stores the items in one transaction, replacing stored items of the same uid. */
    public synchronized void insertItems(List<SyncCustomerPassProductItem> items) {
        // One transaction makes the batch all-or-nothing. An exception skips
        // setTransactionSuccessful, so endTransaction rolls the batch back.
        db.beginTransaction();
        try {
            for (SyncCustomerPassProductItem item : items) {
                ContentValues values = new ContentValues();
                values.put("uid", item.getUid());
                values.put("customerPassProductUid", item.getCustomerPassProductUid());
                values.put("productUid", item.getProductUid());
                values.put("availableTimes", item.getAvailableTimes());
                db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
