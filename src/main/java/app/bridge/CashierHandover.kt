/*
 * Builds a cashier shift-handover report and submits it to the server, or logs the cashier out
 * locally when the device is offline, when tickets are still waiting to upload, or when the
 * request fails at the transport level. submitHandover reads the shared RamStatic.cashierData,
 * takes one logout time, and passes both to buildHandoverParams. That method turns payment lists
 * on CashierData, DAO queries bounded by the login and logout times, the hang-receipt summary and
 * cash-flow readings into one parameter map. sumCashAmount and calculateBusinessActualTotal derive
 * aggregate figures from the same CashierData lists. HandoverCallback then either records the
 * handover and posts a loading event or falls back to the offline logout, depending on the
 * response.
 */
package app.bridge

import android.content.Context
import android.util.Pair
import app.config.RamStatic
import app.db.DatabaseHelper
import app.db.HandoverDao
import app.db.LabelFormatter
import app.db.TakeoutOrderDao
import app.db.TicketDao
import app.db.UsedCouponDao
import app.vallador.HangReceiptManager
import app.vallador.NetworkUtils
import http.ApiCallback
import http.HttpClient
import log.Logger
import api.ApiConfig
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.string as StringRes2
import app.shift.HandoverLogout
import app.shift.HandoverStatistics
import app.shift.PayMethodStatistics
import app.shift.PromotionStatistics
import app.shift.TypeAndPayMethodStatistics
import app.shift.TypeStatistics
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.hardware.printer.oject.AdvancedDrawerPrinter.HandoverCategory
import cn.valririo.www.hardware.printer.oject.AdvancedDrawerPrinter.HandoverItemType
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.mo.CashierData
import cn.valririo.www.mo.TicketUsedCoupon
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.GsonUtil
import cn.valririo.www.util.StringUtil2
import cn.valririo.www.vo.CashierInputAmount
import cn.valririo.www.vo.OrderSource
import cn.valririo.www.vo.SdkCashier
import java.math.BigDecimal

/**
 * The object has no fields of its own, so every result comes from the arguments,
 * RamStatic.cashierData and DAO singletons. buildHandoverParams does write back into the
 * CashierData it is given when a cash amount has been typed in.
 */
object CashierHandover {

    /**
     * Produces the request map: cashierUid, startDatetime, endDatetime, revolvingAmount, number,
     * cashierInputAmount, statistics and the statisticsBy* lists, layered on the default params.
     * When cashierInputAmount is non-empty, it first sets realCash, the blind-handover flag and
     * receivableAmount on cashierData, before any statistic is read. Every time-bounded DAO query
     * here uses cashierData.loginDatetime as the start and logoutDatetime as the end.
     */
    @JvmStatic
    fun buildHandoverParams(
        logoutDatetime: String,
        cashierData: CashierData,
        cashierInputAmount: String?
    ): Map<String, Any?> {
        // The HashMap copy constructor makes a new map, so the keys added below never reach
        // ApiConfig.defaultParams itself.
        val translateParams = HashMap<String, Any?>(ApiConfig.defaultParams)
        // There are three outcomes. A typed amount produces a new blind entry. No typed amount,
        // with the data already flagged blind, re-sends the stored realCash and receivableAmount.
        // Otherwise the value is null, and the cashierInputAmount key is still put, with a null
        // value.
        val arrayList =
            if (StringUtil2.isNotEmpty(cashierInputAmount))
                // Example: input "500" with sumCashAmount returning 480.00 gives
                // CashierInputAmount(1, 500, 480.00) and leaves realCash 500 and receivableAmount
                // 480.00 on cashierData.
                ArrayList<CashierInputAmount>(1).also { activeDatas ->
                    cashierData.realCash = DecimalUtil.toDecimal(cashierInputAmount)
                    cashierData.setBlindHandover(true)
                    // The expected amount is stored in receivableAmount. A later call without
                    // input then takes the second branch and re-sends the same pair instead of
                    // recomputing it.
                    val sumCashAmount = sumCashAmount(cashierData)
                    cashierData.receivableAmount = sumCashAmount
                    activeDatas.add(
                        CashierInputAmount(
                            1,
                            DecimalUtil.toDecimal(cashierInputAmount),
                            sumCashAmount
                        )
                    )
                }
            else if (cashierData.isBlindHandover())
                // Reuses the realCash and receivableAmount saved by an earlier call that had
                // input, so a resubmission keeps the cashier's typed amount.
                ArrayList<CashierInputAmount>(1).also { activeData ->
                    activeData.add(
                        CashierInputAmount(1, cashierData.realCash, cashierData.receivableAmount)
                    )
                }
            else null

        // loginCashier is read here without a null check, so building params requires a logged-in
        // cashier.
        translateParams["cashierUid"]           = cashierData.loginCashier.uid
        translateParams["startDatetime"]        = cashierData.loginDatetime
        translateParams["endDatetime"]          = logoutDatetime
        translateParams["revolvingAmount"]      = cashierData.revolvingAmount
        translateParams["number"]               = cashierData.handoverNumber
        translateParams["cashierInputAmount"]   = arrayList

        // 销售/退货/废单小票统计
        val sale = TicketDao.getInstance().sumAmountAndCount(cashierData.loginDatetime, logoutDatetime, true, false, false)
        // The three boolean flags select sale, return or abandoned tickets in the same window.
        // Each result is an amount and count pair read through first and second.
        val saleReturn = TicketDao.getInstance().sumAmountAndCount(cashierData.loginDatetime, logoutDatetime, false, true, false)
        // Makes the return amount negative whatever sign the DAO returns: 25.50 and -25.50 both
        // become -25.50. The count is kept unchanged.
        val saleReturnAbs = Pair.create(saleReturn.first.abs().negate(), saleReturn.second)
        // The abandoned-ticket pair is used only by the CANCELLED_RECEIPTS type below.
        val abandon = TicketDao.getInstance().sumAmountAndCount(cashierData.loginDatetime, logoutDatetime, false, false, true)

        // saleAmount comes from CashierData, not from the sale query. The query result feeds only
        // SALES_RECEIPTS.
        val saleAmount = cashierData.saleAmount
        // These stay at zero when no ticket payment has pay method code 1.
        var cashSaleAmount = BigDecimal.ZERO
        var cashSaleCount = 0
        // 消费现金
        val ticketPayments = cashierData.cashierTicketPayments
        if (CollectionUtil.isNotEmpty(ticketPayments)) {
            for (pay in ticketPayments) {
                val payCode = pay.sdkCustomerPayMethod.code
                // The first payment with code 1 wins and the loop stops, so its amount and count
                // are taken as they are rather than summed. A null code never matches.
                if (payCode != null && payCode == 1) {
                    cashSaleAmount = pay.amount
                    cashSaleCount = pay.count
                    break
                }
            }
        }

        // 购买通票
        val buyPassPayments = cashierData.buyPassProductPayments
        var buyPassAmount = BigDecimal.ZERO
        // The code-1 amount for passes comes straight from CashierData. The loop below supplies
        // only the total and the code-1 count.
        var buyPassCashAmount = cashierData.buyPassProductCashAmount
        var buyPassCount = 0
        var buyPassCashCount = 0
        if (CollectionUtil.isNotEmpty(buyPassPayments)) {
            for (buyPassPayment in buyPassPayments) {
                // The totals sum every pay method. Only code-1 entries feed the *Cash* variables.
                buyPassAmount = buyPassAmount.add(buyPassPayment.amount)
                buyPassCount += buyPassPayment.count
                
                val payCode = buyPassPayment.sdkCustomerPayMethod.code
                if (payCode != null && payCode == 1) {
                    // This is an assignment, not a sum, so when several code-1 entries exist the
                    // last one's count remains.
                    buyPassCashCount = buyPassPayment.count
                }
            }
        }

        // 购买礼包
        val buyGiftPackagePayments = cashierData.buyGiftPackagePayments
        var giftPackageAmount = BigDecimal.ZERO
        var giftPackageCashAmount = BigDecimal.ZERO
        var giftPackageCount = 0
        var giftPackageCashCount = 0
        if (CollectionUtil.isNotEmpty(buyGiftPackagePayments)) {
            for (buyGiftPackagePayment in buyGiftPackagePayments) {
                giftPackageAmount = giftPackageAmount.add(buyGiftPackagePayment.amount)
                giftPackageCount += buyGiftPackagePayment.count
                
                val payCode = buyGiftPackagePayment.sdkCustomerPayMethod.code
                if (payCode != null && payCode == 1) {
                    // Same rule as passes: a later code-1 entry overwrites an earlier one's amount
                    // and count.
                    giftPackageCashAmount = buyGiftPackagePayment.amount
                    giftPackageCashCount = buyGiftPackagePayment.count
                }
            }
        }

        // 充值金额
        val chargeAmount = cashierData.chargeAmount
        // 赠送金额
        val giftAmount = cashierData.giftAmount

        // rechargeAmount holds only the code-1 amount, while rechargeCount adds every recharge
        // payment's count whatever its code. This loop has no emptiness guard, so rechargePayments
        // must be non-null.
        var rechargeAmount = BigDecimal.ZERO
        var rechargeCount = 0
        var rechargeCashCount = 0
        for (pay in cashierData.rechargePayments) {
            rechargeCount += pay.count
            // let skips entries whose code is null. A later code-1 entry replaces an earlier one.
            pay.sdkCustomerPayMethod.code?.let {
                if (it == 1) {
                    rechargeAmount = pay.amount
                    rechargeCashCount = pay.count
                }
            }
        }

        // 购买储值卡
        val prepaidCardPayments = cashierData.prepaidCardPayments
        var prepaidCardAmount = BigDecimal.ZERO
        var prepaidCardCashAmount = BigDecimal.ZERO
        var prepaidCardCount = 0
        var prepaidCardCashCount = 0
        if (CollectionUtil.isNotEmpty(prepaidCardPayments)) {
            for (prepaidCardPayment in prepaidCardPayments) {
                // Prepaid-card totals include every pay method. The cash pair keeps the last
                // code-1 entry.
                prepaidCardAmount = prepaidCardAmount.add(prepaidCardPayment.amount)
                prepaidCardCount += prepaidCardPayment.count
                
                val payCode = prepaidCardPayment.sdkCustomerPayMethod.code
                if (payCode != null && payCode == 1) {
                    prepaidCardCashCount = prepaidCardPayment.count
                    prepaidCardCashAmount = prepaidCardPayment.amount
                }
            }
        }

        // 预付款
        val prepayPayments = cashierData.prepayPayments
        var prepayCashAmount = BigDecimal.ZERO
        var prepayAmount = BigDecimal.ZERO
        var prepayCount = 0
        var prepayCashCount = 0
        if (CollectionUtil.isNotEmpty(prepayPayments)) {
            for (prepayPayment in prepayPayments) {
                prepayAmount = prepayAmount.add(prepayPayment.amount)
                prepayCount += prepayPayment.count
                
                val payCode = prepayPayment.sdkCustomerPayMethod.code
                if (payCode != null && payCode == 1) {
                    // Unlike most categories, code-1 prepay entries accumulate. Two code-1 entries
                    // of 30 and 20 give prepayCashAmount 50, and their counts add up.
                    prepayCashCount += prepayPayment.count
                    prepayCashAmount = prepayCashAmount.add(prepayPayment.amount)
                }
            }
        }

        // 会员升级续期 - 支付记录
        val customerUpgradePayments = cashierData.customerUpgradePayments
        var upgradeAmount = BigDecimal.ZERO
        var upgradeCashAmount = BigDecimal.ZERO
        var upgradeCount = 0
        var upgradeCashCount = 0
        // No emptiness check here, so customerUpgradePayments must be non-null. The cash pair
        // keeps the last code-1 entry.
        for (upgradePayment in customerUpgradePayments) {
            upgradeAmount = upgradeAmount.add(upgradePayment.amount)
            upgradeCount += upgradePayment.count
            
            val payCode = upgradePayment.sdkCustomerPayMethod.code
            if (payCode != null && payCode == 1) {
                upgradeCashCount = upgradePayment.count
                upgradeCashAmount = upgradePayment.amount
            }
        }

        // 买优惠券 - 支付记录
        val buyCouponPayments = cashierData.buyCouponPayments
        var couponAmount = BigDecimal.ZERO
        var couponCashAmount = BigDecimal.ZERO
        var couponCount = 0
        var couponCashCount = 0
        if (CollectionUtil.isNotEmpty(buyCouponPayments)) {
            for (couponPayment in buyCouponPayments) {
                // The count is read once and added to the overall total and, for code-1 entries,
                // to the cash count. Coupon cash amounts accumulate like prepay.
                val count = couponPayment.count
                couponAmount = couponAmount.add(couponPayment.amount)
                couponCount += count
                
                val payCode = couponPayment.sdkCustomerPayMethod.code
                if (payCode != null && payCode == 1) {
                    couponCashCount += count
                    couponCashAmount = couponCashAmount.add(couponPayment.amount)
                }
            }
        }

        // 挂单信息
        val (hangCount, hangAmount) = HangReceiptManager.getHangSummary()

        // 核销优惠券
        var discountAmount = BigDecimal.ZERO
        // Used coupons are summed record by record. Records of 5.00 with count 2 and 3.00 with
        // count 1 give discountAmount 8.00 and discountCount 3. An empty result leaves both at
        // zero.
        val usedCoupons: List<TicketUsedCoupon> = UsedCouponDao.getInstance().queryCouponsByDate(cashierData.loginDatetime, logoutDatetime)
        var discountCount = 0
        for (couponNew in usedCoupons) {
            discountAmount = discountAmount.add(couponNew.totalDiscountPrice)
            discountCount += couponNew.count
        }

        // 现金流
        val moneyInCashFlow = LabelFormatter.getInstance().queryCashFlow(LabelFormatter.TYPE_CASH)
        
        // Filled by the setters below and placed into the map under "statistics" once complete.
        val handoverStatistics = HandoverStatistics()
        handoverStatistics.setBackOddNum(cashierData.backOddNum) // 反结账单数
        handoverStatistics.setBackAmount(cashierData.backAmount) // 反结账单金额
        handoverStatistics.setDelOddNum(cashierData.delOddNum) // 删除单数
        handoverStatistics.setDelSaleAmount(cashierData.delSaleAmount) // 删除单金额

        // 销售
        handoverStatistics.setSaleAmount(saleAmount) // 销售金额
        // The sale count is oddNum plus netOddNum.
        handoverStatistics.setOddNum(cashierData.oddNum + cashierData.netOddNum) // 销售单数

        // returnAmount combines the charge amount with the valid and invalid customer-return
        // amounts.
        handoverStatistics.setReturnAmount(
            chargeAmount.add(cashierData.customerReturnAmount).add(cashierData.invalidCustomerReturnAmount)
        )
        // Pairs with the amount above. rechargeCount here counts every recharge payment, not only
        // code-1 ones.
        handoverStatistics.setReturnNum(rechargeCount + cashierData.customerReturnNum + cashierData.invalidCustomerReturnNum)

        // 购买通票 类型
        handoverStatistics.setBuyPassAmount(buyPassAmount) // 金额
        handoverStatistics.setBuyPassCount(buyPassCount) // 数量
        
        handoverStatistics.setPrepaidCardAmount(prepaidCardAmount) // 储值卡金额
        handoverStatistics.setPrepaidCardCount(prepaidCardCount) // 储值卡数量
        
        handoverStatistics.setGiftPackageAmount(giftPackageAmount) // 礼包金额
        handoverStatistics.setGiftPackageCount(giftPackageCount) // 礼包数量

        // 预约金
        handoverStatistics.setPrepayAmount(prepayAmount)
        handoverStatistics.setPrepayCount(prepayCount)

        // 升级续期
        handoverStatistics.setUpgradeAmount(upgradeAmount)
        handoverStatistics.setUpgradeCount(upgradeCount)

        // 现金流
        LabelFormatter.getInstance().reset()
        // A second cash-flow reading, taken after reset(). moneyInCashFlow was taken before
        // reset() and feeds totalCashAmount and CASH_CASH_FLOW, while this reading feeds only
        // cashFlowAmount and cashFlowCount. Moving reset() changes which reading each field
        // receives.
        val cashFlow = LabelFormatter.getInstance().queryCashFlow(LabelFormatter.TYPE_CASH)
        handoverStatistics.setCashFlowAmount(cashFlow.amount)
        handoverStatistics.setCashFlowCount(cashFlow.count)

        handoverStatistics.setChangeSaveAmount(cashierData.changeSaveAmount)
        handoverStatistics.setChangeSaveNum(cashierData.changeSaveNum)

        handoverStatistics.setCouponDiscountAmount(discountAmount)
        handoverStatistics.setCouponDiscountCount(discountCount)

        // 总人数
        handoverStatistics.setTotalPeople(
            TicketDao.getInstance().sumPeopleNum(cashierData.loginDatetime, logoutDatetime)
        )
        // Sums the code-1 category amounts with the revolving fund, the change-save and
        // customer-return amounts (valid and invalid), and the pre-reset cash flow. Example: cash
        // sales 100, recharge cash 50, revolving 200, everything else zero gives 350.
        handoverStatistics.setTotalCashAmount(
            cashSaleAmount
            .add(rechargeAmount)
            .add(buyPassCashAmount)
            .add(prepaidCardCashAmount)
            .add(giftPackageCashAmount)
            .add(prepayCashAmount)
            .add(upgradeCashAmount)
            .add(cashierData.changeSaveAmount)
            .add(cashierData.invalidChangeSaveAmount)
            .add(cashierData.revolvingAmount)
            .add(moneyInCashFlow.amount)
            .add(cashierData.customerReturnAmount)
            .add(cashierData.invalidCustomerReturnAmount)
            .add(couponCashAmount)
        )
        // The same helper is called again for OPERATING_RECEIPT. Nothing in this method writes to
        // cashierData between the two calls.
        handoverStatistics.setBusinessActualTotal(calculateBusinessActualTotal(cashierData))

        // Stored before the lists below, which go in under separate keys.
        translateParams["statistics"] = handoverStatistics
        // 支付方式 支付信息
        val consolidatedPayments = cashierData.consolidatedPayments
        // One PayMethodStatistics per consolidated payment, with no filtering on amount. The key
        // is set only when the source is non-null and the resulting list is non-empty.
        ArrayList<PayMethodStatistics>().apply {
            if (consolidatedPayments != null) {
                consolidatedPayments.forEach {
                    val payMethodStatistics = PayMethodStatistics()
                    val payMethodCode = it.sdkCustomerPayMethod.code
                    payMethodStatistics.payMethodCode = payMethodCode
                    payMethodStatistics.amount = it.amount
                    payMethodStatistics.count = it.count
                    add(payMethodStatistics)
                }
                if (CollectionUtil.isNotEmpty(this)) {
                    translateParams["statisticsByPayMethodCodes"] = this
                }
            }
        }


        ArrayList<TypeStatistics>().apply {
            // Walks every HandoverItemType and maps each one to an amount and count from the
            // values gathered above. Each type matches exactly one when branch, so branch order
            // does not matter.
            for (type in HandoverItemType.values()) {
                // types 不能为UNKNOWN，bigType 不能为HANDOVER_OVERVIEW
                if (type != HandoverItemType.UNKNOWN && type.bigType != HandoverCategory.HANDOVER_OVERVIEW.bigType) {
                    // Both start as null. A branch that leaves either one null (the empty
                    // branches, else, or a null takeout sum) makes the filter after the when drop
                    // that type.
                    var amount : BigDecimal? = null
                    var count : Int? = null
                    val typeStatistics = TypeStatistics()
                    when (type) {
                        HandoverItemType.CASH_COUPON_SALE -> {
                            amount = couponCashAmount
                            count = couponCashCount
                        }
                        HandoverItemType.CASH_BACKUP_FUND -> {
                            amount = cashierData.revolvingAmount
                        }
                        HandoverItemType.CASH_CASH_FLOW -> {
                            amount = moneyInCashFlow.amount
                            count = moneyInCashFlow.count
                        }
                        HandoverItemType.CASH_GIFT_PACKAGE_SALE -> {
                            amount = giftPackageCashAmount
                            count = giftPackageCashCount
                        }
                        // Combines recharge cash with change-save and customer-return figures.
                        // Recharge cash 50, change-save 10, customer return 5 and zero invalids
                        // give 65, and the count adds the five matching counts.
                        HandoverItemType.CASH_MEMBER -> {
                            amount = rechargeAmount
                                .add(cashierData.changeSaveAmount)
                                .add(cashierData.invalidChangeSaveAmount)
                                .add(cashierData.customerReturnAmount)
                                .add(cashierData.invalidCustomerReturnAmount)
                            count = rechargeCashCount + cashierData.changeSaveNum + cashierData.invalidChangeSaveNum + cashierData.customerReturnNum +
                                    cashierData.invalidCustomerReturnNum
                        }
                        HandoverItemType.CASH_MEMBER_UPGRADE -> {
                            amount = upgradeCashAmount
                            count = upgradeCashCount
                        }
                        HandoverItemType.CASH_PRODUCT_SALE -> {
                            amount = cashSaleAmount
                            count = cashSaleCount
                        }
                        HandoverItemType.CASH_PREPAID_CARD_SALE -> {
                            amount = prepaidCardCashAmount
                            count = prepaidCardCashCount
                        }
                        HandoverItemType.STATISTICS_COUPON_SALE -> {
                            amount = couponAmount
                            count = couponCount
                        }
                        HandoverItemType.CASH_RESERVED_FEE -> {
                            amount = prepayCashAmount
                            count = prepayCashCount
                        }
                        // The amount comes from CashierData's buyPassProductCashAmount, while the
                        // count comes from the code-1 loop.
                        HandoverItemType.CASH_TICKET_SALE -> {
                            amount = buyPassCashAmount
                            count = buyPassCashCount
                        }
                        HandoverItemType.CASH_TRANSFER -> {
                            amount = cashierData.changeSaveAmount
                            count = cashierData.changeSaveNum
                        }
                        HandoverItemType.CUSTOMER_CASH_TRANSFER -> {
                        }
                        HandoverItemType.CANCELLED_GIFT_AMOUNT -> {
                            amount = cashierData.invalidGiftAmount
                            count = cashierData.invalidGiftNum
                        }
                        HandoverItemType.CANCELLED_RECEIPTS -> {
                            // Abandoned-ticket totals from the third sumAmountAndCount query.
                            amount = abandon.first
                            count = abandon.second
                        }

                        HandoverItemType.CANCELLED_RECHARGE_PRINCIPAL -> {
                            amount = cashierData.invalidChargeAmount
                            count = cashierData.invalidChargeNum
                        }

                        HandoverItemType.CREDIT_AMOUNT -> {
                            // A null credit amount becomes zero, so a positive creditNum alone can
                            // still keep the entry.
                            amount = if (cashierData.creditAmount == null) {
                                BigDecimal.ZERO
                            } else {
                                cashierData.creditAmount
                            }
                            count = cashierData.creditNum
                        }

                        HandoverItemType.GIFT_AMOUNT -> {
                            amount = cashierData.grossGiftAmount
                            count = cashierData.giftNum
                        }

                        HandoverItemType.INVALID_CASH_TRANSFER -> {
                            amount = cashierData.invalidChangeSaveAmount
                            count = cashierData.invalidChangeSaveNum
                        }
                        HandoverItemType.INVALID_REFUND_CARD_REFUND_CHARGE -> {
                            amount = cashierData.invalidCustomerReturnAmount
                            count = cashierData.invalidCustomerReturnNum
                        }

                        HandoverItemType.INVALID_REFUND_CARD_REFUND_GIFT -> {
                            amount = cashierData.invalidCustomerReturnGiftAmount
                            count = cashierData.invalidCustomerReturnGiftNum
                        }
                        // The count is fixed at 1, so the entry always passes the filter, even
                        // when the business total is zero.
                        HandoverItemType.OPERATING_RECEIPT -> {
                            amount = calculateBusinessActualTotal(cashierData)
                            count = 1
                        }
                        HandoverItemType.PAID_RECEIPTS -> {
                            // !! throws if the DAO returns null, which aborts building the whole
                            // map.
                            val paid = TicketDao.getInstance().sumReceiptAmountAndCount(
                                cashierData.loginDatetime,
                                logoutDatetime
                            )!!
                            amount = paid.first
                            count = paid.second
                        }
                        HandoverItemType.REFUND_CARD_REFUND_CHARGE -> {
                            amount = cashierData.customerReturnAmount
                            count = cashierData.customerReturnNum
                        }

                        HandoverItemType.REFUND_CARD_REFUND_GIFT -> {
                            amount = if (cashierData.customerReturnGiftAmount == null) {
                                BigDecimal.ZERO
                            } else {
                                cashierData.customerReturnGiftAmount
                            }
                            count = cashierData.customerReturnGiftNum
                        }
                        HandoverItemType.REPAYMENT_AMOUNT -> {
                            amount = cashierData.chargeDebtMoney
                            count = cashierData.chargeDebtNum
                        }

                        HandoverItemType.RECHARGE_PRINCIPAL -> {
                            amount = cashierData.grossChargeAmount
                            count = cashierData.grossChargeNum
                        }

                        HandoverItemType.RETURN_RECEIPTS -> {
                            // The amount is the negated return total. Any non-zero return keeps
                            // the entry.
                            amount = saleReturnAbs.first
                            count = saleReturnAbs.second
                        }
                        HandoverItemType.SALES_RECEIPTS -> {
                            amount = sale.first
                            count = sale.second
                        }
                        HandoverItemType.TOTAL_PEOPLE -> {
                            // This is the same query used for setTotalPeople. With the amount at
                            // zero, the entry survives only when the count is positive.
                            count = TicketDao.getInstance().sumPeopleNum(cashierData.loginDatetime, logoutDatetime)
                            amount = BigDecimal.ZERO
                        }
                        HandoverItemType.UNPAID_RECEIPTS -> {
                            // The hang-receipt count from HangReceiptManager is converted to Int.
                            count = hangCount.toInt()
                            amount = hangAmount
                        }
                        HandoverItemType.OFFLINE_RECEIPTS -> {
                            // Adds totalAmount over every returned record and uses the list size
                            // as the count. An empty list gives 0 and 0, which the filter drops.
                            val uploadTickets = TicketDao.getInstance().findAddsInDateRange(cashierData.loginDatetime, logoutDatetime)
                            var offlineAmount = BigDecimal.ZERO
                            for (ticketAdd in uploadTickets) {
                                offlineAmount = offlineAmount.add(ticketAdd.totalAmount)
                            }
                            count = uploadTickets.size
                            amount = offlineAmount
                        }
                        HandoverItemType.DOUYIN_HOUR_DELIVERY -> {
                            // Each takeout-source branch passes an OrderSource built from a fixed
                            // key. A null result sets amount to null, so the type is dropped;
                            // otherwise the pair's first and second become amount and count.
                            queryOrderSourcePayments(OrderSource("DOUYIN_HOUR"), cashierData.loginDatetime, logoutDatetime).run {
                                if (this == null)
                                    amount = null
                                else {
                                    amount = first
                                    count = second
                                }
                            }
                        }
                        HandoverItemType.DOUYIN_TAKEAWAY -> {
                            queryOrderSourcePayments(OrderSource("DOUYIN_WAIMAI"), cashierData.loginDatetime, logoutDatetime).run {
                                if (this == null)
                                    amount = null
                                else {
                                    amount = first
                                    count = second
                                }
                            }
                        }
                        HandoverItemType.ELEME_BAI_TAKEAWAY -> {
                            queryOrderSourcePayments(OrderSource("ELEBE_WAIMAI"), cashierData.loginDatetime, logoutDatetime).run {
                                if (this == null)
                                    amount = null
                                else {
                                    amount = first
                                    count = second
                                }
                            }
                        }
                        HandoverItemType.SELF_OPERATION_ORDER -> {
                            queryOrderSourcePayments(OrderSource("ZIYING"), cashierData.loginDatetime, logoutDatetime).run {
                                if (this == null)
                                    amount = null
                                else {
                                    amount = first
                                    count = second
                                }
                            }
                        }
                        HandoverItemType.ELEME_TAKEAWAY -> {
                            queryOrderSourcePayments(OrderSource("ELEME_WAIMAI"), cashierData.loginDatetime, logoutDatetime).run {
                                if (this == null)
                                    amount = null
                                else {
                                    amount = first
                                    count = second
                                }
                            }
                        }
                        HandoverItemType.JD_MINUTE_DELIVERY -> {
                            queryOrderSourcePayments(OrderSource("JDDJ_MIAOSONG"), cashierData.loginDatetime, logoutDatetime).run {
                                if (this == null)
                                    amount = null
                                else {
                                    amount = first
                                    count = second
                                }
                            }
                        }
                        HandoverItemType.MEITUAN_TAKEAWAY -> {
                            queryOrderSourcePayments(OrderSource("MEITUAN_WAIMAI"), cashierData.loginDatetime, logoutDatetime).run {
                                if (this == null)
                                    amount = null
                                else {
                                    amount = first
                                    count = second
                                }
                            }
                        }
                        HandoverItemType.UNPAID_ONLINE_RECEIPTS -> {
                            // Passes null for both time bounds, rather than the shift window used
                            // elsewhere.
                            val unpaidOnline = TakeoutOrderDao.getInstance().sumNoCompleteOrders(null, null)
                            amount = unpaidOnline.first
                            count = unpaidOnline.second
                        }
                        HandoverItemType.MEITUAN_FLASH_SALE -> {
                        }
                        else -> {
                        }
                    }

                    // 有值的时候，添加
                    if (amount != null && count != null
                        && (amount!!.compareTo(BigDecimal.ZERO) != 0 || count!! > 0)) {
                        typeStatistics.bigType = type.bigType
                        typeStatistics.subType = type.subType
                        typeStatistics.amount = amount
                        typeStatistics.count = count!!
                        add(typeStatistics)
                    }
                }
            }
            // The key is omitted entirely when no type passed the filter.
            if (CollectionUtil.isNotEmpty(this)) {
                translateParams["statisticsByTypes"] = this
            }
        }


        // 统计支付
        ArrayList<TypeAndPayMethodStatistics>().apply {
            val cashierTicketPayments = cashierData.cashierTicketPayments
            cashierTicketPayments.forEach {
                // Only positive amounts are listed, so zero and negative ticket payments are
                // skipped. Ticket payments use 16 as both bigType and subType.
                if (it.amount.signum() > 0) {
                    val payStatistics = TypeAndPayMethodStatistics()
                    payStatistics.bigType = 16
                    payStatistics.subType = 16
                    payStatistics.payMethodCode = it.sdkCustomerPayMethod.code
                    payStatistics.amount = it.amount
                    payStatistics.count = it.count
                    add(payStatistics)
                }
            }

            val consolidatedRechargePayments = cashierData.consolidatedRechargePayments
            if (consolidatedRechargePayments != null) {
                consolidatedRechargePayments.forEach {
                    // Recharge payments use 17 as both type values, with the same positive-amount
                    // rule. A null consolidatedRechargePayments adds nothing.
                    if(it.amount.signum() > 0) {
                        val payStatistics = TypeAndPayMethodStatistics()
                        payStatistics.bigType = 17
                        payStatistics.subType = 17
                        payStatistics.payMethodCode = it.sdkCustomerPayMethod.code
                        payStatistics.amount = it.amount
                        payStatistics.count = it.count
                        add(payStatistics)
                    }
                }
            }
            // Set even when the list is empty, unlike the two lists before it.
            translateParams["statisticsByTypeAndPaymethodCodes"] = this
        }


        //  优惠
        val list: MutableList<PromotionStatistics> = ArrayList()
        val promotionSummaries = cashierData.promotionSummaries
        // One entry per promotion summary, with no filtering. A null amount becomes zero.
        // promotionSummaries must be non-null.
        promotionSummaries.forEach {
            val promotionStatistics = PromotionStatistics()
            promotionStatistics.bigType = HandoverCategory.DISCOUNT_STATISTICS.bigType
            promotionStatistics.subType = HandoverCategory.DISCOUNT_STATISTICS.bigType
            promotionStatistics.count = it.receiptCnt
            promotionStatistics.amount = it.amount ?: BigDecimal.ZERO
            promotionStatistics.promotionName = it.promotionName
            list.add(promotionStatistics)
        }
        // Always set, even when there are no promotions.
        translateParams["statisticsByPayPromotionRules"] = list

        return translateParams
    }

    /**
     * Computes the expected cash used as receivableAmount for a blind handover, and returns zero
     * when no cashier is logged in. It adds the result of OnlinePayApi.getCashPaymentAmount over
     * ticket payments, then the revolving fund, buyPassProductCashAmount, incomeExpenseAmount,
     * customer returns and code-1 category payments. It does not match totalCashAmount in
     * buildHandoverParams: it uses incomeExpenseAmount instead of the cash-flow query and leaves
     * out change-save amounts.
     */
    private fun sumCashAmount(cashierData: CashierData): BigDecimal {
        if (cashierData.loginCashier != null) {
            var cashSaleAmount = BigDecimal.ZERO
            cashSaleAmount = cashSaleAmount.add(OnlinePayApi.getCashPaymentAmount(cashierData.cashierTicketPayments))
            cashSaleAmount = cashSaleAmount.add(cashierData.revolvingAmount)

            val rechargePayments = cashierData.rechargePayments
            // Only the first code-1 recharge entry is added before break. Entries of 30 and 20,
            // both code 1, contribute 30. The prepaid-card, gift-package, upgrade and coupon loops
            // below follow the same rule.
            for (pay in rechargePayments) {
                val payCode = pay.sdkCustomerPayMethod.code
                if (payCode != null && payCode == 1) {
                    cashSaleAmount = cashSaleAmount.add(pay.amount)
                    break
                }
            }

            // 购买通票
            val totalBuyPassProductCashAmount = cashierData.buyPassProductCashAmount
            cashSaleAmount = cashSaleAmount.add(totalBuyPassProductCashAmount)

            // 收支
            val incomeExpenseAmount = cashierData.incomeExpenseAmount
            cashSaleAmount = cashSaleAmount.add(incomeExpenseAmount)

            // 预约金
            for (pay in cashierData.prepayPayments) {
                // Prepay is the exception: every code-1 entry is added, with no break.
                pay.sdkCustomerPayMethod.code?.let {
                    if (it == 1) {
                        cashSaleAmount = cashSaleAmount.add(pay.amount)
                    }
                }
            }
            val totalCustomerReturnAmount = cashierData.customerReturnAmount
            cashSaleAmount = cashSaleAmount.add(totalCustomerReturnAmount)
            val totalInvalidCustomerReturnAmount = cashierData.invalidCustomerReturnAmount
            cashSaleAmount = cashSaleAmount.add(totalInvalidCustomerReturnAmount)

            // 购买储值卡
            for (pay in cashierData.prepaidCardPayments) {
                val payCode = pay.sdkCustomerPayMethod.code
                if (payCode != null && payCode == 1) {
                    cashSaleAmount = cashSaleAmount.add(pay.amount)
                    break
                }
            }

            // 买礼包现金
            for (pay in cashierData.buyGiftPackagePayments) {
                val payCode = pay.sdkCustomerPayMethod.code
                if (payCode != null && payCode == 1) {
                    cashSaleAmount = cashSaleAmount.add(pay.amount)
                    break
                }
            }

            // 会员升级续期
            for (pay in cashierData.customerUpgradePayments) {
                val payCode = pay.sdkCustomerPayMethod.code
                if (payCode != null && payCode == 1) {
                    cashSaleAmount = cashSaleAmount.add(pay.amount)
                    break
                }
            }

            // 买优惠券现金
            for (pay in cashierData.buyCouponPayments) {
                val payCode = pay.sdkCustomerPayMethod.code
                if (payCode != null && payCode == 1) {
                    cashSaleAmount = cashSaleAmount.add(pay.amount)
                    break
                }
            }

            return cashSaleAmount
        } else {
            return BigDecimal.ZERO
        }
    }

    /**
     * Business total: actualAmount plus chargeAmount, plus every payment amount in the pass,
     * upgrade, coupon, gift-package and prepaid-card lists whatever the method, plus prepay
     * entries whose code is not 2. Example: actual 1000, charge 200, one pass of 50, prepay 30
     * with code 1 and 40 with code 2 gives 1280. It is public and is also used for
     * OPERATING_RECEIPT.
     */
    fun calculateBusinessActualTotal(cashierData: CashierData): BigDecimal {
        var bigDecimal = BigDecimal.ZERO
        bigDecimal = bigDecimal.add(cashierData.actualAmount)

        // 购买通票
        val allBuyPassPayments = cashierData.buyPassProductPayments
        if (CollectionUtil.isNotEmpty(allBuyPassPayments)) {
            for (payment in allBuyPassPayments) {
                bigDecimal = bigDecimal.add(payment.amount)
            }
        }

        bigDecimal = bigDecimal.add(cashierData.chargeAmount)
        // 升级续期
        val upgradePayments = cashierData.customerUpgradePayments
        if (CollectionUtil.isNotEmpty(upgradePayments)) {
            for (payment in upgradePayments) {
                bigDecimal = bigDecimal.add(payment.amount)
            }
        }

        // 购买优惠券
        val buyCouponPayments = cashierData.buyCouponPayments
        if (CollectionUtil.isNotEmpty(buyCouponPayments)) {
            for (payment in buyCouponPayments) {
                bigDecimal = bigDecimal.add(payment.amount)
            }
        }

        // 购买礼包
        val buyGiftPackagePayments = cashierData.buyGiftPackagePayments
        if (CollectionUtil.isNotEmpty(buyGiftPackagePayments)) {
            for (payment in buyGiftPackagePayments) {
                bigDecimal = bigDecimal.add(payment.amount)
            }
        }

        // 购买储值卡
        val buyPrepaidCardsPayments = cashierData.prepaidCardPayments
        if (CollectionUtil.isNotEmpty(buyPrepaidCardsPayments)) {
            for (payment in buyPrepaidCardsPayments) {
                bigDecimal = bigDecimal.add(payment.amount)
            }
        }

        // 预约
        val prepayPayments = cashierData.prepayPayments
        if (CollectionUtil.isNotEmpty(prepayPayments)) {
            for (payment in prepayPayments) {
                val code = payment.sdkCustomerPayMethod.code
                // A null code is included. Only an explicit code 2 is left out.
                if (code == null || code != 2) {
                    bigDecimal = bigDecimal.add(payment.amount)
                }
            }
        }
        return bigDecimal
    }
    
    /**
     * Wraps the source's LIKE fragment in % on both sides, so it matches wherever that fragment
     * occurs in the stored value. The DAO's nullable pair is returned unchanged.
     */
    private fun queryOrderSourcePayments(
        orderSource: OrderSource,
        startDatetime: String,
        endDatetime: String
    ): Pair<BigDecimal, Int>? {
        return TakeoutOrderDao.getInstance().sumTakeoutAmountAndCount(
            "%" + orderSource.orderSourceByLikeSql + "%", startDatetime, endDatetime)
    }

    /**
     * 提交交接班
     */
    fun submitHandover(
        context: Context?,
        cashierInputAmount: String?,
        requestTag: String
    ) {
        // The logout time is taken once. It is the end of every query window and is also given to
        // the callback, so the request and any local record share the same value.
        val logoutDatetime = DateUtil.getDatetimeNow()
        val cashierData = RamStatic.cashierData

        // Offline leads to a local logout with the offline tip. Online with pending tickets leads
        // to a local logout with the next-time tip and no request. Otherwise the report is built
        // and posted.
        if (NetworkUtils.isNetworkConnected()) {
            // Checked before building params, so no statistics are computed or sent while tickets
            // remain queued.
            if (DatabaseHelper.getPendingCount() > 0) {
                // there are tickets could not be uploaded
                val tip = ManagerApp.getInstance().getString(StringRes2.receipt_update_next_time)
                HandoverLogout.handOverLogout(requestTag, logoutDatetime, tip, cashierData.loginCashier)
            } else {
                // normal handover to server
                val params = buildHandoverParams(logoutDatetime, cashierData, cashierInputAmount)
                val url = ApiConfig.getUrl("auth/pad/cashier/handover/")
                // The callback receives the result of deepCopy() instead of a reference to the
                // live RamStatic field, and uses it for any offline logout.
                val cashier = cashierData.loginCashier.deepCopy()
                // Logs the full parameter map as JSON before sending.
                Logger.getInstance().log("新版交接班请求：", "auth/pad/cashier/handover/", "，参数：" + GsonUtil.getGson().toJson(params))

                // HandoverCallback handles the response. The null and 0 arguments are passed
                // through to HttpClient.post as they are.
                HttpClient.post(url, context, params, null, 0, HandoverCallback(logoutDatetime, requestTag, cashier))
            }
        } else {
            // offline handover
            val tip = ManagerApp.getInstance().getString(StringRes2.offline_handover_success)
            HandoverLogout.handOverLogout(requestTag, logoutDatetime, tip, cashierData.loginCashier)
        }
    }

    /**
     * 交接班网络回调
     */
    class HandoverCallback(
        private val logoutDatetime: String,
        private val requestTag: String,
        private val cashier: SdkCashier
    ) : ApiCallback {

        /**
         * Handles three results. Success inserts a handover record with 1 and the logout time,
         * saves cashier data under the returned id when it is above -1, and posts event 1. A
         * server rejection without volleyError posts event 2 with the server's messages and makes
         * no logout call here. A transport error follows the offline logout with the stored
         * cashier.
         */
        override fun success(apiRespondData: ApiRespondData<*>) {
            if (apiRespondData.isSuccess) {
                val lastHandoverId = HandoverDao.getInstance().insertHandover(1, logoutDatetime)
                // An id of -1 or lower skips saving, but the success event is still posted.
                if (lastHandoverId > -1) {
                    CashierData.saveCashierData(lastHandoverId, 1)
                }
                val tip = ManagerApp.getInstance().getString(StringRes2.handover_success)
                HandoverLogout.postLoadingEvent(requestTag, 1, tip)
            } else {
                if (apiRespondData.volleyError == null) {
                    HandoverLogout.postLoadingEvent(requestTag, 2, apiRespondData.allErrorMessage)
                } else {
                    val tip = ManagerApp.getInstance().getString(StringRes2.offline_handover_success)
                    HandoverLogout.handOverLogout(requestTag, logoutDatetime, tip, cashier)
                }
            }
        }

        /**
         * Any error callback takes the same offline logout path as a success callback that carries
         * a volleyError.
         */
        override fun error(apiRespondData: ApiRespondData<*>) {
            // offline handover
            val tip = ManagerApp.getInstance().getString(StringRes2.offline_handover_success)
            HandoverLogout.handOverLogout(requestTag, logoutDatetime, tip, cashier)
        }
    }
}
