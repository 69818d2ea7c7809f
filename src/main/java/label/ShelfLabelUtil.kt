package label

import android.content.Context
import cn.valririo.www.app.ManagerApp

/** Electronic shelf label bindings: which label codes show which product (stored per product uid). */
object ShelfLabelUtil {
    private const val PREFS = "shelf_label_binding"

    /** The label codes bound to a product; none when it has no label. */
    @JvmStatic
    fun getLabelCodes(productUid: Long): List<String> {
        val text = prefs().getString(productUid.toString(), null) ?: return emptyList()
        return text.split(',').map { it.trim() }.filter { it.isNotEmpty() }
    }

    /** The product shown on a label code, or null when the code is bound to none. */
    fun getProductUid(labelCode: String): Long? {
        for ((key, value) in prefs().all) {
            val codes = (value as? String)?.split(',')?.map { it.trim() } ?: continue
            if (labelCode in codes) {
                return key.toLongOrNull()
            }
        }
        return null
    }

    private fun prefs() = ManagerApp.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
