/*
 * Stores the package lines of product orders in a local table and maps them to and from
 * SdkProductOrderPackage objects. insert writes one object as a row, storing decimals as formatted
 * text and the point flag as 0 or 1. query reads matching rows back through readPackage, which
 * parses that text and reads columns by position. updateRefund rewrites only the refund quantity
 * of rows matched by order number and package uid. sumPackageFee totals one order's amounts,
 * scaling down partly refunded packages and leaving out fully refunded ones.
 */
package app.db

import android.content.ContentValues

import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.vo.SdkProductOrderPackage

import com.tencent.wcdb.Cursor

import java.math.BigDecimal

object ProductOrderPackageDao : BaseDao() {
    init {
        tableName = "productorderpackage"
    }

    /**
     * Reads by column index, so the indices must follow the column order in createTable: 0 is id
     * (not read), then 1 for userId through 25 for comment. Adding or reordering a table column
     * means shifting every index here. Decimal columns are stored as text and go through
     * DecimalUtil.parseDecimal.
     */
    private fun readPackage(cursor: Cursor): SdkProductOrderPackage {
        val userId = cursor.getInt(1)
        val productOrderId = cursor.getInt(2)
        val orderNo = cursor.getString(3)
        val productUid = cursor.getLong(4)
        val productName = cursor.getString(5)
        val productQuantity = DecimalUtil.parseDecimal(cursor.getString(6))
        val eShopSellPrice = DecimalUtil.parseDecimal(cursor.getString(7))
        val productBuyPrice = DecimalUtil.parseDecimal(cursor.getString(8))
        val productSellPrice = DecimalUtil.parseDecimal(cursor.getString(9))
        val productTotalProfit = DecimalUtil.parseDecimal(cursor.getString(10))
        val productTotalAmount = DecimalUtil.parseDecimal(cursor.getString(11))
        val productDiscount = DecimalUtil.parseDecimal(cursor.getString(12))
        val isCustomerDiscount = cursor.getInt(13)
        val customerDiscount = DecimalUtil.parseDecimal(cursor.getString(14))
        val customerPrice = DecimalUtil.parseDecimal(cursor.getString(15))
        val customerPointFlag = cursor.getInt(16)
        val usedPoint = DecimalUtil.parseDecimal(cursor.getString(17))
        val discountTypes = cursor.getString(18)
        val packageUserId = cursor.getInt(19)
        val packageUid = cursor.getLong(20)
        val packageOptionName = cursor.getString(21)
        val state = cursor.getInt(22)
        val refundQuantity = DecimalUtil.parseDecimal(cursor.getString(23))
        val refundState = cursor.getInt(24)
        val comment = cursor.getString(25)

        val sdkProductOrderPackage = SdkProductOrderPackage()
        sdkProductOrderPackage.userId = userId
        sdkProductOrderPackage.productOrderId = productOrderId
        sdkProductOrderPackage.orderNo = orderNo
        sdkProductOrderPackage.productUid = productUid
        sdkProductOrderPackage.productName = productName
        sdkProductOrderPackage.productQuantity = productQuantity
        sdkProductOrderPackage.eShopSellPrice = eShopSellPrice
        sdkProductOrderPackage.productBuyPrice = productBuyPrice
        sdkProductOrderPackage.productSellPrice = productSellPrice
        sdkProductOrderPackage.productTotalProfit = productTotalProfit
        sdkProductOrderPackage.productTotalAmount = productTotalAmount
        sdkProductOrderPackage.productDiscount = productDiscount
        sdkProductOrderPackage.isCustomerDiscount = isCustomerDiscount
        sdkProductOrderPackage.customerDiscount = customerDiscount
        sdkProductOrderPackage.customerPrice = customerPrice
        // Only a stored 1 gives true; any other value gives false. This mirrors insert, which
        // writes 1 or 0.
        sdkProductOrderPackage.isCustomerPoint = customerPointFlag == 1
        sdkProductOrderPackage.usedPoint = usedPoint
        sdkProductOrderPackage.discountTypes = discountTypes
        sdkProductOrderPackage.packageUserId = packageUserId
        sdkProductOrderPackage.packageUid = packageUid
        sdkProductOrderPackage.packageOptionName = packageOptionName
        sdkProductOrderPackage.state = state
        sdkProductOrderPackage.refundQuantity = refundQuantity
        sdkProductOrderPackage.refundState = refundState
        sdkProductOrderPackage.comment = comment
        return sdkProductOrderPackage
    }

    /**
     * Decimal columns hold the text written by DecimalUtil.formatDecimal. When an insert leaves
     * them out, state defaults to 0, refundQuantity to '0.00' and refundState to '-2'. Under
     * SQLite type affinity, the declared lengths such as VARCHAR(32) are not enforced.
     */
    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS " + tableName +
                " (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`userId` INT(10) NOT NULL," +
                "`productOrderId` INT(10) NOT NULL," +
                "`orderNo` VARCHAR(32) NOT NULL," +
                "`productUid` BIGINT(19) NOT NULL," +
                "`productName` VARCHAR(255) DEFAULT NULL," +
                "`productQuantity` DECIMAL(10,2) DEFAULT NULL," +
                "`eShopSellPrice` DECIMAL(10,2) DEFAULT NULL," +
                "`productBuyPrice` DECIMAL(10,2) DEFAULT NULL," +
                "`productSellPrice` DECIMAL(10,2) DEFAULT NULL," +
                "`productTotalProfit` DECIMAL(10,2) DEFAULT NULL," +
                "`productTotalAmount` DECIMAL(10,2) DEFAULT NULL," +
                "`productDiscount` DECIMAL(10,2) DEFAULT NULL," +
                "`isCustomerDiscount` INT(1) DEFAULT NULL," +
                "`customerDiscount` DECIMAL(10,2) DEFAULT NULL," +
                "`customerPrice` DECIMAL(10,2) DEFAULT NULL," +
                "`isCustomerPoint` SMALLINT(1) DEFAULT NULL," +
                "`usedPoint` DECIMAL(10,2) DEFAULT NULL," +
                "`discountTypes` VARCHAR(5000) DEFAULT NULL," +
                "`packageUserId` INT(10) DEFAULT NULL," +
                "`packageUid` BIGINT(19) DEFAULT NULL," +
                "`packageOptionName` VARCHAR(50) DEFAULT NULL," +
                "`state` SMALLINT(4) NOT NULL DEFAULT 0," +
                "`refundQuantity` DECIMAL(10,2) DEFAULT '0.00'," +
                "`refundState` SMALLINT(4) DEFAULT '-2'," +
                "`comment` VARCHAR(300) DEFAULT NULL" +
                ");"
        )
        return true
    }

    /**
     * The existence check and the update use the same selection and arguments. With no matching
     * row the method returns without writing. Only refundQuantity is changed, so refundState and
     * the stored amounts stay as they were.
     */
    fun updateRefund(sdkProductOrderPackage: SdkProductOrderPackage) {
        val selection = "orderNo=? AND packageUid=?"
        val args = arrayOf(sdkProductOrderPackage.orderNo, sdkProductOrderPackage.packageUid.toString())
        if (query(selection, args).isEmpty()) {
            return
        }
        val values = ContentValues()
        values.put("refundQuantity", DecimalUtil.formatDecimal(sdkProductOrderPackage.refundQuantity))
        db.update(tableName, values, selection, args)
    }

    /**
     * Sums productTotalAmount over the order's rows. Rows with a null or non-positive refund add
     * their full amount. For example, two rows with amounts 12.00 and 8.00 and no refunds give
     * 20.00.
     */
    fun sumPackageFee(webOrderNo: String): BigDecimal {
        var total = BigDecimal.ZERO
        val list = query("orderNo=?", arrayOf(webOrderNo))
        if (CollectionUtil.isNotEmpty(list)) {
            for (packageOrder in list) {
                val quantity = packageOrder.productQuantity
                val refundQuantity = packageOrder.refundQuantity
                // Partly refunded packages only count the quantity that is left
                if (refundQuantity != null && refundQuantity.signum() > 0) {
                    val leftQuantity = quantity.subtract(refundQuantity)
                    // A left quantity of zero or less skips the row. This also means the division
                    // below never runs with a zero quantity, because a zero quantity with a
                    // positive refund leaves a negative remainder.
                    if (leftQuantity.signum() > 0) {
                        // The unit amount is divided to 9 decimal places with rounding mode 4
                        // (ROUND_HALF_UP) before multiplying. For example, quantity 3, amount
                        // 30.00 and refund 1 give left 2, unit 10.000000000, and 20.000000000
                        // added to the total.
                        val leftAmount = leftQuantity.multiply(
                            packageOrder.productTotalAmount.divide(quantity, 9, 4)
                        )
                        // These assignments change only the objects query built for this call.
                        // Nothing is written back to the table.
                        packageOrder.productQuantity = leftQuantity
                        packageOrder.productTotalAmount = leftAmount
                        packageOrder.productTotalProfit = leftAmount
                    } else {
                        // Fully or over-refunded rows add nothing to the total.
                        continue
                    }
                }
                total = total.add(packageOrder.productTotalAmount)
            }
        }
        return total
    }

    /**
     * The userId column is always stored as 0, not the object's userId. There is no existence
     * check and the insert result is not read, so calling it twice for one package stores two
     * rows.
     */
    fun insert(sdkProductOrderPackage: SdkProductOrderPackage) {
        val values = ContentValues()
        values.put("userId", 0)
        values.put("productOrderId", sdkProductOrderPackage.productOrderId)
        values.put("orderNo", sdkProductOrderPackage.orderNo)
        values.put("productUid", sdkProductOrderPackage.productUid)
        values.put("productName", sdkProductOrderPackage.productName)
        values.put("productQuantity", DecimalUtil.formatDecimal(sdkProductOrderPackage.productQuantity))
        values.put("eShopSellPrice", DecimalUtil.formatDecimal(sdkProductOrderPackage.eShopSellPrice))
        values.put("productBuyPrice", DecimalUtil.formatDecimal(sdkProductOrderPackage.productBuyPrice))
        values.put("productSellPrice", DecimalUtil.formatDecimal(sdkProductOrderPackage.productSellPrice))
        values.put("productTotalProfit", DecimalUtil.formatDecimal(sdkProductOrderPackage.productTotalProfit))
        values.put("productTotalAmount", DecimalUtil.formatDecimal(sdkProductOrderPackage.productTotalAmount))
        values.put("productDiscount", DecimalUtil.formatDecimal(sdkProductOrderPackage.productDiscount))
        values.put("isCustomerDiscount", sdkProductOrderPackage.isCustomerDiscount)
        values.put("customerDiscount", DecimalUtil.formatDecimal(sdkProductOrderPackage.customerDiscount))
        values.put("customerPrice", DecimalUtil.formatDecimal(sdkProductOrderPackage.customerPrice))
        values.put("isCustomerPoint", if (sdkProductOrderPackage.isCustomerPoint) 1 else 0)
        values.put("usedPoint", DecimalUtil.formatDecimal(sdkProductOrderPackage.usedPoint))
        values.put("discountTypes", sdkProductOrderPackage.discountTypes)
        values.put("packageUserId", sdkProductOrderPackage.packageUserId)
        values.put("packageUid", sdkProductOrderPackage.packageUid)
        values.put("packageOptionName", sdkProductOrderPackage.packageOptionName)
        values.put("state", sdkProductOrderPackage.state)
        values.put("refundQuantity", DecimalUtil.formatDecimal(sdkProductOrderPackage.refundQuantity))
        values.put("refundState", sdkProductOrderPackage.refundState)
        values.put("comment", sdkProductOrderPackage.comment)
        db.insert(tableName, null, values)
    }

    /**
     * Selects all columns, which readPackage needs in table order. searchKeywords is used as the
     * WHERE clause with values bound to its placeholders, and null matches every row. A null
     * cursor or no match gives an empty list.
     */
    fun query(searchKeywords: String?, values: Array<String>): java.util.ArrayList<SdkProductOrderPackage> {
        val packages = java.util.ArrayList<SdkProductOrderPackage>(16)
        val cursor = db.query(tableName, arrayOf("*"), searchKeywords, values, null, null, null)
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    packages.add(readPackage(cursor))
                    cursor.moveToNext()
                }
            }
            // Closed only after every row has been copied into a new object, so the list does not
            // depend on the cursor.
            cursor.close()
        }
        return packages
    }
}
