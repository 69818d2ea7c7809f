package app.db

import cn.valririo.www.vo.SdkProductAutoSellOff

/** The store of the products set to sell off automatically (see welsator.SellOffSync). */
object DatabaseHelper2 {
    @JvmStatic
    val dao: ProductAutoSellOffDao
        get() = ProductAutoSellOffDao
}

/** The productAutoSellOff table: one row per product, keyed by productUid. */
object ProductAutoSellOffDao : EntityDao<SdkProductAutoSellOff>("productAutoSellOff", SdkProductAutoSellOff::class.java) {

    init {
        createTable()
    }

    fun queryList(selection: String, selectionArgs: Array<String>): List<SdkProductAutoSellOff> =
        query(selection, selectionArgs)

    /** Stores the rows, each replacing the row of the same product. */
    @Synchronized
    fun replaceAll(list: List<SdkProductAutoSellOff>) {
        db.beginTransaction()
        try {
            for (item in list) {
                delete("productUid=?", arrayOf(item.productUid.toString()))
                save(item)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /** Writes the rows' new values over the stored rows of the same products. */
    @Synchronized
    fun updateAll(list: List<SdkProductAutoSellOff>) {
        db.beginTransaction()
        try {
            for (item in list) {
                db.update(tableName, toValues(item), "productUid=?", arrayOf(item.productUid.toString()))
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    @Synchronized
    fun deleteByUids(productUids: List<Long>): Int {
        if (productUids.isEmpty()) {
            return 0
        }
        val marks = productUids.joinToString(",") { "?" }
        return delete("productUid IN ($marks)", productUids.map { it.toString() }.toTypedArray())
    }
}
