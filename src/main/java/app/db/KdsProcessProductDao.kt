package app.db

import cn.valririo.www.mo.kdsV2Valririo.KdsProcessProduct

/** The kdsProcessProduct table: the kitchen process flags of a product (plate, cook and their overtimes). */
object KdsProcessProductDao : EntityDao<KdsProcessProduct>("kdsProcessProduct", KdsProcessProduct::class.java) {

    /** The product's row, or null. */
    fun queryByProductUid(productUid: Long): KdsProcessProduct? =
        query("productUid=?", arrayOf(productUid.toString()), null, "1").firstOrNull()
}
