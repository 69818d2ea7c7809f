/*
 * Maps rows of the StockTakingPlanProductBatchStockItem table to
 * SyncStockTakingPlanProductBatchStockItem objects, with one row per plan, participant, product
 * and batch number. createTable fetches the database handle and builds the table. queryItems runs
 * a caller-supplied selection and hands each row to parseItem, which reads columns by position and
 * turns NULL columns into null fields.
 */
package app.db;

import android.database.Cursor;

import androidx.annotation.NonNull;

import cn.leapad.valririo.sync.entity.SyncStockTakingPlanProductBatchStockItem;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;

import java.util.ArrayList;

public class StockTakingPlanProductBatchStockItemDao extends BaseDao {
    private static StockTakingPlanProductBatchStockItemDao instance;

    private StockTakingPlanProductBatchStockItemDao() {
        tableName = "StockTakingPlanProductBatchStockItem";
        // The handle is fetched at construction and fetched again in createTable.
        db = DatabaseHelper.getDatabase();
    }

    public synchronized static StockTakingPlanProductBatchStockItemDao getInstance() {
        if (instance == null) {
            instance = new StockTakingPlanProductBatchStockItemDao();
        }

        return instance;
    }

    @Override
    public boolean createTable() {
        db = DatabaseHelper.getDatabase();
        // The composite UNIQUE key lets each combination of plan, participant, product and batch
        // number be stored only once. The NOT NULL columns are the ones parseItem reads without an
        // isNull check.
        String sqlCreate = "CREATE TABLE IF NOT EXISTS " + tableName + " ("
                + "`id` INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "`userId` INTEGER,"
                + "`stockTakingPlanUid` BIGINT(19) NOT NULL,"
                + "`participantUid` BIGINT(19) NOT NULL,"
                + "`productUid` BIGINT(19) NOT NULL,"
                + "`productBatchNo` varchar(32) NOT NULL,"
                + "`baseUnitStock` decimal(11,3) NOT NULL,"
                + "`takingStock` decimal(11,3) DEFAULT NULL,"
                + "`takingStockUnitUid` BIGINT(19) DEFAULT NULL,"
                + "`submitTime` DATETIME DEFAULT NULL,"
                + "`adjustType` INT(10) DEFAULT NULL,"
                + "`oldStock` decimal(11,3) DEFAULT NULL,"
                + "`newStock` decimal(11,3) DEFAULT NULL,"
                + "`preNewStock` decimal(11,3) DEFAULT NULL,"
                + "`updatedDatetime` CHAR(19) DEFAULT NULL,"
                + "UNIQUE(stockTakingPlanUid, participantUid, productUid, productBatchNo)" + ");";
        db.execSQL(sqlCreate);
        return true;
    }

    /**
     * Expects a cursor already positioned on a row laid out in createTable's column order. The id
     * at index 0, userId at index 1 and updatedDatetime at index 14 are not read.
     */
    @NonNull
    public SyncStockTakingPlanProductBatchStockItem parseItem(Cursor cursor) {
        SyncStockTakingPlanProductBatchStockItem item = new SyncStockTakingPlanProductBatchStockItem();
        item.setStockTakingPlanUid(cursor.getLong(2));
        item.setParticipantUid(cursor.getLong(3));
        item.setProductUid(cursor.getLong(4));
        item.setProductBatchNo(cursor.getString(5));
        item.setBaseUnitStock(DecimalUtil.parseDecimal(cursor.getString(6)));
        item.setTakingStock(cursor.isNull(7) ? null : DecimalUtil.parseDecimal(cursor.getString(7)));
        item.setTakingStockUnitUid(cursor.isNull(8) ? null : cursor.getLong(8));
        item.setSubmitTime(cursor.isNull(9) ? null : DateUtil.parseDateTime(cursor.getString(9)));
        item.setAdjustType(cursor.isNull(10) ? null : cursor.getInt(10));
        item.setOldStock(cursor.isNull(11) ? null : DecimalUtil.parseDecimal(cursor.getString(11)));
        // A NULL newStock falls back to the parsed baseUnitStock, so a row with baseUnitStock
        // 5.000 and no newStock yields a newStock of 5.000. Every other nullable column maps NULL
        // to null.
        item.setNewStock(cursor.isNull(12) ? item.getBaseUnitStock() : DecimalUtil.parseDecimal(cursor.getString(12)));
        item.setPreNewStock(cursor.isNull(13) ? null : DecimalUtil.parseDecimal(cursor.getString(13)));
        return item;
    }

    public ArrayList<SyncStockTakingPlanProductBatchStockItem> queryItems(String selection, String[] selectionArgs) {
        ArrayList<SyncStockTakingPlanProductBatchStockItem> items = new ArrayList<>();
        // No ORDER BY is given, so rows come back in no defined order. When nothing matches, an
        // empty list is returned.
        Cursor cursor = db.query(tableName, null, selection, selectionArgs, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    SyncStockTakingPlanProductBatchStockItem item = parseItem(cursor);
                    items.add(item);
                    cursor.moveToNext();
                }
            }

            cursor.close();
        }

        return items;
    }
}
