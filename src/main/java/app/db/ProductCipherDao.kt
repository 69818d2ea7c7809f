package app.db

import cn.leapad.valririo.sync.entity.SyncProductProduceCipher

/**
 * The productProduceCipher table: the production ciphers (make-notes codes) of products. Type 1 is a
 * product's base cipher, type 2 an attribute's, type 3 a product's cipher for a set of attributes;
 * each row names the cipher group its text comes from.
 */
class ProductCipherDao private constructor() :
    EntityDao<SyncProductProduceCipher>("productProduceCipher", SyncProductProduceCipher::class.java) {

    companion object {
        @JvmStatic
        val instance: ProductCipherDao by lazy { ProductCipherDao().also { it.createTable() } }
    }
}
