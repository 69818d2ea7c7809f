/*
 * Keeps product stock batches in a local SQLite table, one row per uid, and turns rows into
 * SyncProductBatch objects or SdkProductBatch wrappers. A lazily created single instance owns the
 * database handle. Both query methods share readBatch for mapping and sortOrder for ordering,
 * which follows a global setting, and adjustStock writes new current stock figures back by uid
 * inside one transaction.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.leapad.valririo.sync.entity.SyncProductBatch;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.SdkProductBatch;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;

public class ProductBatchTable extends BaseDao {

    private static ProductBatchTable instance;

    private ProductBatchTable() {
        tableName = "productBatch";
        db = DatabaseHelper.getDatabase();
    }

    /**
     * Synchronized on the class, so concurrent first calls build only one instance.
     */
    public synchronized static ProductBatchTable getInstance() {
        if (instance == null) {
            instance = new ProductBatchTable();
        }

        return instance;
    }

    @Override
    public boolean createTable() {
        db = DatabaseHelper.getDatabase();

        // readBatch reads these columns by position, 0 for id through 15 for defectiveQuantity, so
        // their order must not change; UNIQUE(uid) rejects a second row with the same uid.
        String cmd = "CREATE TABLE IF NOT EXISTS " + tableName + " (`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`uid` BIGINT(19) NOT NULL," +
                "`userId` INT(10),"+
                "`productUid` BIGINT(19) NOT NULL," +
                "`stockFlowItemId` INT(10) NULL DEFAULT '0'," +
                "`supplierUid` BIGINT(19) NULL DEFAULT NULL," +
                "`stock` DECIMAL(10,3)," +
                "`batchNo` VARCHAR(32) NOT NULL," +
                "`productionDate` CHAR(19) NULL DEFAULT NULL," +
                "`expiryDate` CHAR(19) NULL DEFAULT NULL," +
                "`remarks` TEXT NULL DEFAULT NULL," +
                "`datetime` CHAR(19) NOT NULL," +
                "`currentStock` DECIMAL(10,3) NULL DEFAULT NULL," +
                "`addType` INT(2) NOT NULL DEFAULT '1'," +
                "`enabled` INT(2) NOT NULL DEFAULT '1'," +
                "`defectiveQuantity` DECIMAL(10,3) NULL DEFAULT NULL," +

                "UNIQUE(uid)" +
                ");";

        db.execSQL(cmd);
        // Both indexes begin with productUid and enabled to serve lookups of a product's batches
        // by enabled state; the second one also covers batchNo.
        cmd = "CREATE INDEX IF NOT EXISTS `productBatchIdx` ON `productBatch` (`productUid`, `enabled`);";
        db.execSQL(cmd);
        cmd = "CREATE INDEX IF NOT EXISTS `productBatch2Idx` ON `productBatch` (`productUid`, `enabled`, `batchNo`);";
        db.execSQL(cmd);
        return true;
    }


    /**
     * 解析游标构建ProductBatch对象
     */
    private static SyncProductBatch readBatch(Cursor cursor) {
        // Index 0, the auto id, is not read; the decimal columns are fetched as text and converted
        // by DecimalUtil.
        long uid = cursor.getLong(1);
        int userId = cursor.getInt(2);
        long productUid = cursor.getLong(3);
        int stockFlowItemId = cursor.getInt(4);
        long supplierUid = cursor.getLong(5);
        String stock = cursor.getString(6);
        String batchNo = cursor.getString(7);
        String productionDateStr = cursor.getString(8);
        String expiryDateStr = cursor.getString(9);
        String remarks = cursor.getString(10);
        String datetimeStr = cursor.getString(11);
        String currentStock = cursor.getString(12);
        int addType = cursor.getInt(13);
        int enabled = cursor.getInt(14);
        String defectiveQuantityStr = cursor.getString(15);

        SyncProductBatch batch = new SyncProductBatch();
        batch.setUid(uid);
        batch.setUserId(userId);
        batch.setProductUid(productUid);
        batch.setStockFlowItemId(stockFlowItemId);
        batch.setSupplierUid(supplierUid);
        batch.setStock(DecimalUtil.fromString(stock));
        batch.setBatchNo(batchNo);
        // 处理日期字符串转换为Date对象
        batch.setProductionDate(StringUtil2.isEmpty(productionDateStr) ? null : DateUtil.parseDateTime(productionDateStr));
        batch.setExpiryDate(StringUtil2.isEmpty(expiryDateStr) ? null : DateUtil.parseDateTime(expiryDateStr));
        batch.setRemarks(remarks);
        batch.setDatetime(StringUtil2.isEmpty(datetimeStr) ? null : DateUtil.parseDateTime(datetimeStr));
        batch.setCurrentStock(DecimalUtil.fromString(currentStock));
        batch.setAddType(addType);
        batch.setEnabled(enabled);
        batch.setDefectiveQuantity(DecimalUtil.fromString(defectiveQuantityStr));

        return batch;
    }

    /**
     * 根据条件查询批次列表
     *
     * @param selection     查询条件
     * @param selectionArgs 查询条件参数
     * @return 批次列表
     */
    public List<SyncProductBatch> queryBatches(String selection, String[] selectionArgs) {
        // Holds every matching batch in the configured sort order, or stays empty when nothing
        // matches.
        List<SyncProductBatch> batchList = new ArrayList<>();
        String orderBy = sortOrder();
        Cursor cursor = db.query(tableName, null, selection, selectionArgs, null, null, orderBy);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    batchList.add(readBatch(cursor));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        return batchList;
    }

    public List<SdkProductBatch> queryProductBatches(String selection, String[] selectionArgs) {
        List<SdkProductBatch> batchList = new ArrayList<>();
        String orderBy = sortOrder();
        Cursor cursor = db.query(tableName, null, selection, selectionArgs, null, null, orderBy);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    SyncProductBatch batch = readBatch(cursor);
                    // Each batch is wrapped with a quantity of zero.
                    batchList.add(new SdkProductBatch(batch,BigDecimal.ZERO));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        return batchList;
    }

    /**
     * Rewrites currentStock from the value already held in memory rather than the stored one: move
     * true subtracts the batch quantity and false adds it, so a current stock of 5 with quantity 2
     * becomes 3 or 7. A null or empty list leaves the table untouched.
     */
    public void adjustStock(List<SdkProductBatch> productBatches, boolean move){
        if (CollectionUtil.isNotEmpty(productBatches)){
            try {
                db.beginTransaction();

                for (SdkProductBatch productBatch : productBatches) {
                    ContentValues cv = new ContentValues();
                    BigDecimal select = productBatch.getProductBatch().getCurrentStock();
                    cv.put("currentStock", DecimalUtil.toDecimalString(move ? select.subtract(productBatch.getQty()) : select.add(productBatch.getQty())));
                    db.update(tableName, cv, "uid=?", new String[]{productBatch.getProductBatch().getUid() + ""});
                }

                // All updates commit together; an exception skips this line, so endTransaction
                // rolls them all back.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    private String sortOrder() {
        String sortOrder = null;
        // Maps AppConfig.sortOrderType 0 to 3 onto one ascending column; any other value returns
        // null, which the queries pass on as no ORDER BY, so rows come back in no set order.
        switch (AppConfig.sortOrderType) {
            case 0:
                sortOrder = "id ASC";
                break;
            case 1:
                sortOrder = "expiryDate ASC";
                break;
            case 2:
                sortOrder = "productionDate ASC";
                break;
            case 3:
                sortOrder = "datetime ASC";
                break;
        }
        return sortOrder;
    }
}
