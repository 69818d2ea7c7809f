/*
 * Stores refund lines of pending orders in a local SQLite table and rebuilds
 * PendingOrderRefundItem objects from its rows. toContentValues is the only object-to-row mapping,
 * and insert and update both use it. Every write path (insertAll, save, saveAll,
 * replaceAllForOrder) ends in one of those two calls. Reads go back by column position, so the
 * column order in createTable must stay in step with findByKeywords and queryItems. Quantities and
 * most prices are written as plain decimal strings, buyPrice as a double, and product attributes
 * as a JSON array; findByKeywords also joins the cate table to fill isWeighing and looks up each
 * attribute's stored value.
 */
package app.dao

import android.content.ContentValues
import app.db.BaseDao
import app.db.ProductAttributeDao
import cn.valririo.www.hostclient.objects.PendingOrderRefundItem
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.GsonUtil
import cn.valririo.www.vo.SdkProductAttribute
import com.google.gson.reflect.TypeToken

object PendingOrderRefundItemDao : BaseDao() {
    init {
        tableName = "pendingOrderRefundItem"
    }

    /**
     * Shared by insert and update, so a field added here is written on both paths. id is not
     * mapped: SQLite assigns it on insert, and update never changes it.
     */
    private fun toContentValues(pendingOrderRefundItem: PendingOrderRefundItem): ContentValues {
        val values = ContentValues()

        values.put("userId", pendingOrderRefundItem.userId)
        values.put("uid", pendingOrderRefundItem.uid)
        values.put("pendingOrderUid", pendingOrderRefundItem.pendingOrderUid)
        values.put("pendingOrderItemUid", pendingOrderRefundItem.pendingOrderItemUid)
        values.put("productUid", pendingOrderRefundItem.productUid)
        values.put("productName", pendingOrderRefundItem.productName)
        // Decimal fields other than buyPrice are stored as the strings DecimalUtil.toPlainString
        // returns. The DECIMAL columns have numeric affinity in SQLite, so numeric-looking text is
        // kept as a number, and the readers rely on that when they call getDouble on the prices.
        values.put("refundQuantity", DecimalUtil.toPlainString(pendingOrderRefundItem.refundQuantity))
        values.put("refundTime", pendingOrderRefundItem.refundTime)
        values.put("createdDateTime", pendingOrderRefundItem.createdDateTime)
        values.put("updatedDateTime", pendingOrderRefundItem.updatedDateTime)
        values.put("cashierUid", pendingOrderRefundItem.cashierUid)
        values.put("updatedBy", pendingOrderRefundItem.updatedBy)
        values.put("buyPrice", DecimalUtil.toDoubleValue(pendingOrderRefundItem.buyPrice))
        values.put("systemPrice", DecimalUtil.toPlainString(pendingOrderRefundItem.systemPrice))
        values.put("sellPrice", DecimalUtil.toPlainString(pendingOrderRefundItem.sellPrice))
        values.put("customerPrice", DecimalUtil.toPlainString(pendingOrderRefundItem.customerPrice))
        values.put("barcode", pendingOrderRefundItem.barcode)
        values.put("remark", pendingOrderRefundItem.remark)
        // Serialised with Gson as JSON; a null list becomes the text "null", which findByKeywords
        // parses back to null.
        values.put("productAttributes", GsonUtil.gson().toJson(pendingOrderRefundItem.productAttributes))
        values.put("promotionComboGroupBatchNo", pendingOrderRefundItem.promotionComboGroupBatchNo)
        values.put("promotionComboGroupUid", pendingOrderRefundItem.promotionComboGroupUid)
        values.put("promotionComboGroupRuleUid", pendingOrderRefundItem.promotionComboGroupRuleUid)
        values.put("promotionComboGroupName", pendingOrderRefundItem.promotionComboGroupName)
        values.put("promotionComboGroupSystemPrice", DecimalUtil.toPlainString(pendingOrderRefundItem.promotionComboGroupSystemPrice))
        values.put("promotionComboGroupSellPrice", DecimalUtil.toPlainString(pendingOrderRefundItem.promotionComboGroupSellPrice))
        values.put("promotionComboGroupQuantity", DecimalUtil.toPlainString(pendingOrderRefundItem.promotionComboGroupQuantity))
        return values
    }

    override fun createTable(): Boolean {
        // Column order here fixes the positions the readers use: id is 0, uid is 1, and so on up
        // to promotionComboGroupQuantity at 26. A new column must go at the end, or every index
        // after it shifts. uid has no UNIQUE constraint, so several rows may share one uid.
        db.execSQL(
            """CREATE TABLE IF NOT EXISTS $tableName(
                    id INTEGER PRIMARY KEY AUTOINCREMENT,
                    uid INTEGER NOT NULL,
                    userId INT NOT NULL,
                    pendingOrderUid INTEGER NOT NULL,
                    pendingOrderItemUid INTEGER NOT NULL,
                    productUid INTEGER NOT NULL,
                    productName VARCHAR(50),
                    refundQuantity DECIMAL(10,4),
                    refundTime TEXT,
                    createdDateTime TEXT,
                    updatedDateTime TEXT,
                    cashierUid INTEGER,
                    updatedBy VARCHAR(255),
                    buyPrice DECIMAL,
                    systemPrice DECIMAL,
                    sellPrice DECIMAL,
                    customerPrice DECIMAL,
                    barcode VARCHAR(50),
                    remark VARCHAR(500),
                    productAttributes TEXT,
                    promotionComboGroupBatchNo VARCHAR(50),
                    promotionComboGroupUid INTEGER,
                    promotionComboGroupRuleUid INTEGER,
                    promotionComboGroupName VARCHAR(50),
                    promotionComboGroupSystemPrice DECIMAL,
                    promotionComboGroupSellPrice DECIMAL,
                    promotionComboGroupQuantity DECIMAL(10,4)
                    );
                """.trimIndent()
        )

        // Serves the per-order delete in replaceAllForOrder and other lookups filtered by
        // pendingOrderUid.
        db.execSQL("CREATE INDEX IF NOT EXISTS `${tableName}_OrderUidIdx` ON `$tableName` (`pendingOrderUid`);")
        return true
    }

    /**
     * Deletes every stored refund line of the order, then inserts the given list. No transaction
     * is opened here. If the third insert fails, the method returns false with the first two new
     * rows stored and the old rows already gone. An empty list just clears the order and returns
     * true. The items' own pendingOrderUid is not checked against the argument.
     */
    fun replaceAllForOrder(pendingOrderUid: Long, pendingOrderRefundItems: List<PendingOrderRefundItem>): Boolean {
        db.delete(tableName, "pendingOrderUid=?", arrayOf(pendingOrderUid.toString()))
        return insertAll(pendingOrderRefundItems)
    }

    /**
     * Overwrites every mapped column of all rows whose uid matches and returns how many rows
     * changed. It returns 0 when none match, and save uses that 0 to fall back to insert.
     */
    fun update(pendingOrderRefundItem: PendingOrderRefundItem): Int {
        return db.update(
            tableName,
            toContentValues(pendingOrderRefundItem),
            "uid=?",
            arrayOf(pendingOrderRefundItem.uid.toString())
        )
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails.
     */
    fun insert(pendingOrderRefundItem: PendingOrderRefundItem): Long {
        return db.insert(tableName, null, toContentValues(pendingOrderRefundItem))
    }

    /**
     * Stops at the first failed insert and returns false; items before it stay stored, and items
     * after it are not tried. An empty list returns true.
     */
    fun insertAll(pendingOrderRefundItems: List<PendingOrderRefundItem>): Boolean {
        for (pendingOrderRefundItem in pendingOrderRefundItems) {
            if (insert(pendingOrderRefundItem) <= -1) return false
        }
        return true
    }

    // Updates the row with the same uid, inserting it when none exists
    fun save(pendingOrderRefundItem: PendingOrderRefundItem): Boolean {
        return update(pendingOrderRefundItem) > 0 || insert(pendingOrderRefundItem) > -1L
    }

    /**
     * Same stop-at-first-failure rule as insertAll, but each item is upserted by uid through save.
     */
    fun saveAll(pendingOrderRefundItems: List<PendingOrderRefundItem>): Boolean {
        for (pendingOrderRefundItem in pendingOrderRefundItems) {
            if (!save(pendingOrderRefundItem)) return false
        }
        return true
    }

    /**
     * searchKeywords is spliced verbatim after where, and its ? placeholders are bound from
     * keywords. Because cate is joined, a condition on productUid must be written as
     * pri.productUid. A null searchKeywords becomes the text "where null", which matches no rows.
     * The left join keeps refund lines that have no cate row, and it yields one result per
     * matching cate row.
     */
    fun findByKeywords(searchKeywords: String?, keywords: Array<String>?): List<PendingOrderRefundItem> {
        val pendingOrderRefundItems = mutableListOf<PendingOrderRefundItem>()
        val cursor = db.rawQuery(
            "select pri.*, cate.isWeighing from pendingOrderRefundItem pri left join cate on pri.productUid=cate.productUid where $searchKeywords",
            keywords
        )
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    val pendingOrderRefundItem = PendingOrderRefundItem()

                    // These positions match createTable because pri.* comes first in the select
                    // list. id at 0 is not read, and cate.isWeighing comes after the table's 27
                    // columns.
                    pendingOrderRefundItem.uid = cursor.getLong(1)
                    pendingOrderRefundItem.userId = cursor.getInt(2)
                    pendingOrderRefundItem.pendingOrderUid = cursor.getLong(3)
                    pendingOrderRefundItem.pendingOrderItemUid = cursor.getLong(4)
                    pendingOrderRefundItem.productUid = cursor.getLong(5)
                    pendingOrderRefundItem.productName = cursor.getString(6)
                    // Quantities are read back as text and parsed, while prices go through
                    // getDouble and fromDouble, matching how each was written.
                    pendingOrderRefundItem.refundQuantity = DecimalUtil.parseDecimal(cursor.getString(7))
                    pendingOrderRefundItem.refundTime = cursor.getString(8)
                    pendingOrderRefundItem.createdDateTime = cursor.getString(9)
                    pendingOrderRefundItem.updatedDateTime = cursor.getString(10)
                    pendingOrderRefundItem.cashierUid = cursor.getLong(11)
                    pendingOrderRefundItem.updatedBy = cursor.getString(12)
                    pendingOrderRefundItem.buyPrice = DecimalUtil.fromDouble(cursor.getDouble(13))
                    pendingOrderRefundItem.systemPrice = DecimalUtil.fromDouble(cursor.getDouble(14))
                    pendingOrderRefundItem.sellPrice = DecimalUtil.fromDouble(cursor.getDouble(15))
                    pendingOrderRefundItem.customerPrice = DecimalUtil.fromDouble(cursor.getDouble(16))
                    pendingOrderRefundItem.barcode = cursor.getString(17)
                    pendingOrderRefundItem.remark = cursor.getString(18)

                    val productAttributesJson = cursor.getString(19)
                    // Null or empty text leaves productAttributes as a new object has it, while
                    // the JSON text "null" parses to null and is assigned as null.
                    if (!productAttributesJson.isNullOrEmpty()) {
                        val type = object : TypeToken<MutableList<SdkProductAttribute?>?>() {
                        }.type
                        val productAttributes = GsonUtil.gson().fromJson<MutableList<SdkProductAttribute>>(
                            productAttributesJson,
                            type
                        )

                        // Each attribute costs one ProductAttributeDao query by uid, so a row with
                        // three attributes runs three extra queries. originalAttributeValue takes
                        // the first match and stays unset when no attribute with that uid is
                        // stored.
                        productAttributes?.forEach {
                            val attributes = ProductAttributeDao.getInstance()
                                .query("uid=?", arrayOf(it.uid.toString()))
                            if (attributes.isNotEmpty()) {
                                it.originalAttributeValue = attributes[0].attributeValue
                            }
                        }

                        pendingOrderRefundItem.productAttributes = productAttributes
                    }

                    pendingOrderRefundItem.promotionComboGroupBatchNo = cursor.getString(20)
                    pendingOrderRefundItem.promotionComboGroupUid = cursor.getLong(21)
                    pendingOrderRefundItem.promotionComboGroupRuleUid = cursor.getLong(22)
                    pendingOrderRefundItem.promotionComboGroupName = cursor.getString(23)
                    pendingOrderRefundItem.promotionComboGroupSystemPrice = DecimalUtil.fromDouble(cursor.getDouble(24))
                    pendingOrderRefundItem.promotionComboGroupSellPrice = DecimalUtil.fromDouble(cursor.getDouble(25))
                    pendingOrderRefundItem.promotionComboGroupQuantity = DecimalUtil.parseDecimal(cursor.getString(26))

                    // Looked up by name rather than by position; when there is no cate row, the
                    // left join leaves this column NULL.
                    pendingOrderRefundItem.isWeighing = cursor.getInt(cursor.getColumnIndex("isWeighing")) == 1
                    pendingOrderRefundItems.add(pendingOrderRefundItem)
                } while (cursor.moveToNext())
            }
            cursor.close()
        }

        return pendingOrderRefundItems
    }

    /**
     * Queries this table alone, without the join, and fills only uid through updatedDateTime
     * (positions 1 to 10). Price, barcode, attribute and combo fields keep the values a new
     * PendingOrderRefundItem has.
     */
    fun queryItems(searchKeywords: String?, keywords: Array<String>?): List<PendingOrderRefundItem> {
        val pendingOrderRefundItems = mutableListOf<PendingOrderRefundItem>()
        val cursor = db.query(tableName, null, searchKeywords, keywords, null, null, null)
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    val pendingOrderRefundItem = PendingOrderRefundItem()

                    pendingOrderRefundItem.uid = cursor.getLong(1)
                    pendingOrderRefundItem.userId = cursor.getInt(2)
                    pendingOrderRefundItem.pendingOrderUid = cursor.getLong(3)
                    pendingOrderRefundItem.pendingOrderItemUid = cursor.getLong(4)
                    pendingOrderRefundItem.productUid = cursor.getLong(5)
                    pendingOrderRefundItem.productName = cursor.getString(6)
                    pendingOrderRefundItem.refundQuantity = DecimalUtil.parseDecimal(cursor.getString(7))
                    pendingOrderRefundItem.refundTime = cursor.getString(8)
                    pendingOrderRefundItem.createdDateTime = cursor.getString(9)
                    pendingOrderRefundItem.updatedDateTime = cursor.getString(10)

                    pendingOrderRefundItems.add(pendingOrderRefundItem)
                } while (cursor.moveToNext())
            }
            cursor.close()
        }

        return pendingOrderRefundItems
    }

    /**
     * Removes the refund lines of every order, not just one.
     */
    fun deleteAll() {
        db.delete(tableName, null, null)
    }

    /**
     * searchKeywords is a where clause whose ? placeholders are bound from keywords; a null clause
     * makes SQLiteDatabase.delete remove every row.
     */
    fun deleteByKeywords(searchKeywords: String?, keywords: Array<String>?) {
        db.delete(tableName, searchKeywords, keywords)
    }
}
