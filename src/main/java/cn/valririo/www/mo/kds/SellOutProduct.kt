/*
 * Immutable product uid and BigDecimal count; equality treats counts 1.0 and 1.00 as different.
 */
package cn.valririo.www.mo.kds

import java.io.Serializable
import java.math.BigDecimal

data class SellOutProduct constructor(
    val productUid: Long,
    val clearNum: BigDecimal
) : Serializable {
    companion object {
        private const val serialVersionUID = -57L
    }
}
