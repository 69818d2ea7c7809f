package app.db

import cn.valririo.www.mo.SdkProductNutrient
import java.math.BigDecimal

/**
 * The productNutrient table: the nutrients of one unit of each product (name, unit, quantity and
 * the daily reference quantity), keyed by productUid and nutrientUid.
 */
class NutrientService private constructor() :
    EntityDao<SdkProductNutrient>("productNutrient", SdkProductNutrient::class.java) {

    /**
     * The nutrients of quantity units of the product: each row's quantity times quantity (a null
     * quantity counts as one unit). None when the product has no nutrients.
     */
    fun getProductNutrients(productUid: Long, quantity: BigDecimal?): List<SdkProductNutrient> {
        val factor = quantity ?: BigDecimal.ONE
        val nutrients = query("productUid=?", arrayOf(productUid.toString()))
        for (nutrient in nutrients) {
            nutrient.quantity = (nutrient.quantity ?: BigDecimal.ZERO).multiply(factor)
        }
        return nutrients
    }

    companion object {
        private val shared: NutrientService by lazy { NutrientService().also { it.createTable() } }

        @JvmStatic
        fun getInstance(): NutrientService = shared
    }
}
