/*
 * Three lookup tables, each sized by its enum's constant count and filled once when the object is
 * first used. A caller indexes a table with a constant's ordinal to get that constant's case
 * number. IntArray starts zeroed, so any constant not assigned below reads 0, including one added
 * to the enum later. @JvmField makes each table a plain static field for Java callers, so they
 * index it directly with no getter.
 */
package app.printer.statistics

import cn.valririo.www.hardware.printer.oject.AdvancedDrawerPrinter.HandoverCategory
import cn.valririo.www.hardware.printer.oject.AdvancedDrawerPrinter.HandoverItemType

/**
 * Case tables of the handover screen, indexed by enum ordinal: each holds the case number a
 * constant selects in the screen's when blocks, 0 for a constant with no case of its own.
 */
object StatisticsSwitchMaps {

    /** 1 to 5 for the statistics categories, which list rows from the cashier's payment data. */
    @JvmField
    val PAYMENT_CATEGORY_CASES: IntArray = IntArray(HandoverCategory.values().size).also {
        // Entries are keyed by ordinal, so the order of these lines does not matter; only the
        // number given to each constant does.
        it[HandoverCategory.PAYMENT_STATISTICS.ordinal] = 1
        it[HandoverCategory.DISCOUNT_STATISTICS.ordinal] = 2
        it[HandoverCategory.RECHARGE_PAYMENT_DETAILS.ordinal] = 3
        it[HandoverCategory.SALES_PAYMENT_DETAILS.ordinal] = 4
        // Only this table gives BUSINESS_STATISTICS a case: here it reads 5, while
        // HANDOVER_CATEGORY_CASES leaves it at 0.
        it[HandoverCategory.BUSINESS_STATISTICS.ordinal] = 5
    }

    /**
     * The row source of a statistics category: 1 consolidated payments, 2 promotion summaries,
     * 3 consolidated recharge payments, 4 ticket payments; business statistics has none.
     */
    @JvmField
    val HANDOVER_CATEGORY_CASES: IntArray = IntArray(HandoverCategory.values().size).also {
        // Numbers 1 to 4 match PAYMENT_CATEGORY_CASES for the same four constants, so the two
        // tables differ only on business statistics.
        it[HandoverCategory.PAYMENT_STATISTICS.ordinal] = 1
        it[HandoverCategory.DISCOUNT_STATISTICS.ordinal] = 2
        it[HandoverCategory.RECHARGE_PAYMENT_DETAILS.ordinal] = 3
        it[HandoverCategory.SALES_PAYMENT_DETAILS.ordinal] = 4
    }

    /** The figure each item type shows, numbered 1 to 51 in the order the screen reads them. */
    @JvmField
    val HANDOVER_ITEM_CASES: IntArray = IntArray(HandoverItemType.values().size).also {
        // Through 18 the numbers run in pairs: each STATISTICS_ constant takes an odd number and
        // its CASH_ partner the next even one, e.g. 1 and 2 for product sale.
        it[HandoverItemType.STATISTICS_PRODUCT_SALE.ordinal] = 1
        it[HandoverItemType.CASH_PRODUCT_SALE.ordinal] = 2
        it[HandoverItemType.STATISTICS_MEMBER.ordinal] = 3
        it[HandoverItemType.CASH_MEMBER.ordinal] = 4
        it[HandoverItemType.STATISTICS_TICKET_SALE.ordinal] = 5
        it[HandoverItemType.CASH_TICKET_SALE.ordinal] = 6
        it[HandoverItemType.STATISTICS_PREPAID_CARD_SALE.ordinal] = 7
        it[HandoverItemType.CASH_PREPAID_CARD_SALE.ordinal] = 8
        it[HandoverItemType.STATISTICS_GIFT_PACKAGE_SALE.ordinal] = 9
        it[HandoverItemType.CASH_GIFT_PACKAGE_SALE.ordinal] = 10
        it[HandoverItemType.STATISTICS_RESERVED_FEE.ordinal] = 11
        it[HandoverItemType.CASH_RESERVED_FEE.ordinal] = 12
        it[HandoverItemType.STATISTICS_MEMBER_UPGRADE.ordinal] = 13
        it[HandoverItemType.CASH_MEMBER_UPGRADE.ordinal] = 14
        it[HandoverItemType.STATISTICS_COUPON_SALE.ordinal] = 15
        it[HandoverItemType.CASH_COUPON_SALE.ordinal] = 16
        it[HandoverItemType.STATISTICS_CASH_TRANSFER.ordinal] = 17
        it[HandoverItemType.CASH_TRANSFER.ordinal] = 18
        // CUSTOMER_CASH_TRANSFER has no partner and takes 19. That shifts the pairs after it: the
        // statistics constants take even 20 and 22, and the cash ones odd 21 and 23.
        it[HandoverItemType.CUSTOMER_CASH_TRANSFER.ordinal] = 19
        it[HandoverItemType.STATISTICS_CASH_FLOW.ordinal] = 20
        it[HandoverItemType.CASH_CASH_FLOW.ordinal] = 21
        it[HandoverItemType.STATISTICS_BACKUP_FUND.ordinal] = 22
        it[HandoverItemType.CASH_BACKUP_FUND.ordinal] = 23
        // From 24 to 51 each constant stands alone, numbered one after another with no gaps.
        it[HandoverItemType.OPERATING_RECEIPT.ordinal] = 24
        it[HandoverItemType.TOTAL_PEOPLE.ordinal] = 25
        it[HandoverItemType.RECHARGE_PRINCIPAL.ordinal] = 26
        it[HandoverItemType.GIFT_AMOUNT.ordinal] = 27
        it[HandoverItemType.CANCELLED_RECHARGE_PRINCIPAL.ordinal] = 28
        it[HandoverItemType.CANCELLED_GIFT_AMOUNT.ordinal] = 29
        it[HandoverItemType.REFUND_CARD_REFUND_CHARGE.ordinal] = 30
        it[HandoverItemType.REFUND_CARD_REFUND_GIFT.ordinal] = 31
        it[HandoverItemType.INVALID_REFUND_CARD_REFUND_CHARGE.ordinal] = 32
        it[HandoverItemType.INVALID_REFUND_CARD_REFUND_GIFT.ordinal] = 33
        it[HandoverItemType.CREDIT_AMOUNT.ordinal] = 34
        it[HandoverItemType.REPAYMENT_AMOUNT.ordinal] = 35
        it[HandoverItemType.INVALID_CASH_TRANSFER.ordinal] = 36
        it[HandoverItemType.UNPAID_RECEIPTS.ordinal] = 37
        it[HandoverItemType.PAID_RECEIPTS.ordinal] = 38
        // 39 to 46 form one run over the takeaway and delivery constants and SELF_OPERATION_ORDER.
        it[HandoverItemType.ELEME_TAKEAWAY.ordinal] = 39
        it[HandoverItemType.MEITUAN_TAKEAWAY.ordinal] = 40
        it[HandoverItemType.DOUYIN_TAKEAWAY.ordinal] = 41
        it[HandoverItemType.ELEME_BAI_TAKEAWAY.ordinal] = 42
        it[HandoverItemType.JD_MINUTE_DELIVERY.ordinal] = 43
        it[HandoverItemType.DOUYIN_HOUR_DELIVERY.ordinal] = 44
        it[HandoverItemType.MEITUAN_FLASH_SALE.ordinal] = 45
        it[HandoverItemType.SELF_OPERATION_ORDER.ordinal] = 46
        it[HandoverItemType.OFFLINE_RECEIPTS.ordinal] = 47
        it[HandoverItemType.UNPAID_ONLINE_RECEIPTS.ordinal] = 48
        it[HandoverItemType.SALES_RECEIPTS.ordinal] = 49
        it[HandoverItemType.RETURN_RECEIPTS.ordinal] = 50
        it[HandoverItemType.CANCELLED_RECEIPTS.ordinal] = 51
    }
}
