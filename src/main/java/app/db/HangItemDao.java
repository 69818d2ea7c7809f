package app.db;

import android.content.ContentValues;

import cn.valririo.www.mo.HangReceipt;
import cn.valririo.www.mo.Product;
import cn.valririo.www.util.GsonUtil;

/** The hangItem table: the product lines of the stored hang receipts, each kept as JSON under its receipt's uid. */
public class HangItemDao extends BaseDao {

    private static HangItemDao instance;

    private HangItemDao() {
        tableName = "hangItem";
        createTable();
    }

    public static synchronized HangItemDao getInstance() {
        if (instance == null) {
            instance = new HangItemDao();
        }
        return instance;
    }

    @Override
    public boolean createTable() {
        db.execSQL("CREATE TABLE IF NOT EXISTS hangItem (id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER, hangReceiptUid INTEGER, data TEXT);");
        db.execSQL("CREATE INDEX IF NOT EXISTS hangItem_hangReceiptUidIdx ON hangItem (hangReceiptUid);");
        return true;
    }

    /** Stores the line under the receipt named by its hangReceiptUid. */
    public synchronized long insertItem(Product product) {
        ContentValues values = new ContentValues();
        values.put("uid", product.getHangItemUid());
        values.put("hangReceiptUid", product.getHangReceiptUid());
        values.put("data", GsonUtil.getGson().toJson(product));
        return db.insert(tableName, null, values);
    }

    /** Removes every stored line of the receipt. */
    public synchronized int deleteItems(HangReceipt receipt) {
        return db.delete(tableName, "hangReceiptUid=?", new String[]{String.valueOf(receipt.getUid())});
    }

    /** Replaces the receipt's stored lines by its current products. */
    public synchronized void replaceItems(HangReceipt receipt) {
        db.beginTransaction();
        try {
            deleteItems(receipt);
            if (receipt.getProducts() != null) {
                for (Product product : receipt.getProducts()) {
                    insertItem(product);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
