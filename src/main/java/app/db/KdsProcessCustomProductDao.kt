package app.db

import cn.leapad.valririo.sync.entity.SyncKdsProcessCustomProduct

/** The kdsProcessCustomProduct table: each product's own kitchen process settings (plate and cook), as synced. */
object KdsProcessCustomProductDao : EntityDao<SyncKdsProcessCustomProduct>(
    "kdsProcessCustomProduct", SyncKdsProcessCustomProduct::class.java
) {

    fun queryByProductUid(productUid: Long): List<SyncKdsProcessCustomProduct> =
        query("productUid=?", arrayOf(productUid.toString()))
}
