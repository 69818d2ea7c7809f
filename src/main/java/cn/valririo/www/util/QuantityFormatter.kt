/*
 * Builds display text for a main quantity with an optional bracketed secondary-unit amount, and
 * decides whether a product needs secondary input.
 */
package cn.valririo.www.util

import java.math.BigDecimal

/**
 * 数量与副单位展示格式
 */
object QuantityFormatter {

    /**
     * 副单位部分格式化：(数量单位) 或 空。
     * 无副单位数量或 auxiliaryQuantity <= 0 时返回 ""。
     */
    @JvmStatic
    fun formatAuxiliaryQuantity(
        auxiliaryQuantity: BigDecimal?,
        auxiliaryUnitName: String?
    ): String {
        // Zero counts as absent just like negative values; a null unit name still yields the
        // bracketed number alone.
        if (auxiliaryQuantity == null || auxiliaryQuantity.signum() <= 0) return ""
        return "(${DecimalUtil.formatDecimal(auxiliaryQuantity)}${auxiliaryUnitName ?: ""})"
    }

    /**
     * 带副单位的数量展示：主数量在前，副单位用括号括起。
     * @param qty 主数量
     * @param auxiliaryQuantity 副单位数量，无副单位时无意义
     * @param auxiliaryUnitName 副单位名称
     * @param withPrefixX 是否带前缀 "x"
     * @return 如 "x2(5份)"、"2"
     */
    @JvmStatic
    @JvmOverloads
    fun formatQuantityWithAux(
        qty: BigDecimal,
        auxiliaryQuantity: BigDecimal?,
        auxiliaryUnitName: String?,
        withPrefixX: Boolean
    ): String {
        // The x prefix, main quantity and secondary part are joined with no separators, so an
        // absent secondary part leaves only the prefix and number.
        val prefix = if (withPrefixX) "x" else ""
        return buildString {
            append(prefix)
            append(DecimalUtil.formatDecimal(qty))
            // Both amounts are formatted by DecimalUtil.formatDecimal.
            append(formatAuxiliaryQuantity(auxiliaryQuantity, auxiliaryUnitName))
        }
    }

    /**
     * 商品是否有副单位：副单位 uid 非空且非 0
     */
    @JvmStatic
    fun hasAuxiliaryUnit(auxiliaryProductUnitUid: Long?): Boolean =
        auxiliaryProductUnitUid != null && auxiliaryProductUnitUid != 0L

    /**
     * 是否需要输入主数量+副数量。有需输入的标签或有副单位时返回 true。
     */
    @JvmStatic
    fun needsAuxiliaryInput(
        hasTagNeedInput: Boolean,
        auxiliaryProductUnitUid: Long?
    ): Boolean = hasTagNeedInput || hasAuxiliaryUnit(auxiliaryProductUnitUid)
}
