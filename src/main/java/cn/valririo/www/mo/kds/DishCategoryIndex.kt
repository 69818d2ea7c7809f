/*
 * Mutable serializable record of a category's two order indexes and column count.
 */
package cn.valririo.www.mo.kds

import java.io.Serializable

data class DishCategoryIndex constructor(
    var uid: Long,
    var categoryUid: Long,
    var categoryName: String,
    var cookDishOrderIndex: Int,
    var plateDishOrderIndex: Int,
    var showProductColumns: Int,
) : Serializable {
    companion object {
        /**
         * Changing this id breaks reading older serialized copies.
         */
        private const val serialVersionUID = -4586123445345454L
    }
}
