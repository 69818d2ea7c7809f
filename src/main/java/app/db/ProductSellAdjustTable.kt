/*
 * Stores per-product sell adjustment rows, one per product uid and batch number, and maps them to
 * ProductSellAdjust objects. query reads columns by position, so its indexes must follow the
 * column order in createTable.
 */
package app.db

import cn.valririo.www.mo.ProductSellAdjust
import cn.valririo.www.util.DateUtil

import java.math.BigDecimal

object ProductSellAdjustTable : BaseDao() {

    init {
        tableName = "productSellAdjust"
    }

    override fun createTable(): Boolean {
        // The updateDatetime default is interpolated when createTable runs, so it is one fixed
        // timestamp, not each row's insert time.
        val sql = "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`productUid` INT(19) NOT NULL," +
                "`subQty` DECIMAL(9,5) DEFAULT '0'," +
                "`adjustQty` DECIMAL(9,5) DEFAULT '0'," +
                "`hasSub` TINYINT(2) DEFAULT '0'," +
                "`productUnitUid` BIGINT(19)," +
                "`productUnitName` VARCHAR(32)," +
                "`updateDatetime` DATETIME DEFAULT '${DateUtil.getDateTimeStr()}'," +
                "`isAuto` TINYINT(2) DEFAULT NULL," +
                "`batchNo` VARCHAR(32) DEFAULT ''," +
                "UNIQUE(productUid, batchNo)" +
                ");"
        db.execSQL(sql)
        return true
    }


    @JvmOverloads
    fun deleteByProductUidAndBatchNo(productUid: Long, batchNo: String? = null) {
        // A null batchNo matches only rows holding the '' default, not every batch; e.g. (5, null)
        // runs "productUid=? AND batchNo=''" with ["5"].
        val r = if (batchNo == null) "batchNo=''" else "batchNo=?"
        val args = if (batchNo == null) arrayOf(productUid.toString()) else arrayOf(productUid.toString(), batchNo)
        db.delete(tableName, "productUid=? AND $r", args)
    }


    fun query(search: String?, keywords: Array<String?>?): ArrayList<ProductSellAdjust?> {
        val list = ArrayList<ProductSellAdjust?>()
        // batchNo is passed as the GROUP BY clause, so rows sharing a batchNo come back as one.
        val cursor = db.query(tableName, null, search, keywords, "batchNo", null, null)
        if (cursor.moveToFirst()) {
            while (cursor.isAfterLast.not()) {
                // Column 0 (id) and column 9 (batchNo) are skipped, and each flag is true only
                // when stored as 1.
                list.add(
                    ProductSellAdjust(
                        cursor.getLong(1),
                        BigDecimal(cursor.getString(2)),
                        BigDecimal(cursor.getString(3)),
                        cursor.getInt(4) == 1,
                        cursor.getLong(5),
                        cursor.getString(6),
                        cursor.getString(7),
                        cursor.getInt(8) == 1
                    )
                )
                cursor.moveToNext()
            }
        }
        cursor.close()
        return list
    }

    /**
     * Takes the null-batch branch, so only the product's row with an empty batchNo is removed.
     */
    fun deleteByProductUid(productUid: Long) {
        deleteByProductUidAndBatchNo(productUid)
    }

}
