/*
 * Persists client operation detail rows in a local clientoperatedetaillog table and reads them
 * back as ClientOperateDetailLog objects. A single lazily created instance holds the database
 * handle. createTable fetches a fresh handle from DatabaseHelper and creates the table if it is
 * absent, so it should run before insertLog or queryLogs touch the table. Quantities and amounts
 * go through DecimalUtil.formatDecimal when written and DecimalUtil.parseDecimal when read, so
 * both directions use the same decimal conversion.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.ClientOperateDetailLog;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 客户端操作详情日志
 */
public class ClientOperateDetailLogDao {
    /**
     * Set once by getInstance. Because getInstance is synchronized on the class, concurrent first
     * calls cannot build two instances.
     */
    private static ClientOperateDetailLogDao instance;
    /**
     * Captured when the singleton is built and replaced by createTable, so every later insert and
     * query uses whichever handle createTable fetched last.
     */
    private SQLiteDatabase database = DatabaseHelper.getDatabase();

    private ClientOperateDetailLogDao() {
    }

    public synchronized static ClientOperateDetailLogDao getInstance() {
        if (instance == null) {
            instance = new ClientOperateDetailLogDao();
        }

        return instance;
    }

    public boolean createTable() {
        database = DatabaseHelper.getDatabase();
        // UNIQUE(uid) lets the table hold only one row per uid, so a second insertLog with the
        // same uid is rejected instead of adding a duplicate.
        String sqlCreate = "CREATE TABLE IF NOT EXISTS clientoperatedetaillog ("
                +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "uid LONG," +
                "clientOperateLogUid LONG," +
                "customerUid LONG," +
                "productUid LONG," +
                "quantity decimal(10,5)," +
                "color TEXT," +
                "size TEXT," +
                "unitUid LONG," +
                "flavorName TEXT," +
                "flavorAmount decimal(10,5)," +
                "totalAmount decimal(10,5)," +

                "guiderName TEXT," +

                "UNIQUE(uid)" +
                ");";
        database.execSQL(sqlCreate);

        return true;
    }

    /**
     * Each column is written by name, so the order of the puts does not matter, and the
     * autoincrement id is left to SQLite. The method is synchronized on this instance, the same
     * lock queryLogs takes.
     */
    public synchronized void insertLog(ClientOperateDetailLog log) {
        ContentValues cv = new ContentValues();
        cv.put("uid", log.getUid());
        cv.put("clientOperateLogUid", log.getClientOperateLogUid());
        cv.put("customerUid", log.getCustomerUid());
        cv.put("productUid", log.getProductUid());
        cv.put("quantity", DecimalUtil.formatDecimal(log.getQuantity()));
        cv.put("color", log.getColor());
        cv.put("size", log.getSize());
        cv.put("unitUid", log.getUnitUid());
        cv.put("flavorName", log.getFlavorName());
        cv.put("flavorAmount", DecimalUtil.formatDecimal(log.getFlavorAmount()));
        cv.put("totalAmount", DecimalUtil.formatDecimal(log.getTotalAmount()));
        cv.put("guiderName", log.getGuiderName());

        database.insert("clientoperatedetaillog", null, cv);
    }

    public synchronized ArrayList<ClientOperateDetailLog> queryLogs(String selection,
            String[] selectionArgs) {
        ArrayList<ClientOperateDetailLog> results = new ArrayList<>();

        // Passing null columns selects every column in table order, and the fixed indexes below
        // rely on that order. Index 0 is the autoincrement id and is skipped, uid is 1 and
        // guiderName is 12. Adding or reordering columns in createTable would shift these
        // positions.
        Cursor cursor = database.query("clientoperatedetaillog", null, selection, selectionArgs, null,
                null, null, null);
        if (cursor != null) {
            // When nothing matches, moveToFirst returns false, so the method returns an empty list
            // rather than null.
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    long uid = cursor.getLong(1);
                    long clientOperateLogUid = cursor.getLong(2);
                    long customerUid = cursor.getLong(3);
                    long productUid = cursor.getLong(4);
                    BigDecimal quantity = DecimalUtil.parseDecimal(cursor.getString(5));
                    String color = cursor.getString(6);
                    String size = cursor.getString(7);
                    long unitUid = cursor.getLong(8);
                    String flavorName = cursor.getString(9);
                    BigDecimal flavorAmount = DecimalUtil.parseDecimal(cursor.getString(10));
                    BigDecimal totalAmount = DecimalUtil.parseDecimal(cursor.getString(11));
                    String guiderName = cursor.getString(12);

                    ClientOperateDetailLog log = new ClientOperateDetailLog();
                    log.setUid(uid);
                    log.setClientOperateLogUid(clientOperateLogUid);
                    log.setCustomerUid(customerUid);
                    log.setProductUid(productUid);
                    log.setQuantity(quantity);
                    log.setColor(color);
                    log.setSize(size);
                    log.setUnitUid(unitUid);
                    log.setFlavorName(flavorName);
                    log.setFlavorAmount(flavorAmount);
                    log.setTotalAmount(totalAmount);
                    log.setGuiderName(guiderName);
                    results.add(log);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        return results;
    }

}
