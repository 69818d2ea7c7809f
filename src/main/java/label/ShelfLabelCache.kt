package label

import app.db.ProductDao
import cn.valririo.www.vo.SdkProduct
import java.util.concurrent.ConcurrentHashMap

/** The product each shelf label currently shows, keyed by label code. */
class ShelfLabelCache {
    private val products = ConcurrentHashMap<String, SdkProduct>()

    /** Reloads the bound product of each label code from the database; a code bound to no product is dropped. */
    fun refresh(labelCodes: List<String>) {
        for (code in labelCodes) {
            val productUid = ShelfLabelUtil.getProductUid(code)
            val product = productUid?.let { ProductDao.getInstance().queryProduct("uid=?", arrayOf(it.toString())) }
            if (product == null) {
                products.remove(code)
            } else {
                products[code] = product
            }
        }
    }

    fun get(labelCode: String): SdkProduct? = products[labelCode]
}
