/*
 * Stores the sub-items of takeout order items (ProductOrderItemTakeawaySubItem) in their own
 * SQLite table, linked by productOrderId and productOrderItemId. insert builds ContentValues with
 * decimals as strings and attributes as JSON. query rebuilds objects from a full-column cursor
 * read mostly by position, so its indexes follow the CREATE TABLE order. Rows are only inserted
 * and queried here.
 */
package app.db

import android.content.ContentValues

import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.GsonUtil
import cn.valririo.www.util.CursorUtil
import cn.valririo.www.util.StringUtil3
import cn.valririo.www.vo.web_order.Attribute
import cn.valririo.www.vo.web_order.ProductOrderItemTakeawaySubItem

import com.google.gson.reflect.TypeToken

object TakeoutOrderItemTakeawaySubItemTable : BaseDao() {

    /**
     * One Gson instance is kept for both serialising and parsing attributes.
     */
    private val gson = GsonUtil.getGson()

    init {
        tableName = "takeoutOrderItemTakeawaySubItem"
    }

    override fun createTable(): Boolean {
        // Positions run from id at 0 to attributes at 16, and query reads columns at these
        // indexes, so moving a column shifts them. attributes defaults to '[]'.
        val sql = """
            CREATE TABLE IF NOT EXISTS $tableName (
            id INTEGER PRIMARY KEY,
            productOrderId INTEGER,
            productOrderItemId INTEGER,
            productName VARCHAR,
            productUid INTEGER,
            productBarcode VARCHAR,
            comment VARCHAR,
            eShopSellPrice DECIMAL(10,5),
            productEShopSellPrice DECIMAL(10,5),
            productBuyPrice DECIMAL(10,5),
            productSellPrice DECIMAL(10,5),
            productTotalAmount DECIMAL(10,5),
            productTotalProfit DECIMAL(10,5),
            productQuantity DECIMAL(10,5),
            manualDiscount DECIMAL(10,5),
            discountTypes VARCHAR,
            attributes TEXT DEFAULT '[]'
            );
        """.trimIndent()
        db.execSQL(sql)
        return true
    }

    fun insert(data: ProductOrderItemTakeawaySubItem) {
        val value = ContentValues().apply {
            // The id comes from the object into the INTEGER PRIMARY KEY column, so a second insert
            // with the same id fails.
            put("id", data.id)
            put("productOrderId", data.productOrderId)
            put("productOrderItemId", data.productOrderItemId)
            put("productName", data.productName)
            put("productUid", data.productUid)
            put("productBarcode", data.productBarcode)
            put("comment", data.comment)
            // eShopSellPrice goes through the geteShopSellPrice/seteShopSellPrice pair rather than
            // a Kotlin property.
            put("eShopSellPrice", DecimalUtil.decimalToString(data.geteShopSellPrice()))
            put("productEShopSellPrice", DecimalUtil.decimalToString(data.productEShopSellPrice))
            put("productBuyPrice", DecimalUtil.decimalToNullableString(data.productBuyPrice))
            put("productSellPrice", DecimalUtil.decimalToString(data.productSellPrice))
            put("productTotalAmount", DecimalUtil.decimalToString(data.productTotalAmount))
            put("productTotalProfit", DecimalUtil.decimalToString(data.productTotalProfit))
            put("productQuantity", DecimalUtil.decimalToString(data.productQuantity))
            put("manualDiscount", DecimalUtil.decimalToString(data.manualDiscount))
            put("discountTypes", data.discountTypes)
            // Null attributes are left out, so the column default '[]' is stored; query then
            // parses it to an empty list instead of null.
            if(data.attributes!=null){
                put("attributes", gson.toJson(data.attributes))
            }
        }
        db.insert(tableName, null, value)
    }

    fun query(searchKeywords: String?, values: Array<String>?): MutableList<ProductOrderItemTakeawaySubItem> {
        val result = ArrayList<ProductOrderItemTakeawaySubItem>()
        // Null searchKeywords and values return every row.
        val cursor = db.query(tableName, null, searchKeywords, values, null, null, null)
        // Built once per query rather than per row, it carries the generic List<Attribute> type
        // that Gson needs to create Attribute elements.
        val type = object : TypeToken<MutableList<Attribute>>() {}.type
        cursor?.run {
            if (moveToFirst()) {
                while (isAfterLast.not()) {
                    val item = ProductOrderItemTakeawaySubItem()
                    item.id = getLong(0)
                    item.productOrderId = getLong(1)
                    item.productOrderItemId = getLong(2)
                    item.productName = getString(3)
                    item.productUid = getLong(4)
                    item.productBarcode = getString(5)
                    item.comment = getString(6)
                    item.seteShopSellPrice(StringUtil3.parseDecimal(getString(7)))
                    item.productEShopSellPrice = StringUtil3.parseDecimal(getString(8))
                    // Index 9 is read by name through CursorUtil, pairing with
                    // decimalToNullableString on insert.
                    item.productBuyPrice = CursorUtil.getDecimal(this, "productBuyPrice")
                    item.productSellPrice = StringUtil3.parseDecimal(getString(10))
                    item.productTotalAmount = StringUtil3.parseDecimal(getString(11))
                    item.productTotalProfit = StringUtil3.parseDecimal(getString(12))
                    item.productQuantity = StringUtil3.parseDecimal(getString(13))
                    item.manualDiscount = StringUtil3.parseDecimal(getString(14))
                    item.discountTypes = getString(15)
                    item.attributes = gson.fromJson(getString(16), type)
                    result.add(item)
                    moveToNext()
                }
            }
            // The cursor is closed after the loop, also when no row matched.
            close()
        }
        return result
    }

}
