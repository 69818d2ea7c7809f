/*
 * Persists takeout order line items (Item) in a SQLite table and rebuilds them on read. insert and
 * update both go through toContentValues, which writes decimals as strings and the attribute list
 * as JSON text. query walks a cursor over every column and reads most of them by fixed position,
 * so those indexes follow the column order of the CREATE TABLE statement. Two indexes, on
 * productName and orderId, back lookups by those columns.
 */
package app.db

import android.content.ContentValues

import cn.valririo.www.util.CursorUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.GsonUtil
import cn.valririo.www.util.StringUtil3
import cn.valririo.www.vo.web_order.Attribute
import cn.valririo.www.vo.web_order.Item

import com.google.gson.reflect.TypeToken

object TakeoutOrderItemTable : BaseDao() {

    init {
        tableName = "takeoutorderItem"
    }

    override fun createTable(): Boolean {
        // Column order here fixes the positions query reads: id is 0, orderId 1, and so on up to
        // totalAmount at 37, so inserting or moving a column before others shifts every later
        // index. orderItemAttributes defaults to '[]', so a row stored without attributes still
        // parses as an empty JSON list.
        val sql = """
            CREATE TABLE IF NOT EXISTS $tableName (
            id INTEGER PRIMARY KEY,
            orderId INTEGER,
            productUid INTEGER,
            productName VARCHAR,
            productBarcode VARCHAR,
            productQuantity DECIMAL(10,5),
            productPrice DECIMAL(10,5),
            eShopSellPrice DECIMAL(10,5), 
            productBuyPrice DECIMAL(10,5),
            productSellPrice DECIMAL(10,5),
            productEShopSellPrice DECIMAL(10,5),
            isCustomerDiscount INT(2) DEFAULT 0,
            customerDiscount DECIMAL(10,5),
            customerPrice DECIMAL(10,5),
            promotionRuleUid INTEGER,
            isCustomerPoint INT(2) DEFAULT 0,
            comment VARCHAR,
            boxNum INTEGER,
            boxPrice DECIMAL(10,5),
            unit VARCHAR,
            manualDiscount DECIMAL(10,5),
            productTotalProfit DECIMAL(10,5),
            productTotalAmount DECIMAL(10,5),
            productDiscount DECIMAL(10,5),
            discountTypes VARCHAR,
            orderItemAttributes TEXT DEFAULT '[]',
            packageNo VARCHAR,
            appliedCustomerPassProductUid INTEGER,
            isNeedPackage INT(2),
            sceneMarketingRule VARCHAR,
            state INT(2),
            packageComboGroupUid INTEGER,
            packageCount DECIMAL(10,5),
            packageUid INTEGER,
            cartId VARCHAR(127),
            productPackageUid INT(19) DEFAULT NULL,
            takeAwayNum DECIMAL(10,5) DEFAULT '0',
            totalAmount DECIMAL(10,5) DEFAULT NULL
            );
        """.trimIndent()
        db.execSQL(sql)
        // IF NOT EXISTS lets createTable run again on an existing database without failing.
        db.execSQL("CREATE INDEX IF NOT EXISTS `takeoutOrderItemProductNameIds` ON `$tableName` (`productName`);")
        db.execSQL("CREATE INDEX IF NOT EXISTS `takeoutOrderItemOrderId` ON `$tableName` (`orderId`);")
        return true
    }

    /**
     * Matches on the item's id, passed as a string argument; returns true when at least one row
     * changed, and false when no row has that id.
     */
    fun update(data: Item): Boolean {
        val id = arrayOf(data.id.toString())
        return db.update(tableName, toContentValues(data), "id=?", id) > 0
    }

    /**
     * The id is written explicitly into the INTEGER PRIMARY KEY column, so an item whose id
     * already exists is not inserted; existing rows go through update.
     */
    fun insert(data: Item) {
        db.insert(tableName, null, toContentValues(data))
    }

    fun query(searchKeywords: String?, values: Array<String>?): MutableList<Item> {
        val result = ArrayList<Item>()
        // Passing null columns selects all columns in table order, which the positional getters
        // below depend on.
        val cursor = db.query(tableName, null, searchKeywords, values, null, null, null)
        cursor?.run {
            if (moveToFirst()) {
                while (isAfterLast.not()) {
                    val item = Item()
                    item.id = getLong(0)
                    item.orderId = getLong(1)
                    item.productUid = getLong(2)
                    item.productName = getString(3)
                    item.productBarcode = getString(4)
                    item.productQuantity = StringUtil3.parseDecimal(getString(5))
                    item.productPrice = StringUtil3.parseDecimal(getString(6))
                    item.eshopSellPrice = StringUtil3.parseDecimal(getString(7))
                    // productBuyPrice is read by name through CursorUtil and written with
                    // decimalToNullableString, unlike the other prices.
                    item.productBuyPrice = CursorUtil.getDecimal(this, "productBuyPrice")
                    item.productSellPrice = StringUtil3.parseDecimal(getString(9))
                    item.productEShopSellPrice = StringUtil3.parseDecimal(getString(10))
                    // Boolean flags were written through ContentValues as 1 or 0, so comparing
                    // with 1 restores them.
                    item.isCustomerDiscount = getInt(11) == 1
                    item.customerDiscount = StringUtil3.parseDecimal(getString(12))
                    item.customerPrice = StringUtil3.parseDecimal(getString(13))
                    item.promotionRuleUid = getLong(14)
                    item.customerPoint = getInt(15) == 1
                    item.comment = getString(16)
                    item.boxNum = getInt(17)
                    item.boxPrice = StringUtil3.parseDecimal(getString(18))
                    item.unit = getString(19)
                    item.manualDiscount = StringUtil3.parseDecimal(getString(20))
                    item.productTotalProfit = StringUtil3.parseDecimal(getString(21))
                    item.productTotalAmount = StringUtil3.parseDecimal(getString(22))
                    item.productDiscount = StringUtil3.parseDecimal(getString(23))
                    item.discountTypes = getString(24)
                    // The TypeToken keeps the element type that a plain class literal would lose,
                    // so Gson builds a list of Attribute instead of generic maps.
                    val type = object : TypeToken<MutableList<Attribute?>?>() {}.type
                    item.attributes = GsonUtil.getGson().fromJson(getString(25), type)
                    // Attributes pass through normalizeAttributes both after parsing here and
                    // before serialising in toContentValues.
                    StringUtil3.normalizeAttributes(item.attributes)
                    item.packageNo = getString(26)
                    item.appliedCustomerPassProductUid = getLong(27)
                    item.isNeedPackage = getInt(28)
                    item.sceneMarketingRule = getString(29)
                    item.state = getInt(30)
                    item.packageComboGroupUid = getLong(31)
                    item.packageCount = DecimalUtil.stringToDecimal(getString(32))
                    item.packageUid = getLong(33)
                    item.cartId = getString(34)
                    // Looked up by name: getColumnIndex returns -1 when the column is absent, and
                    // productPackageUid then keeps the value Item() gave it. Inside apply, this is
                    // the column index.
                    getColumnIndex("productPackageUid").takeIf { it != -1 }?.apply {
                        item.productPackageUid = getLong(this)
                    }
                    item.takeAwayNum = StringUtil3.parseDecimal(getString(36))
                    // A NULL totalAmount leaves the field as Item() set it, rather than parsing a
                    // missing string.
                    if (!isNull(37)) {
                        item.totalAmount = StringUtil3.parseDecimal(getString(37))
                    }
                    result.add(item)
                    moveToNext()
                }
            }
            // Closed inside run after the loop, including when moveToFirst finds no rows and an
            // empty list is returned.
            close()
        }
        return result
    }


    private fun toContentValues(data: Item): ContentValues {
        return ContentValues().apply {
            put("id", data.id)
            put("orderId", data.orderId)
            put("productUid", data.productUid)
            put("productName", data.productName)
            put("productBarcode", data.productBarcode)
            put("productQuantity", DecimalUtil.decimalToString(data.productQuantity))
            put("productPrice", DecimalUtil.decimalToString(data.productPrice))
            put("eShopSellPrice", DecimalUtil.decimalToString(data.eshopSellPrice))
            put("productBuyPrice", DecimalUtil.decimalToNullableString(data.productBuyPrice))
            put("productSellPrice", DecimalUtil.decimalToString(data.productSellPrice))
            put("productEShopSellPrice", DecimalUtil.decimalToString(data.productEShopSellPrice))
            put("isCustomerDiscount", data.isCustomerDiscount)
            put("customerDiscount", DecimalUtil.decimalToString(data.customerDiscount))
            put("customerPrice", DecimalUtil.decimalToString(data.customerPrice))
            put("promotionRuleUid", data.promotionRuleUid)
            put("isCustomerPoint", data.customerPoint)
            put("comment", data.comment)
            put("boxNum", data.boxNum)
            put("boxPrice", DecimalUtil.decimalToString(data.boxPrice))
            put("unit", data.unit)
            put("manualDiscount", DecimalUtil.decimalToString(data.manualDiscount))
            put("productTotalProfit", DecimalUtil.decimalToString(data.productTotalProfit))
            put("productTotalAmount", DecimalUtil.decimalToString(data.productTotalAmount))
            put("productDiscount", DecimalUtil.decimalToString(data.productDiscount))
            put("discountTypes", data.discountTypes)
            // Runs on the caller's list before it is serialised, matching the normalisation
            // applied in query.
            StringUtil3.normalizeAttributes(data.attributes)
            put("orderItemAttributes", GsonUtil.getGson().toJson(data.attributes))
            put("packageNo", data.packageNo)
            put("appliedCustomerPassProductUid", data.appliedCustomerPassProductUid)
            put("isNeedPackage", data.isNeedPackage)
            put("sceneMarketingRule", data.sceneMarketingRule)
            put("state", data.state)
            put("packageComboGroupUid", data.packageComboGroupUid)
            put("packageCount", DecimalUtil.decimalToString(data.packageCount))
            put("packageUid", data.packageUid)
            put("cartId", data.cartId)
            put("productPackageUid", data.productPackageUid)
            put("takeAwayNum", DecimalUtil.decimalToString(data.takeAwayNum))
            // totalAmount is put only when set, so an insert keeps the column's NULL default and
            // an update leaves the stored amount unchanged.
            data.totalAmount?.let { put("totalAmount", DecimalUtil.decimalToString(it)) }
        }
    }
}
