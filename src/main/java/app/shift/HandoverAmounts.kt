/*
 * Sums the amount and count of the member-statistics handover items for printing and for the UI,
 * and both paths share one field mapping and one set of skip rules. The two public entry points
 * differ only in the flag they pass to collectAmounts. That flag decides whether the zero-value
 * skip reads the print rule or the UI rule from HandoverRules. A rule set from
 * HandoverRules.loadRules decides which sub-items count. CashierData supplies the numbers through
 * amountOf.
 */
package app.shift

import cn.valririo.www.hardware.printer.oject.AdvancedDrawerPrinter.HandoverCategory
import cn.valririo.www.hardware.printer.oject.AdvancedDrawerPrinter.HandoverItemType
import cn.valririo.www.mo.CashierData
import cn.valririo.www.vo.HandoverData

import java.math.BigDecimal

/**
 * 交接班会员统计（MEMBER_STATISTICS）的金额与笔数求和，印刷和 UI 共用同一份字段映射与跳过规则。
 *
 * ## 跳过逻辑
 *
 * - 模板禁用：section `isVisiable=false` → 直接返回 0。SubItem 显式禁用时也跳过。
 * - section 配置了 items 时，未配置的 subType 跳过；未配置 items 时遍历该分类下全部条目。
 * - **赠送面额**（`GIFT_AMOUNT` / `CANCELLED_GIFT_AMOUNT` / `REFUND_CARD_REFUND_GIFT` /
 *   `INVALID_REFUND_CARD_REFUND_GIFT`）不进 MEMBER 总和。
 * - 金额与笔数都为 0 时：印刷按 noPrintWhenZero、UI 按 hideWhenZero 决定是否跳过。
 */
object HandoverAmounts {

    /**
     * 赠送面额类 SubItem：不进 MEMBER 总和。
     */
    private val SKIPPED_SUB_TYPES = setOf(
        HandoverItemType.GIFT_AMOUNT,
        HandoverItemType.CANCELLED_GIFT_AMOUNT,
        HandoverItemType.REFUND_CARD_REFUND_GIFT,
        HandoverItemType.INVALID_REFUND_CARD_REFUND_GIFT
    )

    /**
     * 一个 [amount, count] 对。`amount` 累加用 [BigDecimal]，`count` 累加 Int。
     */
    data class AmountAndCount(val amount: BigDecimal, val count: Int)

    /**
     * 印刷口径的总和，0 值是否跳过走 [HandoverRules.isNoPrintWhenZero]。
     */
    @JvmStatic
    fun calculate(cashierData: CashierData, ruleSet: HandoverRules.HandoverRuleSet): AmountAndCount {
        // False selects the print rule, noPrintWhenZero, inside shouldSkipItem.
        return collectAmounts(cashierData, ruleSet, false)
    }

    /**
     * UI 口径的总和，0 值是否跳过走 [HandoverRules.isHideWhenZero]。
     */
    @JvmStatic
    fun calculateForUi(cashierData: CashierData, ruleSet: HandoverRules.HandoverRuleSet): AmountAndCount {
        // True selects the UI rule, hideWhenZero, inside shouldSkipItem.
        return collectAmounts(cashierData, ruleSet, true)
    }

    /**
     * Walks every HandoverItemType of the member big type and adds up the ones the rules let
     * through. With no member section at all, nothing is filtered by configuration, so every
     * non-gift sub-type is summed.
     */
    private fun collectAmounts(
        cashierData: CashierData,
        ruleSet: HandoverRules.HandoverRuleSet,
        hideInUi: Boolean
    ): AmountAndCount {
        val memberSection = ruleSet.findSection(
            HandoverCategory.MEMBER_STATISTICS.bigType,
            HandoverCategory.MEMBER_STATISTICS.keyWord
        )
        // A missing section is not treated as hidden. Only an explicit invisible section
        // short-circuits to zero amount and zero count.
        if (memberSection != null && !memberSection.isVisiable) {
            return AmountAndCount(BigDecimal.ZERO, 0)
        }
        // This is false when the section is null or has no items. In that case a sub-type with no
        // SubItem is still summed, and it is not treated as unconfigured.
        val sectionConfigured = ruleSet.hasItems(memberSection)

        var totalAmount = BigDecimal.ZERO
        var totalCount = 0
        for (subType in HandoverItemType.listByBigType(HandoverCategory.MEMBER_STATISTICS.bigType)) {
            if (subType in SKIPPED_SUB_TYPES) continue
            // Lookup goes by subType code first and then by the sub-type's description as the item
            // name. A template item can therefore match by either key.
            val sub = ruleSet.findSubItem(memberSection, subType.subType, subType.description)
            // 模板已配置但当前 subType 缺失/禁用 -> 整项跳过
            if (sectionConfigured && sub == null) continue
            // An item found by either key but marked invisible is dropped even when the section
            // has no items list.
            if (sub != null && !sub.isVisiable) continue

            val pair = amountOf(cashierData, subType)
            // sub may be null here, and the item rule then falls back to the section rule. With
            // both null, the result is false and nothing is skipped.
            val skipWhenZero = shouldSkipItem(memberSection, sub, hideInUi)
            // The skip needs both the zero check and the rule. For example, amount 0.00 with count
            // 2 is not zero and is always added.
            if (HandoverRules.isZeroAmount(pair.amount, pair.count) && skipWhenZero) continue
            totalAmount = totalAmount.add(pair.amount)
            totalCount += pair.count
        }
        return AmountAndCount(totalAmount, totalCount)
    }

    /**
     * subType → CashierData 金额、笔数字段的映射。
     */
    private fun amountOf(cashierData: CashierData, subType: HandoverItemType): AmountAndCount {
        // Each case reads a pair of CashierData fields. Only creditAmount and
        // customerReturnGiftAmount are null-guarded to zero, so the other amount fields must be
        // non-null for the BigDecimal sums to work.
        return when (subType) {
            HandoverItemType.RECHARGE_PRINCIPAL -> AmountAndCount(cashierData.grossChargeAmount, cashierData.grossChargeNum)
            HandoverItemType.GIFT_AMOUNT -> AmountAndCount(cashierData.grossGiftAmount, cashierData.giftNum)
            HandoverItemType.CANCELLED_RECHARGE_PRINCIPAL -> AmountAndCount(cashierData.invalidChargeAmount, cashierData.invalidChargeNum)
            HandoverItemType.CANCELLED_GIFT_AMOUNT -> AmountAndCount(cashierData.invalidGiftAmount, cashierData.invalidGiftNum)
            HandoverItemType.REFUND_CARD_REFUND_CHARGE -> AmountAndCount(cashierData.customerReturnAmount, cashierData.customerReturnNum)
            HandoverItemType.REFUND_CARD_REFUND_GIFT -> AmountAndCount(cashierData.customerReturnGiftAmount ?: BigDecimal.ZERO, cashierData.customerReturnGiftNum)
            HandoverItemType.INVALID_REFUND_CARD_REFUND_CHARGE -> AmountAndCount(cashierData.invalidCustomerReturnAmount, cashierData.invalidCustomerReturnNum)
            HandoverItemType.INVALID_REFUND_CARD_REFUND_GIFT -> AmountAndCount(cashierData.invalidCustomerReturnGiftAmount, cashierData.invalidCustomerReturnGiftNum)
            HandoverItemType.CREDIT_AMOUNT -> AmountAndCount(cashierData.creditAmount ?: BigDecimal.ZERO, cashierData.creditNum)
            HandoverItemType.REPAYMENT_AMOUNT -> AmountAndCount(cashierData.chargeDebtMoney, cashierData.chargeDebtNum)
            HandoverItemType.CASH_TRANSFER -> AmountAndCount(cashierData.changeSaveAmount, cashierData.changeSaveNum)
            HandoverItemType.INVALID_CASH_TRANSFER -> AmountAndCount(cashierData.invalidChangeSaveAmount, cashierData.invalidChangeSaveNum)
            // 其余 subType 记为 0
            else -> AmountAndCount(BigDecimal.ZERO, 0)
        }
    }

    /**
     * 0 值时是否跳过该条目：UI 用 hideWhenZero，印刷用 noPrintWhenZero。
     */
    private fun shouldSkipItem(
        sectionRule: HandoverData?,
        itemRule: HandoverData.SubItem?,
        hideInUi: Boolean
    ): Boolean {
        // Chooses the rule family only. Both rules give item-level settings priority over
        // section-level ones.
        return if (hideInUi) {
            HandoverRules.isHideWhenZero(sectionRule, itemRule)
        } else {
            HandoverRules.isNoPrintWhenZero(sectionRule, itemRule)
        }
    }
}
