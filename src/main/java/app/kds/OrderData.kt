/*
 * Holds one order's display data. The type is fixed when the object is built, and the content
 * fields are nullable, start as null and are filled by the caller to suit that type.
 */
package app.kds

import cn.valririo.www.mo.Product
import cn.valririo.www.mo.kdsV2Valririo.KitchenOrderMo
import cn.valririo.www.mo.kdsV2Process.ProcessOrderProductDTO
import cn.valririo.www.mo.process.ProcessOrderMaterialDTO

class OrderData(val type: Int) {
    /**
     * 商品列表
     */
    var products: ArrayList<Product>? = null

    var note: String? = null
    /**
     * 厨房单列表
     */
    var kitchenOrders: List<KitchenOrderMo>? = null

    /**
     * 原料
     */
    var material: ProcessOrderMaterialDTO? = null

    /**
     * 商品
     */
    var processProduct: ProcessOrderProductDTO? = null

    /**
     * An empty companion object that gives a place for companion extension members.
     */
    companion object
}
