/*
 * Builds one upload from the products that RamStatic.shelfLabelCache holds for the given label
 * codes and queues it as a single backend request on the app's request queue, then logs how many
 * labels it sent. A single lazily created instance is reached through getInstance.
 */
package label

import api.ApiConfig
import api.ApiRequest
import app.config.RamStatic
import cn.valririo.www.app.ManagerApp
import log.Logger

/** Sends the content of shelf labels (product, price, stock) to the backend, which pushes it to the labels. */
class ShelfLabelSync private constructor() {

    fun upload(labelCodes: List<String>) {
        val labels = ArrayList<Map<String, Any?>>(labelCodes.size)
        for (code in labelCodes) {
            // A code with no cached product is left out, so the cache must be refreshed for these
            // codes first. For example, codes [A, B] with only A cached send one label.
            val product = RamStatic.shelfLabelCache.get(code) ?: continue
            labels.add(
                mapOf(
                    "labelCode" to code,
                    "productUid" to product.uid,
                    "name" to product.name,
                    "barcode" to product.barcode,
                    "sellPrice" to product.sellPrice,
                    "stock" to product.stock
                )
            )
        }
        // With no cached labels, no request is queued and nothing is logged.
        if (labels.isEmpty()) {
            return
        }
        val url = ApiConfig.buildUrl(ApiConfig.baseUrl, PATH)
        // Copies commonParams into a new map, so adding "labels" leaves the shared parameters
        // unchanged.
        val params = HashMap<String, Any>(ApiConfig.commonParams)
        params["labels"] = labels
        ManagerApp.getRequestQueue().add(ApiRequest<Any>(url, params, null, PATH))
        Logger.info("ShelfLabelSync upload ", labels.size, " labels")
    }

    companion object {
        private const val PATH = "pos/v1/shelfLabel/refresh"
        private val syncInstance by lazy { ShelfLabelSync() }

        fun getInstance(): ShelfLabelSync = syncInstance
    }
}
