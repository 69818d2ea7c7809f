/*
 * Carries two mutable DishCategoryIndex lists; serializing it needs every element serializable,
 * which DishCategoryIndex is.
 */
package cn.valririo.www.mo.kds

import java.io.Serializable

data class DishCategoryIndexResponse constructor(
    var cookDishOrderList: MutableList<DishCategoryIndex>,
    var plateDishOrderList: MutableList<DishCategoryIndex>
) : Serializable {


    companion object {
        private const val serialVersionUID = -98547233644782L
    }
}
