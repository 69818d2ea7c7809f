/*
 * Renders a shift-handover receipt from a print template. toPrintStrings loads the template text.
 * buildHandoverLines then fills the header placeholders, precomputes sales, payment, membership
 * and receipt figures from cashierData and the DAOs, and walks the template line by line.
 * Conditional sections and item tags are resolved against handoverDataList, which
 * initClientPrintTemplateOtherData must fill before printing, and against the HandoverRules rule
 * set. An item tag fills statisticsDataList, and the next template line prints each buffered entry
 * through formatItemLine.
 */
package cn.valririo.www.hardware.printer.oject

import android.util.Pair
import cn.leapad.valririo.sync.entity.SyncClientPrintTemplate
import cn.valririo.www.mo.CashierData
import cn.valririo.www.util.ClickUtil
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.GsonUtil
import cn.valririo.www.util.StringUtil2
import cn.valririo.www.vo.HandOverStatistics
import cn.valririo.www.vo.HandoverData
import cn.valririo.www.vo.OrderSource
import com.google.gson.reflect.TypeToken
import app.vallador.HangReceiptManager
import app.db.LabelFormatter
import app.db.TakeoutOrderDao
import app.db.TicketDao
import log.Logger
import app.config.AppHelper
import app.config.RamStatic
import print.receipt.PrintStrategy
import print.receipt.PrintUtil
import print.receipt.Printer
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.string as StringRes2
import app.shift.HandoverAmounts
import app.shift.HandoverRules
import java.math.BigDecimal

/**
 * 交接班打印（模板驱动）
 *
 * 打印模板包含普通打印文本和特殊标签，需逐行解析并替换变量。
 *
 * ### 特殊标签
 * - `#{:start}-checkList<...>` 标记按数据项可见性决定是否输出的区域；`#{:end}` 标记区域结束
 * - `#item-...-` 标记统计项，其后一行作为每条统计数据的行模板
 *
 * ### 说明
 * - 打印内容由模板驱动，而非硬编码固定结构
 * - 数据项可根据模板中的可见性设置和 HandoverRules 动态过滤
 * - 支持对复杂统计项（如支付明细、优惠统计）生成多行子项
 */
public class AdvancedDrawerPrinter(cashierData: CashierData) : PrintStrategy(cashierData) {
    /**
     * Set by initClientPrintTemplateOtherData; here it only appears in the log message written
     * when no handover data is available.
     */
    private var templateName: String? = null

    /**
     * Raw text from loadTemplate. toPrintStrings strips carriage returns from it, and
     * buildHandoverLines overwrites it with the placeholder-filled version, so both methods share
     * and mutate it during one print.
     */
    private var templateText: String? = null

    /**
     * Handover items parsed from the template's JSON; while null, toPrintStrings returns no lines.
     * Sections and item tags look entries up by substring of their name.
     */
    private var handoverDataList: ArrayList<HandoverData>? = null

    /**
     * Queried once when the printer object is constructed, not on each print, so a reused instance
     * reports the flows as they were then. It is read with ?. below, so a null result gives a null
     * amount and count.
     */
    private val statisticsFlow = LabelFormatter.getInstance().queryAllCashFlows()

    /**
     * Same construction-time query, restricted to LabelFormatter.TYPE_CASH. It backs the
     * CASH_CASH_FLOW row, while statisticsFlow backs STATISTICS_CASH_FLOW.
     */
    private val cashFlow = LabelFormatter.getInstance().queryCashFlow(LabelFormatter.TYPE_CASH)

    /**
     * Maps the bigType code carried by each HandoverData to a category this class handles; keyWord
     * holds the category label. Codes 11 to 15 have no entry and resolve to UNKNOWN.
     */
    enum class HandoverCategory(val bigType: Int, val keyWord: String) {
        HANDOVER_OVERVIEW(1, "交接班概览"),
        CASH_SHOULD_BE(2, "应有现金"),
        HANG_RECEIPT_STATISTICS(3, "挂单统计"),
        TAKEOUT_STATISTICS(4, "外卖统计"),
        EXCEPTION_STATISTICS(5, "异常统计"),
        MEMBER_STATISTICS(6, "会员统计"),
        PAYMENT_STATISTICS(7, "支付统计"),
        DISCOUNT_STATISTICS(8, "优惠统计"),
        PRODUCT_SALES_DETAILS(9, "单据类型统计"),
        BUSINESS_STATISTICS(10, "营业统计"),
        SALES_PAYMENT_DETAILS(16, "销售支付明细"),
        RECHARGE_PAYMENT_DETAILS(17, "充值支付明细"),
        UNKNOWN(0, "未知类型");

        public companion object {
            /**
             * Linear search over the entries. Any code without a match, for example 11, returns
             * UNKNOWN (bigType 0) rather than null, so callers can compare with == without null
             * checks.
             */
            public fun findByBigType(bigType: Int): HandoverCategory {
                return values().find { it.bigType == bigType } ?: UNKNOWN
            }
        }
    }

    /**
     * TypeToken subclass that captures the generic List<HandoverData>, so Gson can deserialize
     * typed elements instead of untyped maps.
     */
    class HandoverDataListType internal constructor() : TypeToken<List<HandoverData>>()

    /**
     * 构建交接班打印行列表
     *
     * 核心逻辑：
     * 1. 解析模板文本，按行处理
     * 2. 遇 `#{:start}-checkList<X>` 时判断数据项X是否可见，不可见则跳过直到 `#{:end}`
     * 3. 遇 `#item-Y-` 时查找对应交接班项并生成统计数据，由下一行模板逐条输出
     * 4. 支持动态过滤：根据 HandoverRules 判断金额零值时是否打印
     */
    private fun buildHandoverLines(): ArrayList<String> {
        /**
         * Each element is one printed line ending in printer.lineBreak, except the notice lines,
         * which are added as printUtil.wrapLines returns them.
         */
        val lines = ArrayList<String>(64)

        // 提示文本：历史交接班 / 崩溃后交班
        if (history) {
            // When both flags are set only the history notice is printed, because the crash notice
            // sits in the else branch.
            lines.addAll(printUtil.wrapLines(getResourceString(StringRes2.history_handover)))
        } else if (afterCrash) {
            lines.addAll(printUtil.wrapLines(getResourceString(StringRes2.handover_after_crash)))
        }

        // 盲交班：打印实收现金
        showRealCash = cashierData.isBlindHandover()
        /**
         * showRealCash is inherited state and is recomputed on every build. For a blind handover
         * the counted-cash line is placed before any template content.
         */
        if (showRealCash) {
            val blindLine = getResourceString(StringRes2.cashier_real_cash) + DecimalUtil.dcm2String(cashierData.getRealCash()) + printer.lineBreak
            lines.add(blindLine)
        }

        // 变量替换：店名、班单号、收银员信息、设备、时间
        templateText = templateText!!.replace("#{店名}", RamStatic.sdkUser.company)
        /**
         * Each replace substitutes every occurrence in the whole text before it is split into
         * lines. Placeholders inside conditional sections or item row templates are filled too,
         * and absent placeholders are left untouched.
         */
        templateText = templateText!!.replace("#{交接班单号}", cashierData.getHandoverNumber())
        val cashier = cashierData.getLoginCashier()
        templateText = templateText!!.replace("#{收银员姓名}", cashier.name)
        templateText = templateText!!.replace("#{收银员工号}", cashier.jobNumber)
        templateText = templateText!!.replace("#{收银员工号}", cashier.jobNumber)
        val devicesName = ClickUtil.getDeviceName()
        templateText = templateText!!.replace("#{设备名}", devicesName)
        templateText = templateText!!.replace("#{开班时间}", cashierData.getLoginDatetime())
        templateText = templateText!!.replace("#{交班时间}", cashierData.getLogoutDatetime())
        templateText = templateText!!.replace("#{打印时间}", DateUtil.getDateTimeStr())

        /**
         * Interior empty lines are kept and later printed as blank lines; dropLastWhile removes
         * only trailing empty entries. toPrintStrings has already removed \r, so CRLF templates
         * split cleanly.
         */
        val templateLines = Regex("\\n").split(templateText!!, 0).dropLastWhile { it.isEmpty() }.toTypedArray()

        // ========== 第一阶段：统一计算所有统计数据 ==========
        val loginDatetime = cashierData.getLoginDatetime()
        /**
         * All time-ranged queries below share this window from login to endDatetime, so an
         * unfinished shift is measured up to the current moment.
         */
        val endDatetime = resolveEndDatetime(loginDatetime, cashierData.getLogoutDatetime())
        /**
         * The three sumAmountAndCount calls differ only in which boolean flag is true. Their
         * results feed the SALES_RECEIPTS, RETURN_RECEIPTS and CANCELLED_RECEIPTS rows
         * respectively, each Pair holding an amount first and a count second.
         */
        val salelPaidTicketSum = TicketDao.getInstance().sumAmountAndCount(
            cashierData.getLoginDatetime(), endDatetime, true, false, false
        )
        val refundSalePaidTicketSum = TicketDao.getInstance().sumAmountAndCount(
            cashierData.getLoginDatetime(), endDatetime, false, true, false
        )
        /**
         * abs().negate() makes the amount negative whatever sign the DAO returns: 30.00 and -30.00
         * both become -30.00. The count is kept unchanged.
         */
        val refundSalePaidTicketPair = Pair.create(
            refundSalePaidTicketSum.first.abs().negate(),
            refundSalePaidTicketSum.second
        )
        val salelCancelTicketSum = TicketDao.getInstance().sumAmountAndCount(
            cashierData.getLoginDatetime(), endDatetime, false, false, true
        )
        // 商品销售：总额及首条支付方式编码为 1 的金额和笔数
        val productSaleAmount = cashierData.getSaleAmount()
        val chargePaymentList = cashierData.cashierTicketPayments
        /**
         * Only the first payment entry with method code 1 is used, so later entries with the same
         * code are ignored; an empty or absent list yields zero.
         */
        val productSaleCashAmount = if (CollectionUtil.hasItems(chargePaymentList)) {
            val firstPayment = chargePaymentList.firstOrNull { it.sdkCustomerPayMethod.code == 1 }
            firstPayment?.amount ?: BigDecimal.ZERO
        } else {
            BigDecimal.ZERO
        }

        val productSaleCachnum = if (CollectionUtil.hasItems(chargePaymentList)) {
            val firstPayment = chargePaymentList.firstOrNull { it.sdkCustomerPayMethod.code == 1 }
            firstPayment?.count ?: 0
        } else {
            0
        }

        // 次卡销售
        val buyPassProductPaymentList = cashierData.buyPassProductPayments
        /**
         * Overview totals take every payment entry regardless of method: the amount through a
         * BigDecimal fold and the count through sumOf. For example, entries (20.00, 1) and (35.00,
         * 2) give 55.00 and 3.
         */
        val passProductAmount = if (CollectionUtil.hasItems(buyPassProductPaymentList)) {
            buyPassProductPaymentList.fold(BigDecimal.ZERO) { acc, payment ->
                acc.add(payment.amount)
            }
        } else {
            BigDecimal.ZERO
        }
        val passProductNum = if (CollectionUtil.hasItems(buyPassProductPaymentList)) {
            buyPassProductPaymentList.sumOf { it.count }
        } else {
            0
        }
        /**
         * The count comes from the last code-1 entry, while the amount paired with it comes
         * separately from cashierData.getBuyPassProductCashAmount.
         */
        val passProductCashNum = if (CollectionUtil.hasItems(buyPassProductPaymentList)) {
            buyPassProductPaymentList.lastOrNull { it.sdkCustomerPayMethod.code == 1 }?.count ?: 0
        } else {
            0
        }
        val passProductCashAmount = cashierData.getBuyPassProductCashAmount()

        // 礼品包销售
        val buyGiftPackagePaymentList = cashierData.buyGiftPackagePayments
        val giftPackageAmount = if (CollectionUtil.hasItems(buyGiftPackagePaymentList)) {
            buyGiftPackagePaymentList.fold(BigDecimal.ZERO) { acc, payment ->
                acc.add(payment.amount)
            }
        } else {
            BigDecimal.ZERO
        }
        val giftPackageNum = if (CollectionUtil.hasItems(buyGiftPackagePaymentList)) {
            buyGiftPackagePaymentList.sumOf { it.count }
        } else {
            0
        }
        /**
         * For gift packages, prepaid cards, member upgrades and recharges, the code-1 figures come
         * from the last matching entry alone, not from a sum over all matches.
         */
        val giftPackageCashAmount = if (CollectionUtil.hasItems(buyGiftPackagePaymentList)) {
            buyGiftPackagePaymentList.lastOrNull { it.sdkCustomerPayMethod.code == 1 }?.amount ?: BigDecimal.ZERO
        } else {
            BigDecimal.ZERO
        }
        val giftPackageCashNum = if (CollectionUtil.hasItems(buyGiftPackagePaymentList)) {
            buyGiftPackagePaymentList.lastOrNull { it.sdkCustomerPayMethod.code == 1 }?.count ?: 0
        } else {
            0
        }

        // 充值现金
        val rechargePaymentList = cashierData.rechargePayments
        /**
         * Read without a hasItems guard, so rechargePayments, like customerUpgradePayments below,
         * must be non-null. An empty list yields zero and 0.
         */
        val rechargeCashAmount = rechargePaymentList.lastOrNull { it.sdkCustomerPayMethod.code == 1 }?.amount ?: BigDecimal.ZERO
        val rechargeCashNum = rechargePaymentList.lastOrNull { it.sdkCustomerPayMethod.code == 1 }?.count ?: 0

        // 赠送金额
        val giftAmount = cashierData.getGiftAmount()

        // 预付卡销售
        val preparkcardPaymentList = cashierData.prepaidCardPayments
        val preparkCardAmount = if (CollectionUtil.hasItems(preparkcardPaymentList)) {
            preparkcardPaymentList.fold(BigDecimal.ZERO) { acc, payment -> acc.add(payment.amount) }
        } else {
            BigDecimal.ZERO
        }
        val preparkCardNum = if (CollectionUtil.hasItems(preparkcardPaymentList)) {
            preparkcardPaymentList.sumOf { it.count }
        } else {
            0
        }
        val preparkCardCashAmount = if (CollectionUtil.hasItems(preparkcardPaymentList)) {
            preparkcardPaymentList.lastOrNull { it.sdkCustomerPayMethod.code == 1 }?.amount ?: BigDecimal.ZERO
        } else {
            BigDecimal.ZERO
        }
        val preparkCardCashNum = if (CollectionUtil.hasItems(preparkcardPaymentList)) {
            preparkcardPaymentList.lastOrNull { it.sdkCustomerPayMethod.code == 1 }?.count ?: 0
        } else {
            0
        }

        // 预定金统计
        val prepayPaymentList = cashierData.prepayPayments
        val reservedFeeAmount = if (CollectionUtil.hasItems(prepayPaymentList)) {
            prepayPaymentList.fold(BigDecimal.ZERO) { acc, payment ->
                acc.add(payment.amount)
            }
        } else {
            BigDecimal.ZERO
        }
        val reservedFeeNum = if (CollectionUtil.hasItems(prepayPaymentList)) {
            prepayPaymentList.sumOf { it.count }
        } else {
            0
        }
        /**
         * Unlike the lastOrNull lookups above, the reserved-fee and coupon code-1 figures sum
         * every matching entry. For example, code-1 entries of 10.00 and 15.00 give 25.00, with
         * their counts added.
         */
        val reservedFeeCashAmount = if (CollectionUtil.hasItems(prepayPaymentList)) {
            prepayPaymentList.filter { it.sdkCustomerPayMethod.code == 1 }.fold(BigDecimal.ZERO) { acc, payment ->
                acc.add(payment.amount)
            }
        } else {
            BigDecimal.ZERO
        }
        val reservedFeeCashNum = if (CollectionUtil.hasItems(prepayPaymentList)) {
            prepayPaymentList.filter { it.sdkCustomerPayMethod.code == 1 }.sumOf { it.count }
        } else {
            0
        }

        // 会员付费升级
        val memberFeeUpLevelPaymentList = cashierData.customerUpgradePayments
        /**
         * fold and sumOf on an empty list give zero and 0, so no guard is needed for the empty
         * case.
         */
        val memberFeeUpLevelAmount = memberFeeUpLevelPaymentList.fold(BigDecimal.ZERO) { acc, payment ->
            acc.add(payment.amount)
        }
        val memberFeeUpLevelNum = memberFeeUpLevelPaymentList.sumOf { it.count }
        val memberFeeUpLeveCashAmount =
            memberFeeUpLevelPaymentList.lastOrNull { it.sdkCustomerPayMethod.code == 1 }?.amount ?: BigDecimal.ZERO
        val memberFeeUpLeveCashNum =
            memberFeeUpLevelPaymentList.lastOrNull { it.sdkCustomerPayMethod.code == 1 }?.count ?: 0

        // 优惠券销售
        val buyCouponList = cashierData.buyCouponPayments
        val buyCouponAmount = if (CollectionUtil.hasItems(buyCouponList)) {
            buyCouponList.fold(BigDecimal.ZERO) { acc, payment ->
                acc.add(payment.amount)
            }
        } else {
            BigDecimal.ZERO
        }
        val buyCouponNum = if (CollectionUtil.hasItems(buyCouponList)) {
            buyCouponList.sumOf { it.count }
        } else {
            0
        }
        val buyCouponCashAmount = if (CollectionUtil.hasItems(buyCouponList)) {
            buyCouponList.filter { it.sdkCustomerPayMethod.code == 1 }.fold(BigDecimal.ZERO) { acc, payment ->
                acc.add(payment.amount)
            }
        } else {
            BigDecimal.ZERO
        }
        val buyCouponCashNum = if (CollectionUtil.hasItems(buyCouponList)) {
            buyCouponList.filter { it.sdkCustomerPayMethod.code == 1 }.sumOf { it.count }
        } else {
            0
        }

        /**
         * Used only in the OPERATING_RECEIPT sum below.
         */
        val cashChargeAmount = cashierData.getChargeAmount()

        // 挂单统计（[张数, 金额]）
        val hangSummaryPair = HangReceiptManager.getHangSummary()

        // ========== 第二阶段：主循环处理 ==========

        // 标识当前是否处于需要输出的区域
        var inValidSection = true
        // 标识当前是否处于item多行输出状态
        var isItemSection = false
        // 标识当前item数据全为零时是否不打印
        var isNeedNotDisplayWhenZero = false
        /**
         * Loaded once per build and passed to every lookup, so visibility and zero-suppression
         * decisions within one receipt come from the same rule set.
         */
        val rules = HandoverRules.loadRules()
        /**
         * Filled when an #item- tag is met and drained on the next line that passes the section
         * filter. That line serves as the row template for every buffered entry.
         */
        val statisticsDataList = ArrayList<HandOverStatistics>()

        /**
         * Check order matters. End and start markers are handled even inside hidden sections, so a
         * hidden section always closes at #{:end}. Hidden lines are dropped next. A pending item
         * buffer then consumes the line before any tag or plain-text handling.
         */
        for (line in templateLines) {
            // 处理结束标签
            if (isEndMarker(line)) {
                // Sections do not nest: any end marker makes the following lines visible again,
                // even if an outer start marker is still open.
                inValidSection = true
                continue
            }

            // 处理开始标签：#{:start}-checkList<项名>
            if (isCheckListStart(line)) {
                // The start line itself is never printed. A missing or unmatched name hides the
                // section, since isVisiableLine returns false in those cases.
                inValidSection = isVisiableLine(parseCheckListName(line), rules)
                continue
            }

            // 当前数据项不可见，跳过
            if (!inValidSection) {
                continue
            }

            // 多行item输出处理：当前行作为每条统计数据的行模板
            if (isItemSection) {
                // 全部为零且设置了零值不打印时不输出
                var isEmpty = true
                // isEmpty stays true for an empty buffer, so an item with no entries counts as all
                // zero.
                for (statisticsData in statisticsDataList) {
                    val amt = statisticsData.amount
                    val cnt = statisticsData.count
                    if (!HandoverRules.isZeroAmount(amt, cnt)) {
                        isEmpty = false
                    }
                }

                // Rows are dropped only when every entry is zero and the item's rule asks for it.
                // A single non-zero entry prints all entries, zero ones included.
                if (isEmpty && isNeedNotDisplayWhenZero) {
                    statisticsDataList.clear()
                } else {
                    for (item in statisticsDataList) {
                        val buff = formatItemLine(line, item.itemName, item.amount, item.count, item.amountNullShowType)
                        lines.add(buff + printer.lineBreak)
                    }
                    statisticsDataList.clear()
                }
                // The template line is consumed either way and never printed as plain text. Both
                // flags reset so the next item tag starts fresh.
                isNeedNotDisplayWhenZero = false
                isItemSection = false
                continue
            }

            // 处理item标签：#item-ItemKey-
            if (line.contains("#item-")) {
                // Takes the text between "#item-" and the next hyphen, so "#item-支付统计-" gives
                // 支付统计; the tag line itself is never printed.
                val itemKey = parseItemKey(line)

                if (itemKey != null) {
                    // If the key matches no handover data, or the data is hidden, isItemSection
                    // stays false and nothing is buffered for this tag.
                    val handData = findHandoverData(itemKey, rules)
                    if (handData != null && handData.isVisiable) {
                        isItemSection = true
                        // Passing null as the child evaluates the rule at item level. This flag
                        // gates the flush above and also stops the placeholder total row below.
                        isNeedNotDisplayWhenZero = HandoverRules.isNoPrintWhenZero(handData, null)
                        // 根据大类型生成对应的统计数据（支付类/优惠类等）
                        val bigType = HandoverCategory.Companion.findByBigType(handData.bigType)
                        // Statistics categories build one row per payment method or promotion from
                        // cashierData. All other categories build their rows from the configured
                        // child items of handData.
                        if (isStatisticsType(handData.bigType)) {
                            when (bigType) {
                                HandoverCategory.PAYMENT_STATISTICS -> {
                                    // One row per consolidated payment, labelled with the method's
                                    // display name. Zero entries are kept here, unlike in
                                    // SALES_PAYMENT_DETAILS.
                                    val cashierTicketPayments = cashierData.consolidatedPayments
                                    for (ctp in cashierTicketPayments) {
                                        val paymentItemName = ctp.sdkCustomerPayMethod.displayName
                                        statisticsDataList.add(
                                            HandOverStatistics(
                                                paymentItemName,
                                                ctp.amount,
                                                ctp.count
                                            )
                                        )
                                    }
                                }

                                HandoverCategory.DISCOUNT_STATISTICS -> {
                                    // 优惠统计：按促销名称输出
                                    val promotionSummaries = cashierData.getPromotionSummaries()
                                    // One row per promotion, named through resolveDiscountName,
                                    // with receiptCnt as the count.
                                    if (!promotionSummaries.isEmpty()) {
                                        for (summary in promotionSummaries) {
                                            val paymentItemName = resolveDiscountName(summary.promotionName)
                                            statisticsDataList.add(
                                                HandOverStatistics(
                                                    paymentItemName,
                                                    summary.amount,
                                                    summary.receiptCnt
                                                )
                                            )
                                        }
                                    }
                                }

                                HandoverCategory.RECHARGE_PAYMENT_DETAILS -> {
                                    val rechargeTicketPayments = cashierData.consolidatedRechargePayments
                                    // A null or empty list adds nothing, which can lead to the
                                    // zero total row below.
                                    if (rechargeTicketPayments != null && !rechargeTicketPayments.isEmpty()) {
                                        for (rtp in rechargeTicketPayments) {
                                            // 充值支付按顾客支付方式聚合
                                            val paymentItemName = rtp.sdkCustomerPayMethod.displayName
                                            statisticsDataList.add(
                                                HandOverStatistics(
                                                    paymentItemName,
                                                    rtp.amount,
                                                    rtp.count
                                                )
                                            )
                                        }
                                    }
                                }

                                HandoverCategory.SALES_PAYMENT_DETAILS -> {
                                    // Entries that HandoverRules.isZeroAmount reports as zero are
                                    // skipped before buffering, so an all-zero list leaves the
                                    // buffer empty.
                                    for (stp in chargePaymentList) {
                                        if (!HandoverRules.isZeroAmount(stp.amount, stp.count)) {
                                            // 销售支付按支付方式聚合
                                            val paymentItemName = stp.sdkCustomerPayMethod.displayName
                                            statisticsDataList.add(
                                                HandOverStatistics(
                                                    paymentItemName,
                                                    stp.amount,
                                                    stp.count
                                                )
                                            )
                                        }
                                    }
                                }

                                else -> {}
                            }

                            // 统计类型无数据且非零值不打印时，添加一条"合计"行
                            if (statisticsDataList.isEmpty() && !isNeedNotDisplayWhenZero) {
                                // Ensures one printed row, a total with zero amount and count 0,
                                // when nothing was buffered and zero suppression is off.
                                // BUSINESS_STATISTICS has no branch above, so it reaches this row
                                // whenever suppression is off.
                                statisticsDataList.add(
                                    HandOverStatistics(
                                        getResourceString(StringRes2.total), BigDecimal.ZERO, 0
                                    )
                                )
                            }
                        } else {
                            // 非统计类型：遍历交接班数据项子项列表
                            val isOverView = bigType == HandoverCategory.HANDOVER_OVERVIEW
                            // isOverView is true only for HANDOVER_OVERVIEW. Paired subtypes then
                            // show the full totals, while other categories such as CASH_SHOULD_BE
                            // show the code-1 figures.
                            val items = handData.items
                            if (CollectionUtil.hasItems(items)) {
                                for (childItem in items) {
                                    // Hidden children are skipped before any computation, so their
                                    // queries never run.
                                    if (!childItem.isVisiable) {
                                        continue
                                    }

                                    val childItemName = childItem.name

                                    // 根据子项类型计算金额和数量
                                    var childItemAmount: BigDecimal? = BigDecimal.ZERO
                                    var childItemNum: Int? = 0
                                    // The child's subType picks the computation. Unknown codes
                                    // resolve to UNKNOWN and fall to the else branch, leaving
                                    // amount zero and count 0.
                                    val childType = HandoverItemType.Companion.findBySubType(childItem.subType)

                                    when (childType) {
                                        HandoverItemType.STATISTICS_PRODUCT_SALE, HandoverItemType.CASH_PRODUCT_SALE -> {
                                            // In the overview, a product-sale row shows
                                            // productSaleAmount with getOddNum plus netOddNum as
                                            // its count. Elsewhere it shows the first code-1
                                            // payment's amount and count.
                                            childItemAmount = if (isOverView) {
                                                productSaleAmount
                                            } else {
                                                productSaleCashAmount
                                            }
                                            childItemNum = if (isOverView) {
                                                (cashierData.getOddNum() + cashierData.netOddNum).toInt()
                                            } else {
                                                productSaleCachnum
                                            }
                                        }

                                        HandoverItemType.STATISTICS_GIFT_PACKAGE_SALE, HandoverItemType.CASH_GIFT_PACKAGE_SALE -> {
                                            childItemAmount = if (isOverView) {
                                                giftPackageAmount
                                            } else {
                                                giftPackageCashAmount
                                            }
                                            childItemNum = if (isOverView) {
                                                giftPackageNum
                                            } else {
                                                giftPackageCashNum
                                            }
                                        }

                                        HandoverItemType.STATISTICS_MEMBER, HandoverItemType.CASH_MEMBER -> {
                                            if (isOverView) {
                                                // The overview figure is delegated to
                                                // HandoverAmounts.calculate with the same rule set.
                                                // Otherwise the last code-1 recharge amount is added
                                                // to changeSaveAmount, invalidChangeSaveAmount,
                                                // customerReturnAmount and
                                                // invalidCustomerReturnAmount, with the counts added
                                                // likewise.
                                                val amountInfo = HandoverAmounts.calculate(cashierData, rules)
                                                childItemAmount = amountInfo.amount
                                                childItemNum = amountInfo.count
                                            } else {
                                                childItemAmount = rechargeCashAmount.add(cashierData.changeSaveAmount)
                                                    .add(cashierData.invalidChangeSaveAmount)
                                                    .add(cashierData.customerReturnAmount)
                                                    .add(cashierData.invalidCustomerReturnAmount)
                                                childItemNum = rechargeCashNum + cashierData.changeSaveNum + cashierData.invalidChangeSaveNum + cashierData
                                                    .customerReturnNum + cashierData.invalidCustomerReturnNum
                                            }
                                        }

                                        HandoverItemType.STATISTICS_TICKET_SALE, HandoverItemType.CASH_TICKET_SALE -> {
                                            childItemAmount = if (isOverView) {
                                                passProductAmount
                                            } else {
                                                passProductCashAmount
                                            }
                                            childItemNum = if (isOverView) {
                                                passProductNum
                                            } else {
                                                passProductCashNum
                                            }
                                        }

                                        HandoverItemType.STATISTICS_PREPAID_CARD_SALE, HandoverItemType.CASH_PREPAID_CARD_SALE -> {
                                            childItemAmount = if (isOverView) {
                                                preparkCardAmount
                                            } else {
                                                preparkCardCashAmount
                                            }
                                            childItemNum = if (isOverView) {
                                                preparkCardNum
                                            } else {
                                                preparkCardCashNum
                                            }
                                        }

                                        HandoverItemType.STATISTICS_RESERVED_FEE, HandoverItemType.CASH_RESERVED_FEE -> {
                                            childItemAmount = if (isOverView) {
                                                reservedFeeAmount
                                            } else {
                                                reservedFeeCashAmount
                                            }
                                            childItemNum = if (isOverView) {
                                                reservedFeeNum
                                            } else {
                                                reservedFeeCashNum
                                            }
                                        }

                                        HandoverItemType.STATISTICS_MEMBER_UPGRADE, HandoverItemType.CASH_MEMBER_UPGRADE -> {
                                            childItemAmount = if (isOverView) {
                                                memberFeeUpLevelAmount
                                            } else {
                                                memberFeeUpLeveCashAmount
                                            }
                                            childItemNum = if (isOverView) {
                                                memberFeeUpLevelNum
                                            } else {
                                                memberFeeUpLeveCashNum
                                            }
                                        }

                                        HandoverItemType.STATISTICS_COUPON_SALE, HandoverItemType.CASH_COUPON_SALE -> {
                                            childItemAmount = if (isOverView) {
                                                buyCouponAmount
                                            } else {
                                                buyCouponCashAmount
                                            }
                                            childItemNum = if (isOverView) {
                                                buyCouponNum
                                            } else {
                                                buyCouponCashNum
                                            }
                                        }

                                        // The overview and member-statistics variants both read
                                        // changeSaveAmount and changeSaveNum, so they always print
                                        // the same figures.
                                        HandoverItemType.STATISTICS_CASH_TRANSFER, HandoverItemType.CASH_TRANSFER -> {
                                            childItemAmount = cashierData.changeSaveAmount
                                            childItemNum = cashierData.changeSaveNum
                                        }

                                        // continue applies to the child loop, so this subtype
                                        // never produces a row, not even when zero printing is on.
                                        HandoverItemType.CUSTOMER_CASH_TRANSFER -> {
                                            // 该子项不输出
                                            continue
                                        }

                                        HandoverItemType.CASH_CASH_FLOW -> {
                                            // A null flow gives a null amount and count, which
                                            // formatItemLine prints as empty text.
                                            childItemAmount = cashFlow?.amount
                                            childItemNum = cashFlow?.count
                                        }

                                        HandoverItemType.STATISTICS_CASH_FLOW -> {
                                            childItemAmount = statisticsFlow?.amount
                                            childItemNum = statisticsFlow?.count
                                        }

                                        HandoverItemType.STATISTICS_BACKUP_FUND, HandoverItemType.CASH_BACKUP_FUND -> {
                                            // With a null count, the count placeholders print as
                                            // empty text, so only the amount appears.
                                            childItemAmount = cashierData.revolvingAmount
                                            childItemNum = null
                                        }

                                        HandoverItemType.OPERATING_RECEIPT -> {
                                            // Adds actualAmount to the full overview totals of the
                                            // other sale types. For example, 500.00 actual plus
                                            // 40.00 pass products plus 60.00 charges, with zero
                                            // for the rest, gives 600.00. No count is shown.
                                            childItemAmount = BigDecimal.ZERO.add(cashierData.actualAmount)
                                                .add(passProductAmount) // 次卡销售
                                                .add(cashChargeAmount)
                                                .add(memberFeeUpLevelAmount) // 升级
                                                .add(buyCouponAmount)   // 优惠券
                                                .add(giftPackageAmount) // 礼品包
                                                //预付卡
                                                .add(preparkCardAmount)
                                                //预定金
                                                .add(reservedFeeAmount)

                                            childItemNum = null
                                        }

                                        // With a null amount, the amount placeholders print empty;
                                        // the people count comes from a query over the shift
                                        // window.
                                        HandoverItemType.TOTAL_PEOPLE -> {
                                            childItemAmount = null
                                            childItemNum = TicketDao.getInstance().sumPeopleNum(cashierData
                                                .loginDatetime, endDatetime)
                                        }

                                        HandoverItemType.RECHARGE_PRINCIPAL -> {
                                            childItemAmount = cashierData.grossChargeAmount
                                            childItemNum = cashierData.grossChargeNum
                                        }

                                        HandoverItemType.GIFT_AMOUNT -> {
                                            childItemAmount = cashierData.grossGiftAmount
                                            childItemNum = cashierData.giftNum
                                        }

                                        HandoverItemType.CANCELLED_RECHARGE_PRINCIPAL -> {
                                            childItemAmount = cashierData.invalidChargeAmount
                                            childItemNum = cashierData.invalidChargeNum
                                        }

                                        HandoverItemType.CANCELLED_GIFT_AMOUNT -> {
                                            childItemAmount = cashierData.invalidGiftAmount
                                            childItemNum = cashierData.invalidGiftNum
                                        }

                                        HandoverItemType.CREDIT_AMOUNT -> {
                                            // creditAmount and customerReturnGiftAmount default to
                                            // zero through the elvis operator; the other member
                                            // fields are used as returned.
                                            childItemAmount = cashierData.creditAmount ?: BigDecimal.ZERO
                                            childItemNum = cashierData.creditNum
                                        }

                                        HandoverItemType.REPAYMENT_AMOUNT -> {
                                            childItemAmount = cashierData.chargeDebtMoney
                                            childItemNum = cashierData.chargeDebtNum
                                        }

                                        HandoverItemType.INVALID_CASH_TRANSFER -> {
                                            childItemAmount = cashierData.invalidChangeSaveAmount
                                            childItemNum = cashierData.invalidChangeSaveNum
                                        }

                                        HandoverItemType.REFUND_CARD_REFUND_CHARGE -> {
                                            childItemAmount = cashierData.customerReturnAmount
                                            childItemNum = cashierData.customerReturnNum
                                        }

                                        HandoverItemType.REFUND_CARD_REFUND_GIFT -> {
                                            childItemAmount = cashierData.customerReturnGiftAmount ?: BigDecimal.ZERO
                                            childItemNum = cashierData.customerReturnGiftNum
                                        }

                                        HandoverItemType.INVALID_REFUND_CARD_REFUND_CHARGE -> {
                                            childItemAmount = cashierData.invalidCustomerReturnAmount
                                            childItemNum = cashierData.invalidCustomerReturnNum
                                        }

                                        HandoverItemType.INVALID_REFUND_CARD_REFUND_GIFT -> {
                                            childItemAmount = cashierData.invalidCustomerReturnGiftAmount
                                            childItemNum = cashierData.invalidCustomerReturnGiftNum
                                        }

                                        HandoverItemType.UNPAID_RECEIPTS -> {
                                            // Index 1 supplies the amount and index 0 the count,
                                            // converted to Int.
                                            childItemAmount = hangSummaryPair[1]
                                            childItemNum = hangSummaryPair[0].toInt()
                                        }

                                        HandoverItemType.PAID_RECEIPTS -> {
                                            // Queried only when this row is visible, over the same
                                            // login-to-end window.
                                            val receiptSum = TicketDao.getInstance().sumReceiptAmountAndCount(
                                                cashierData.getLoginDatetime(), endDatetime
                                            )
                                            childItemAmount = receiptSum.first
                                            childItemNum = receiptSum.second
                                        }

                                        // Each takeout subtype maps to a fixed order-source code.
                                        // SELF_OPERATION_ORDER, the one subtype here without its
                                        // own case, takes the else value.
                                        HandoverItemType.ELEME_TAKEAWAY, HandoverItemType.MEITUAN_TAKEAWAY, HandoverItemType.DOUYIN_TAKEAWAY, HandoverItemType.ELEME_BAI_TAKEAWAY, HandoverItemType.JD_MINUTE_DELIVERY, HandoverItemType.DOUYIN_HOUR_DELIVERY, HandoverItemType.SELF_OPERATION_ORDER -> {
                                            // 外卖统计：按订单来源过滤
                                            val dataSourceCode = when (childType) {
                                                HandoverItemType.ELEME_TAKEAWAY -> "ELEME_WAIMAI"
                                                HandoverItemType.MEITUAN_TAKEAWAY -> "MEITUAN_WAIMAI"
                                                HandoverItemType.DOUYIN_TAKEAWAY -> "DOUYIN_WAIMAI"
                                                HandoverItemType.ELEME_BAI_TAKEAWAY -> "ELEBE_WAIMAI"
                                                HandoverItemType.JD_MINUTE_DELIVERY -> "JDDJ_MIAOSONG"
                                                HandoverItemType.DOUYIN_HOUR_DELIVERY -> "DOUYIN_HOUR"
                                                else -> "ZIYING"
                                            }
                                            val orderSource = OrderSource(dataSourceCode)
                                            val beginTime = cashierData.getLoginDatetime()
                                            val endTime = endDatetime
                                            // A null result leaves both amount and count null,
                                            // which print as empty text.
                                            val takeoutSum = queryTakeawayAmount(orderSource, beginTime, endTime)
                                            childItemAmount = takeoutSum?.first
                                            childItemNum = takeoutSum?.second
                                        }

                                        HandoverItemType.MEITUAN_FLASH_SALE -> {

                                        }

                                        HandoverItemType.OFFLINE_RECEIPTS -> {
                                            // 离线单据：从 TicketDao 查询时间范围内的离线单据
                                            val loginTime = cashierData.getLoginDatetime()
                                            val beginTime = loginTime
                                            val endTime = endDatetime
                                            // The amount is the sum of totalAmount over the
                                            // returned receipts and the count is the list size, so
                                            // no receipts give zero and 0.
                                            val offlineReceipts = TicketDao.getInstance().findAddsInDateRange(
                                                beginTime, endTime
                                            )
                                            var totalAmount = BigDecimal.ZERO
                                            for (receipt in offlineReceipts) {
                                                totalAmount = totalAmount.add(receipt.totalAmount)
                                            }
                                            childItemAmount = totalAmount
                                            childItemNum = offlineReceipts.size.toInt()
                                        }

                                        HandoverItemType.UNPAID_ONLINE_RECEIPTS -> {
                                            // 未收银网单：从 TakeoutOrderDao 查询
                                            val unpaidTakeoutOrders = TakeoutOrderDao.getInstance().sumNoCompleteOrders(null, null)
                                            childItemAmount = unpaidTakeoutOrders.first
                                            childItemNum = unpaidTakeoutOrders.second

                                        }

                                        HandoverItemType.SALES_RECEIPTS -> {
                                            childItemAmount = salelPaidTicketSum.first
                                            childItemNum = salelPaidTicketSum.second
                                        }

                                        HandoverItemType.RETURN_RECEIPTS -> {
                                            // Uses the negated pair built above, so return amounts
                                            // are negative values.
                                            childItemAmount = refundSalePaidTicketPair.first
                                            childItemNum = refundSalePaidTicketPair.second
                                        }

                                        HandoverItemType.CANCELLED_RECEIPTS -> {
                                            // Only the count of the third sumAmountAndCount query
                                            // is used, converted to Int. The amount stays null.
                                            childItemAmount = null
                                            childItemNum = salelCancelTicketSum.second.toInt()
                                        }

                                        else -> {}
                                    }

                                    // 作废单据金额为空时显示 "-"
                                    val amountNullShowType = if (childType == HandoverItemType.CANCELLED_RECEIPTS) 1 else 0

                                    // 金额和数量均为零且设置了零值不打印时，跳过
                                    if (!HandoverRules.isZeroAmount(childItemAmount, childItemNum) || !HandoverRules.isNoPrintWhenZero(handData, childItem)) {
                                        // A row is kept unless isZeroAmount is true and the
                                        // child-level rule suppresses zeros. An all-zero row under
                                        // suppression is therefore dropped, and if every child is
                                        // dropped the item prints nothing.
                                        val stats = HandOverStatistics(
                                            childItemName, childItemAmount, childItemNum, amountNullShowType
                                        )
                                        statisticsDataList.add(stats)
                                    }
                                }
                            }
                        }
                    }
                }
                // Tag lines are always consumed, whether or not an item section was started.
                continue
            }

            // 普通行直接输出（可能含变量替换的文本）
            if (line != "#item") {
                // A bare "#item" line is dropped. Every other line, empty ones included, is
                // printed as it stands after the header replacements.
                lines.add(line + printer.lineBreak)
            }
        }

        return lines
    }

    /**
     * 查找名称包含指定项名的交接班数据，优先返回规则集中的配置
     * @param checkItemName 要查找的数据项名称
     * @param rules 当前交接班规则集
     */
    private fun findHandoverData(checkItemName: String, rules: HandoverRules.HandoverRuleSet): HandoverData? {
        // Returns null when no handover data was loaded.
        if (handoverDataList == null) return null
        for (data in handoverDataList!!) {
            // Matches by substring in list order, so the first entry whose name contains the key
            // wins. A key of 统计, for instance, matches whichever entry containing it comes first.
            if (data.name.contains(checkItemName)) {
                val visibleSection = rules.findSection(data.bigType, data.name)
                // When the rule set has a section for the same bigType and name, that section
                // replaces the template's entry, so rule-side settings take effect.
                return visibleSection ?: data
            }
        }
        return null
    }

    /**
     * 检查某个 checkList 数据项是否应该显示
     * @param name 数据项名称
     * @param rules 当前交接班规则集
     */
    private fun isVisiableLine(name: String?, rules: HandoverRules.HandoverRuleSet): Boolean {
        // A section is visible only when a name is given, an entry matches it, and its bigType is
        // known and not BUSINESS_STATISTICS. The entry's own isVisiable flag is not consulted
        // here.
        if (name.isNullOrEmpty()) {
            return false
        }
        val handData = findHandoverData(name, rules)
        if (handData == null) {
            return false
        }
        val bigType = HandoverCategory.Companion.findByBigType(handData.bigType)
        // 未知类型或营业统计大类不可见
        if (bigType == HandoverCategory.UNKNOWN
            || handData.bigType == HandoverCategory.BUSINESS_STATISTICS.bigType
        ) {
            return false
        }
        return true
    }

    /**
     * 从打印模板客户端数据中提取交接班数据列表
     *
     * @param printTemplate SyncClientPrintTemplate 实例
     */
    override fun initClientPrintTemplateOtherData(printTemplate: Any) {
        // The cast throws ClassCastException for any other argument type.
        val spt = printTemplate as SyncClientPrintTemplate
        templateName = spt.name
        val datas = spt.handoverData
        // With null handoverData the method returns after storing the name, leaving any previously
        // parsed list in place.
        if (datas == null) {
            return
        }
        val gsonType = HandoverDataListType().getType()
        // Gson builds an ArrayList for a List type by default, which this cast relies on.
        handoverDataList = GsonUtil.getInstance().fromJson<Any?>(datas, gsonType) as ArrayList<HandoverData>
    }

    /**
     * Synchronized on the instance, so concurrent prints cannot interleave their writes to
     * printer, printUtil and templateText.
     */
    @Synchronized
    override fun toPrintStrings(p: Printer): ArrayList<String> {
        printer = p
        printUtil = PrintUtil(printer)
        val lines = ArrayList<String>()
        // Replaces templateText only when a template is found; otherwise the earlier value stays.
        // templateText!! below requires it to be non-null.
        loadTemplate()
        // Without handover data the print is abandoned: an empty list is returned and a log entry
        // names the template.
        if (handoverDataList == null) {
            Logger.getInstance().log("HandoverJobNew.handoverData为空，模版名称：" + (templateName ?: ""))
            return lines
        }
        // Carriage returns are removed before splitting so template lines match the exact tag
        // comparisons, such as == "#{:end}".
        templateText = templateText!!.replace("\r", "")
        lines.addAll(buildHandoverLines())
        return lines
    }

    /**
     * Row catalogue. Each entry pairs a category bigType with a subType code, which here is the
     * bigType times 1000 plus an index, e.g. 4003 under category 4. description holds the row
     * label.
     */
    enum class HandoverItemType(val bigType: Int, val subType: Int, val description: String) {
        // 交接班概览
        STATISTICS_PRODUCT_SALE(HandoverCategory.HANDOVER_OVERVIEW.bigType, 1001, "商品销售"),
        STATISTICS_MEMBER(HandoverCategory.HANDOVER_OVERVIEW.bigType, 1002, "会员统计"),
        STATISTICS_TICKET_SALE(HandoverCategory.HANDOVER_OVERVIEW.bigType, 1003, "次卡销售"),
        STATISTICS_PREPAID_CARD_SALE(HandoverCategory.HANDOVER_OVERVIEW.bigType, 1004, "预付卡销售"),
        STATISTICS_GIFT_PACKAGE_SALE(HandoverCategory.HANDOVER_OVERVIEW.bigType, 1005, "礼品包销售"),
        STATISTICS_RIGHTS_CARD_SALE(HandoverCategory.HANDOVER_OVERVIEW.bigType, 1006, "权益卡销售"),
        STATISTICS_RESERVED_FEE(HandoverCategory.HANDOVER_OVERVIEW.bigType, 1007, "预定金统计"),
        STATISTICS_MEMBER_UPGRADE(HandoverCategory.HANDOVER_OVERVIEW.bigType, 1008, "会员付费升级"),
        STATISTICS_CASH_TRANSFER(HandoverCategory.HANDOVER_OVERVIEW.bigType, 1009, "零钱转存"),
        STATISTICS_CASH_FLOW(HandoverCategory.HANDOVER_OVERVIEW.bigType, 1010, "门店收支"),
        STATISTICS_BACKUP_FUND(HandoverCategory.HANDOVER_OVERVIEW.bigType, 1011, "备用金"),
        OPERATING_RECEIPT(HandoverCategory.HANDOVER_OVERVIEW.bigType, 1012, "营业实收"),
        TOTAL_PEOPLE(HandoverCategory.HANDOVER_OVERVIEW.bigType, 1013, "总人数"),
        STATISTICS_COUPON_SALE(HandoverCategory.HANDOVER_OVERVIEW.bigType, 1014, "优惠券销售"),

        // 应有现金
        CASH_PRODUCT_SALE(HandoverCategory.CASH_SHOULD_BE.bigType, 2001, "商品销售"),
        CASH_MEMBER(HandoverCategory.CASH_SHOULD_BE.bigType, 2002, "会员统计"),
        CASH_TICKET_SALE(HandoverCategory.CASH_SHOULD_BE.bigType, 2003, "次卡销售"),
        CASH_PREPAID_CARD_SALE(HandoverCategory.CASH_SHOULD_BE.bigType, 2004, "预付卡销售"),
        CASH_GIFT_PACKAGE_SALE(HandoverCategory.CASH_SHOULD_BE.bigType, 2005, "礼品包销售"),
        CASH_RIGHTS_CARD_SALE(HandoverCategory.CASH_SHOULD_BE.bigType, 2006, "权益卡销售"),
        CASH_RESERVED_FEE(HandoverCategory.CASH_SHOULD_BE.bigType, 2007, "预定金统计"),
        CASH_MEMBER_UPGRADE(HandoverCategory.CASH_SHOULD_BE.bigType, 2008, "会员付费升级"),
        CASH_CASH_FLOW(HandoverCategory.CASH_SHOULD_BE.bigType, 2009, "门店收支"),
        CUSTOMER_CASH_TRANSFER(HandoverCategory.CASH_SHOULD_BE.bigType, 2010, "零钱转存"),
        CASH_BACKUP_FUND(HandoverCategory.CASH_SHOULD_BE.bigType, 2011, "备用金"),
        CASH_COUPON_SALE(HandoverCategory.CASH_SHOULD_BE.bigType, 2012, "优惠券销售"),

        // 挂单统计
        UNPAID_RECEIPTS(HandoverCategory.HANG_RECEIPT_STATISTICS.bigType, 3001, "未收银挂单单据"),
        PAID_RECEIPTS(HandoverCategory.HANG_RECEIPT_STATISTICS.bigType, 3002, "已收银挂单单据"),

        // 外卖统计
        ELEME_TAKEAWAY(HandoverCategory.TAKEOUT_STATISTICS.bigType, 4001, "饿了么外卖"),
        MEITUAN_TAKEAWAY(HandoverCategory.TAKEOUT_STATISTICS.bigType, 4002, "美团外卖"),
        DOUYIN_TAKEAWAY(HandoverCategory.TAKEOUT_STATISTICS.bigType, 4003, "抖音外卖"),
        ELEME_BAI_TAKEAWAY(HandoverCategory.TAKEOUT_STATISTICS.bigType, 4004, "饿百外卖"),
        JD_MINUTE_DELIVERY(HandoverCategory.TAKEOUT_STATISTICS.bigType, 4005, "京东秒送"),
        DOUYIN_HOUR_DELIVERY(HandoverCategory.TAKEOUT_STATISTICS.bigType, 4006, "抖音小时达"),
        MEITUAN_FLASH_SALE(HandoverCategory.TAKEOUT_STATISTICS.bigType, 4007, "美团闪购"),
        SELF_OPERATION_ORDER(HandoverCategory.TAKEOUT_STATISTICS.bigType, 4008, "自营订单"),

        // 异常统计
        OFFLINE_RECEIPTS(HandoverCategory.EXCEPTION_STATISTICS.bigType, 5001, "离线单据"),
        UNPAID_ONLINE_RECEIPTS(HandoverCategory.EXCEPTION_STATISTICS.bigType, 5002, "未收银网单"),

        // 会员统计
        RECHARGE_PRINCIPAL(HandoverCategory.MEMBER_STATISTICS.bigType, 6001, "充值本金"),
        GIFT_AMOUNT(HandoverCategory.MEMBER_STATISTICS.bigType, 6002, "充值赠送金额"),
        CANCELLED_RECHARGE_PRINCIPAL(HandoverCategory.MEMBER_STATISTICS.bigType, 6003, "作废充值本金"),
        CANCELLED_GIFT_AMOUNT(HandoverCategory.MEMBER_STATISTICS.bigType, 6004, "作废充值赠送金额"),
        CREDIT_AMOUNT(HandoverCategory.MEMBER_STATISTICS.bigType, 6005, "赊账金额"),
        REPAYMENT_AMOUNT(HandoverCategory.MEMBER_STATISTICS.bigType, 6006, "还款金额"),
        REFUND_CARD_REFUND_CHARGE(HandoverCategory.MEMBER_STATISTICS.bigType, 6007, "退卡退本金"),
        REFUND_CARD_REFUND_GIFT(HandoverCategory.MEMBER_STATISTICS.bigType, 6008, "退卡退赠金"),
        INVALID_REFUND_CARD_REFUND_CHARGE(HandoverCategory.MEMBER_STATISTICS.bigType, 6009, "退卡作废"),
        INVALID_REFUND_CARD_REFUND_GIFT(HandoverCategory.MEMBER_STATISTICS.bigType, 6010, "作废退卡赠金"),
        CASH_TRANSFER(HandoverCategory.MEMBER_STATISTICS.bigType, 6011, "零钱转存"),
        INVALID_CASH_TRANSFER(HandoverCategory.MEMBER_STATISTICS.bigType, 6012, "零钱转存作废"),

        // 单据类型统计
        SALES_RECEIPTS(HandoverCategory.PRODUCT_SALES_DETAILS.bigType, 9001, "销售单据"),
        RETURN_RECEIPTS(HandoverCategory.PRODUCT_SALES_DETAILS.bigType, 9002, "退货单据"),
        CANCELLED_RECEIPTS(HandoverCategory.PRODUCT_SALES_DETAILS.bigType, 9003, "作废单据"),

        UNKNOWN(HandoverCategory.UNKNOWN.bigType, 0, "未知类型");

        public companion object {
            /**
             * Unmatched codes, including 0, return UNKNOWN.
             */
            public fun findBySubType(subType: Int): HandoverItemType {
                return values().find { it.subType == subType } ?: UNKNOWN
            }

            /**
             * Returns entries in declaration order. A category without rows, such as
             * PAYMENT_STATISTICS, gets an empty list.
             */
            public fun listByBigType(bigType: Int): List<HandoverItemType> {
                return values().filter { it.bigType == bigType }
            }
        }
    }

    /** 判断是否为统计类型（支付统计、优惠统计、充值支付明细、销售支付明细、营业统计） */
    private fun isStatisticsType(bigType: Int): Boolean {
        // These categories build their rows from cashierData payment or promotion data rather than
        // from configured child items.
        val category = HandoverCategory.findByBigType(bigType)
        return category == HandoverCategory.PAYMENT_STATISTICS ||
            category == HandoverCategory.DISCOUNT_STATISTICS ||
            category == HandoverCategory.RECHARGE_PAYMENT_DETAILS ||
            category == HandoverCategory.SALES_PAYMENT_DETAILS ||
            category == HandoverCategory.BUSINESS_STATISTICS
    }

    /** 解析结束时间，为空或与开班时间相同则取当前时间 */
    private fun resolveEndDatetime(loginDatetime: String, logoutDatetime: String?): String {
        // Falls back to the current time when logout is empty or equal to login. A shift whose
        // logout equals its login time is therefore measured up to now.
        return if (!StringUtil2.isEmpty(logoutDatetime) && logoutDatetime != loginDatetime) {
            logoutDatetime ?: DateUtil.getDateTimeStr()
        } else {
            DateUtil.getDateTimeStr()
        }
    }

    /** 查询外卖订单金额和张数 */
    private fun queryTakeawayAmount(orderSource: OrderSource, startDatetime: String, endDatetime: String): Pair<BigDecimal, Int>? {
        // Wraps the source's LIKE fragment in % on both sides, so it matches anywhere in the
        // stored source value.
        return TakeoutOrderDao.getInstance().sumTakeoutAmountAndCount(
            "%" + orderSource.orderSourceByLikeSql + "%",
            startDatetime,
            endDatetime
        )
    }

    /** 加载打印模板文本 */
    private fun loadTemplate() {
        // Looks the template up by type id. A null or empty result leaves templateText and
        // isAdvancedMode unchanged.
        val template = findPrintTemplate(7)
        if (!template.isNullOrEmpty()) {
            templateText = template
            isAdvancedMode = true
        }
    }

    /** 是否为结束标签 */
    private fun isEndMarker(line: String): Boolean {
        // Exact comparison: with leading or trailing spaces the line is not an end marker and is
        // printed as text.
        return line == "#{:end}"
    }

    /** 是否为条件开始标记 */
    private fun isCheckListStart(line: String): Boolean {
        // Prefix check only; parseCheckListName extracts the name itself.
        return line.startsWith("#{:start}-checkList<")
    }

    /**
     * 从 checkList 标签中提取项名
     * @return 提取后的名称，未找到返回 null
     */
    private fun parseCheckListName(line: String): String? {
        // The lazy group stops at the first ">", so "#{:start}-checkList<会员统计>" gives 会员统计. Empty
        // brackets yield "", which isVisiableLine treats as hidden.
        val regex = Regex("#\\{:start\\}-checkList<(.*?)>")
        val match = regex.find(line) ?: return null
        return match.groupValues[1]
    }

    /**
     * 从 item 标签中提取项名
     * @return 提取后的名称，未找到返回 null
     */
    private fun parseItemKey(line: String): String? {
        // The lazy match stops at the first hyphen after the prefix, so "#item-A-B-" yields A and
        // keys cannot contain hyphens. A line with no closing hyphen yields null.
        val regex = Regex("#item-(.*?)-")
        val match = regex.find(line) ?: return null
        return match.groupValues[1]
    }

    /**
     * 解析优惠项名称
     * @param promotionKey 优惠名称映射的 key
     * @return 优惠项显示名称；key 为空时返回 "-"，无映射时返回 key 本身
     */
    private fun resolveDiscountName(promotionKey: String?): String {
        // A null or empty key prints as "-".
        if (StringUtil2.isEmpty(promotionKey)) {
            return "-"
        }
        // When AppHelper.promotionNames is null or holds no mapping for the key, the raw key is
        // returned.
        val resId = AppHelper.promotionNames?.get(promotionKey)
        return if (resId != null) getResourceString(resId) else promotionKey ?: "-"
    }

    /** 格式化单个 item 行为最终文本 */
    private fun formatItemLine(itemTemplate: String, name: String, amount: BigDecimal?, count: Int?, nullAmountStyle: Int): String {
        // A null count becomes empty text. A null amount becomes "-" when nullAmountStyle is 1 and
        // empty text otherwise.
        val countStr = count?.toString() ?: ""
        val amountStr = when {
            amount != null -> DecimalUtil.dcm2AmountString(amount)
            nullAmountStyle == 1 -> "-"
            else -> ""
        }

        // Three count and three amount placeholders are accepted, so one row template may use any
        // of them. For example, "#{项目} #{笔数} #{金额}" with name A, count 3 and amount 12.50 becomes
        // "A 3 " followed by the formatted amount.
        var buff = itemTemplate
        buff = buff.replace("#{项目}", name)
        buff = buff.replace("#{数量}", countStr)
        buff = buff.replace("#{笔数}", countStr)
        buff = buff.replace("#{单数}", countStr)
        buff = buff.replace("#{金额}", amountStr)
        buff = buff.replace("#{支付金额}", amountStr)
        buff = buff.replace("#{优惠金额}", amountStr)
        return buff
    }
}
