/*
 * Shows the cashier's shift handover screen: it gathers amounts and counts from the in-memory
 * cashier session, the ticket and takeout tables and the configured handover rules, and shows them
 * as side-by-side panels before the cashier prints the handover and logs out. onCreate calls
 * refreshCashierInfo, which calls loadHandoverSections; that runs buildHandoverSections on a
 * worker thread and hands the result to renderSections on the UI thread. The handover button first
 * uploads pending and reversed tickets in a background loop when a network is present, then calls
 * showHandoverDialog, which starts the print-and-logout task through HandoverLogout. A
 * LoadingEvent received by onLoadingEvent then either starts terminal settlement or calls
 * finishHandover; when settlement returns, onActivityResult calls finishHandover, which resets the
 * session and closes the screen. The many total fields are filled by buildHandoverSections, while
 * uploading and loadingDialog stop the handover from starting twice.
 */
package cn.valririo.www.valririo_pos_android_new.activity.loginout

import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bridge.OnlinePayApi
import app.config.AppConfig
import app.config.AppHelper
import app.config.RamStatic
import com.squareup.otto.Subscribe
import cn.valririo.www.hardware.payment_equipment.PaymentResult
import cn.valririo.www.hardware.printer.oject.AdvancedDrawerPrinter as HandoverTemplate
import cn.valririo.www.otto.LoadingEvent
import cn.valririo.www.valririo_pos_android_new.activity.comm.AuthDialogFragment
import cn.valririo.www.valririo_pos_android_new.activity.comm.LoadingDialog
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment
import cn.valririo.www.valririo_pos_android_new.activity.dailySummary.NewDailyStatementActivity
import cn.valririo.www.valririo_pos_android_new.activity.history.HistoryOrderActivityNew
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.databinding.ActivityHandoverNewBinding
import cn.valririo.www.valririo_pos_android_new.databinding.AdapterHandoverNewBinding
import cn.valririo.www.valririo_pos_android_new.databinding.ItemHandoverPanelBinding
import cn.valririo.www.util.ClickUtil
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.DeviceUtil
import cn.valririo.www.util.StringUtil2
import cn.valririo.www.util.StringUtil3
import cn.valririo.www.vo.CashierTicketPayment
import cn.valririo.www.vo.HandoverData
import cn.valririo.www.vo.OrderSource
import cn.valririo.www.vo.SdkCashier
import cn.valririo.www.vo.SdkTicketAdd
import app.vallador.HangReceiptManager
import app.vallador.NetworkUtils
import dao.DataCleaner
import app.db.CustomPayMethodDao
import app.db.LabelFormatter
import app.db.TakeoutOrderDao
import app.db.TicketDao
import display.ResourceUtil
import equipment.PaymentEquipmentHelper
import log.Logger
import payment.PaymentSettlement
import print.receipt.DeviceInfo
import app.shift.HandoverAmounts
import app.shift.HandoverLogout
import app.shift.HandoverRules
import app.printer.statistics.StatisticsSwitchMaps
import task.TaskExecutor
import java.math.BigDecimal
import java.util.LinkedList

/**
 * Open activity that also acts as the click listener for every button wired in onCreate, so all
 * clicks go through onClick.
 */
open class HandoverActivityNew : BaseActivity(), View.OnClickListener {
    /**
     * Ticket table used for the pending-upload counts and queries in onClick and
     * uploadPendingTickets.
     */
    private val tableTicket: TicketDao = TicketDao.getInstance()

    /**
     * True while the upload loop runs. The loop keeps going until this becomes false, and both
     * onBackPressed and the handover button do nothing while it is set.
     */
    private var uploading = false

    private lateinit var binding: ActivityHandoverNewBinding

    /**
     * Becomes non-null once the handover print task starts, and onClick then ignores the handover
     * button. onLoadingEvent sets it back to null when it gets callBackCode 2.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Amount and count of the first cashier ticket payment whose method code is 1. Item cases 1
     * and 2 show them outside the overview category.
     */
    private var cashAmount = BigDecimal.ZERO
    private var cashCount: Int = 0

    /**
     * Each family below keeps an overall amount and count across all its payments, plus a separate
     * amount and count for payments whose method code is 1. The overview category shows the
     * overall figures, and the other categories show the code-1 figures.
     */
    private var buyPassAmount = BigDecimal.ZERO
    private var buyPassCount: Int = 0
    private var buyPassCashAmount = BigDecimal.ZERO
    private var buyPassCashCount: Int = 0

    /**
     * Both are copied from cashierData. chargeAmount is one of the terms summed for item case 24.
     */
    private var chargeAmount = BigDecimal.ZERO
    private var giftAmount = BigDecimal.ZERO
    private var rechargeAmount = BigDecimal.ZERO
    private var rechargeCount: Int = 0
    private var rechargeCashCount: Int = 0

    private var prepaidCardAmount = BigDecimal.ZERO
    private var prepaidCardCount: Int = 0
    private var prepaidCardCashAmount = BigDecimal.ZERO
    private var prepaidCardCashCount: Int = 0

    private var prepayAmount = BigDecimal.ZERO
    private var prepayCount: Int = 0
    private var prepayCashAmount = BigDecimal.ZERO
    private var prepayCashCount: Int = 0

    private var upgradeAmount = BigDecimal.ZERO
    private var upgradeCount: Int = 0
    private var upgradeCashAmount = BigDecimal.ZERO
    private var upgradeCashCount: Int = 0

    private var buyGiftAmount = BigDecimal.ZERO
    private var buyGiftCount: Int = 0
    private var buyGiftCashAmount = BigDecimal.ZERO
    private var buyGiftCashCount: Int = 0

    private var buyCouponAmount = BigDecimal.ZERO
    private var buyCouponCount: Int = 0
    private var buyCouponCashAmount = BigDecimal.ZERO
    private var buyCouponCashCount: Int = 0

    /**
     * Session sale amount from cashierData. Item cases 1 and 2 show it inside the overview
     * category.
     */
    private var saleAmount = BigDecimal.ZERO

    /**
     * Kept from the last build so that category case 4 can list each payment method with a
     * non-zero amount or count.
     */
    private var cashierTicketPayments: List<CashierTicketPayment> = emptyList()

    /**
     * Cash-type cash flow from LabelFormatter, shown by item case 21. It stays null when the query
     * returns null, and a null amount is then shown as "-".
     */
    private var revolvingStatistic: LabelFormatter.CashFlowStatistic? = null

    /**
     * Hang receipt summary. Index 0 is read as the count and index 1 as the amount in item case
     * 37. It is lateinit and is only assigned partway through buildHandoverSections.
     */
    private lateinit var hangReceiptStatistical: Array<BigDecimal>

    /**
     * One row of a panel. A null amount is drawn as "-", and a null or zero count hides the
     * quantity text. subType is the item type the row came from, and it is null for rows built
     * from payment lists.
     */
    data class HandoverUiItem(
        val name: String,
        val amount: BigDecimal?,
        val count: Int?,
        val amountNullShowType: Int = 0,
        val countFormatResId: Int = R.string.handover_count,
        val subType: HandoverTemplate.HandoverItemType? = null,
    )

    /**
     * One panel. title is the category keyword, and totalAmount comes from sumSectionAmount and is
     * drawn in the panel header.
     */
    data class HandoverSection(
        val title: String,
        val items: List<HandoverUiItem>,
        val totalAmount: BigDecimal,
    )

    /**
     * Read-only adapter over a fixed row list. It is created anew for each panel in renderSections
     * and never updated in place.
     */
    class HandoverContentAdapter(
        private val items: List<HandoverUiItem>,
    ) : RecyclerView.Adapter<HandoverContentAdapter.ViewHolder>() {
        class ViewHolder(val binding: AdapterHandoverNewBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = AdapterHandoverNewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(binding)
        }

        // Example: count 3 shows the text formatted with countFormatResId, while count 0 or null
        // makes the quantity INVISIBLE, so the row keeps its layout space. An amount of 12.5 is
        // shown as the currency symbol followed by DecimalUtil's format of 12.5.
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            val binding = holder.binding
            binding.titleTv.text = item.name
            if (item.count != null) {
                if (item.count != 0) {
                    binding.qtyTv.visibility = View.VISIBLE
                    binding.qtyTv.text = StringUtil3.format(item.countFormatResId, item.count)
                } else {
                    binding.qtyTv.visibility = View.INVISIBLE
                }
            } else {
                binding.qtyTv.visibility = View.INVISIBLE
            }
            if (item.amount != null) {
                binding.valueTv.text = AppHelper.currencySymbol + DecimalUtil.format(item.amount)
            } else {
                binding.valueTv.text = "-"
            }
        }

        override fun getItemCount(): Int = items.size
    }

    /**
     * Adds a row only if it passes three checks in order. When the section requires explicit item
     * rules, a row with no rule of its own is dropped. A row whose rule is marked not visible is
     * dropped. A row that HandoverRules counts as zero is dropped when the section or item rule
     * asks to hide zeros. The caller already makes the first two checks before it computes the
     * row, so the zero check is the one that matters here.
     */
    private fun addItemIfVisible(
        uiItems: MutableList<HandoverUiItem>,
        sectionRule: HandoverData?,
        itemRule: HandoverData.SubItem?,
        item: HandoverUiItem,
        requireExplicitItemRule: Boolean,
    ) {
        if (requireExplicitItemRule && itemRule == null) return
        if (itemRule != null && !itemRule.isVisiable) return
        if (HandoverRules.isZeroAmount(item.amount, item.count) && HandoverRules.isHideWhenZero(sectionRule, itemRule)) return
        uiItems.add(item)
    }

    /**
     * Looks up the category's ordinal in PAYMENT_CATEGORY_CASES. Values 1 to 5 mean the section is
     * built from payment lists rather than from item types. A big type that findByBigType cannot
     * match gives UNKNOWN, and its ordinal is looked up the same way.
     */
    private fun isPaymentType(bigType: Int): Boolean =
        when (PAYMENT_CATEGORY_CASES[HandoverTemplate.HandoverCategory.findByBigType(bigType).ordinal]) {
            1, 2, 3, 4, 5 -> true
            else -> false
        }

    /**
     * Adds up the non-null row amounts, with two exceptions. The overview leaves out rows whose
     * name matches three item descriptions, and member statistics leaves out the four gift-related
     * item types. Example: overview rows of operating receipt 100, people count (null), cash
     * transfer 20 and sales 30 give a total of 30.
     */
    private fun sumSectionAmount(category: HandoverTemplate.HandoverCategory, items: List<HandoverUiItem>): BigDecimal {
        if (category == HandoverTemplate.HandoverCategory.HANDOVER_OVERVIEW) {
            val excludedNames = setOf(
                HandoverTemplate.HandoverItemType.OPERATING_RECEIPT.description,
                HandoverTemplate.HandoverItemType.TOTAL_PEOPLE.description,
                HandoverTemplate.HandoverItemType.STATISTICS_CASH_TRANSFER.description,
            )
            var total = BigDecimal.ZERO
            // Rows are matched by display name here, so any overview row whose name equals one of
            // these descriptions is left out, whatever its subType.
            items.forEach { item ->
                if (item.name !in excludedNames) {
                    item.amount?.let { total = total.add(it) }
                }
            }
            return total
        }
        if (category == HandoverTemplate.HandoverCategory.MEMBER_STATISTICS) {
            val excludedTypes = setOf(
                HandoverTemplate.HandoverItemType.GIFT_AMOUNT,
                HandoverTemplate.HandoverItemType.CANCELLED_GIFT_AMOUNT,
                HandoverTemplate.HandoverItemType.REFUND_CARD_REFUND_GIFT,
                HandoverTemplate.HandoverItemType.INVALID_REFUND_CARD_REFUND_GIFT,
            )
            var total = BigDecimal.ZERO
            items.forEach { item ->
                item.amount?.let {
                    // Payment-list rows have a null subType, so they are never in this set and are
                    // always counted.
                    if (item.subType !in excludedTypes) {
                        total = total.add(it)
                    }
                }
            }
            return total
        }

        var total = BigDecimal.ZERO
        items.forEach { item ->
            item.amount?.let { total = total.add(it) }
        }
        return total
    }

    /**
     * Runs on the TaskExecutor worker thread and returns an empty list when no cashier session
     * exists. Besides building the sections, it overwrites the total fields, the cashier payment
     * list, revolvingStatistic and hangReceiptStatistical.
     */
    private fun buildHandoverSections(): List<HandoverSection> {
        val sections = ArrayList<HandoverSection>()
        val cashierData = RamStatic.cashierData ?: return emptyList()
        val loginTime = cashierData.loginDatetime
        // While the shift is still open, the query window ends at the current time.
        val logoutTime = resolveLogoutTime(loginTime, cashierData.logoutDatetime)
        // Each of the three flags picks one receipt kind for the shift window: operating, refund
        // or abandoned. Their results feed item cases 49, 50 and 51.
        val operatingReceiptData = TicketDao.getInstance().sumAmountAndCount(cashierData.loginDatetime, logoutTime, true, false, false)
        val refundReceiptData = TicketDao.getInstance().sumAmountAndCount(cashierData.loginDatetime, logoutTime, false, true, false)
        // The refund amount is always made negative, whatever its stored sign. For example, 30 or
        // -30 both become -30, and the count is kept as it is.
        val refundReceiptStatistical = Pair.create(refundReceiptData.first.abs().negate(), refundReceiptData.second)
        val abandonReceiptData = TicketDao.getInstance().sumAmountAndCount(cashierData.loginDatetime, logoutTime, false, false, true)
        // The list of all cash flows feeds item case 20, and the cash-type flow feeds case 21.
        val statisticCashTransferData = LabelFormatter.getInstance().queryAllCashFlows()
        revolvingStatistic = LabelFormatter.getInstance().queryCashFlow(LabelFormatter.TYPE_CASH)

        saleAmount = cashierData.getSaleAmount()

        val cashierTicketPayments = cashierData.cashierTicketPayments
        this.cashierTicketPayments = cashierTicketPayments
        // Stops at the first code-1 payment, so any later code-1 entries are ignored.
        if (CollectionUtil.isNotEmpty(cashierTicketPayments)) {
            for (cashierTicketPayment in cashierTicketPayments) {
                if (cashierTicketPayment.sdkCustomerPayMethod.code == 1) {
                    cashAmount = cashierTicketPayment.amount
                    cashCount = cashierTicketPayment.count
                    break
                }
            }
        }

        // These totals are cleared because this method runs again whenever refreshCashierInfo
        // reloads the screen, for example after the history order screen returns. Without the
        // reset, each reload would add the same payments again.
        buyPassAmount = BigDecimal.ZERO
        buyPassCount = 0
        buyPassCashAmount = BigDecimal.ZERO
        buyPassCashCount = 0
        buyGiftAmount = BigDecimal.ZERO
        buyGiftCount = 0
        buyGiftCashAmount = BigDecimal.ZERO
        buyGiftCashCount = 0
        rechargeAmount = BigDecimal.ZERO
        rechargeCount = 0
        rechargeCashCount = 0
        prepaidCardAmount = BigDecimal.ZERO
        prepaidCardCount = 0
        prepaidCardCashAmount = BigDecimal.ZERO
        prepaidCardCashCount = 0
        prepayAmount = BigDecimal.ZERO
        prepayCount = 0
        prepayCashAmount = BigDecimal.ZERO
        prepayCashCount = 0
        upgradeAmount = BigDecimal.ZERO
        upgradeCount = 0
        upgradeCashAmount = BigDecimal.ZERO
        upgradeCashCount = 0
        buyCouponAmount = BigDecimal.ZERO
        buyCouponCount = 0
        buyCouponCashAmount = BigDecimal.ZERO
        buyCouponCashCount = 0

        // The overall totals add every entry, and the code-1 fields take the amount and count of
        // the matching entry.
        val buyPassProductPayments = cashierData.buyPassProductPayments
        if (CollectionUtil.isNotEmpty(buyPassProductPayments)) {
            for (cashierTicketPayment in buyPassProductPayments) {
                buyPassAmount = buyPassAmount.add(cashierTicketPayment.amount)
                buyPassCount += cashierTicketPayment.count
                if (cashierTicketPayment.sdkCustomerPayMethod.code == 1) {
                    buyPassCashAmount = cashierTicketPayment.amount
                    buyPassCashCount = cashierTicketPayment.count
                }
            }
        }

        val buyGiftPackagePayments = cashierData.buyGiftPackagePayments
        if (CollectionUtil.isNotEmpty(buyGiftPackagePayments)) {
            for (cashierTicketPayment in buyGiftPackagePayments) {
                buyGiftAmount = buyGiftAmount.add(cashierTicketPayment.amount)
                buyGiftCount += cashierTicketPayment.count
                if (cashierTicketPayment.sdkCustomerPayMethod.code == 1) {
                    buyGiftCashAmount = cashierTicketPayment.amount
                    buyGiftCashCount = cashierTicketPayment.count
                }
            }
        }

        chargeAmount = cashierData.chargeAmount
        giftAmount = cashierData.giftAmount

        // This loop has no empty check, unlike the others. rechargeCount adds every entry, while
        // rechargeAmount and rechargeCashCount take their values from the code-1 entry.
        val rechargePayments = cashierData.rechargePayments
        for (cashierTicketPayment in rechargePayments) {
            rechargeCount += cashierTicketPayment.count
            if (cashierTicketPayment.sdkCustomerPayMethod.code == 1) {
                rechargeAmount = cashierTicketPayment.amount
                rechargeCashCount = cashierTicketPayment.count
            }
        }

        val prepaidCardPayments = cashierData.prepaidCardPayments
        if (CollectionUtil.isNotEmpty(prepaidCardPayments)) {
            for (cashierTicketPayment in prepaidCardPayments) {
                prepaidCardAmount = prepaidCardAmount.add(cashierTicketPayment.amount)
                prepaidCardCount += cashierTicketPayment.count
                if (cashierTicketPayment.sdkCustomerPayMethod.code == 1) {
                    prepaidCardCashAmount = cashierTicketPayment.amount
                    prepaidCardCashCount = cashierTicketPayment.count
                }
            }
        }

        // Here, as with coupons below, code-1 entries are added up, so two code-1 entries of 10
        // and 5 give a cash amount of 15.
        val prepayPayments = cashierData.prepayPayments
        if (CollectionUtil.isNotEmpty(prepayPayments)) {
            for (cashierTicketPayment in prepayPayments) {
                prepayAmount = prepayAmount.add(cashierTicketPayment.amount)
                prepayCount += cashierTicketPayment.count
                if (cashierTicketPayment.sdkCustomerPayMethod.code == 1) {
                    prepayCashAmount = prepayCashAmount.add(cashierTicketPayment.amount)
                    prepayCashCount += cashierTicketPayment.count
                }
            }
        }

        val upgradePayments = cashierData.customerUpgradePayments
        for (cashierTicketPayment in upgradePayments) {
            upgradeAmount = upgradeAmount.add(cashierTicketPayment.amount)
            upgradeCount += cashierTicketPayment.count
            if (cashierTicketPayment.sdkCustomerPayMethod.code == 1) {
                upgradeCashAmount = cashierTicketPayment.amount
                upgradeCashCount = cashierTicketPayment.count
            }
        }

        val buyCouponPayments = cashierData.buyCouponPayments
        if (CollectionUtil.isNotEmpty(buyCouponPayments)) {
            for (cashierTicketPayment in buyCouponPayments) {
                val count = cashierTicketPayment.count
                buyCouponAmount = buyCouponAmount.add(cashierTicketPayment.amount)
                buyCouponCount += count
                if (cashierTicketPayment.sdkCustomerPayMethod.code == 1) {
                    buyCouponCashAmount = buyCouponCashAmount.add(cashierTicketPayment.amount)
                    buyCouponCashCount += count
                }
            }
        }

        // Read before the loop because item case 37 indexes this array.
        hangReceiptStatistical = HangReceiptManager.getHangSummary()

        // The section order follows the order of the rule's big types. The linked set keeps the
        // first time each category appears, drops repeats and leaves out UNKNOWN.
        val rules = HandoverRules.loadRules()
        val categories = linkedSetOf<HandoverTemplate.HandoverCategory>()
        rules.getBigTypes().forEach { bigType ->
            val category = HandoverTemplate.HandoverCategory.findByBigType(bigType)
            if (category != HandoverTemplate.HandoverCategory.UNKNOWN) {
                categories.add(category)
            }
        }

        for (category in categories) {
            val sectionRule = rules.findSection(category.bigType, category.keyWord)
            // A section with no rule is shown, and only an explicit rule marked not visible hides
            // it.
            if (sectionRule != null && !sectionRule.isVisiable) continue
            // When the section rule lists items, item types with no rule of their own are skipped
            // below.
            val hideWhenZero = rules.hasItems(sectionRule)
            val uiItems = ArrayList<HandoverUiItem>()
            // Payment-type rows are added directly rather than through addItemIfVisible, so item
            // rules and the zero filter do not apply to them. Case 4 does its own zero filtering.
            if (isPaymentType(category.bigType)) {
                when (HANDOVER_CATEGORY_CASES[category.ordinal]) {
                    1 -> {
                        for (payment in cashierData.consolidatedPayments) {
                            uiItems.add(
                                HandoverUiItem(
                                    name = payment.sdkCustomerPayMethod.displayName,
                                    amount = payment.amount,
                                    count = payment.count,
                                )
                            )
                        }
                        // With no consolidated payments, a single zero "total" row keeps the
                        // section from being empty.
                        if (uiItems.isEmpty()) {
                            uiItems.add(
                                HandoverUiItem(
                                    name = getString(R.string.total),
                                    amount = BigDecimal.ZERO,
                                    count = 0,
                                )
                            )
                        }
                    }

                    2 -> {
                        val promotionSummaries = cashierData.promotionSummaries
                        if (promotionSummaries != null && promotionSummaries.isNotEmpty()) {
                            for (promotion in promotionSummaries) {
                                uiItems.add(
                                    HandoverUiItem(
                                        name = translateDiscountName(promotion.promotionName),
                                        amount = promotion.amount,
                                        count = promotion.receiptCnt,
                                    )
                                )
                            }
                        }
                    }

                    3 -> {
                        val rechargePaymentsConsolidated = cashierData.consolidatedRechargePayments
                        if (rechargePaymentsConsolidated != null && rechargePaymentsConsolidated.isNotEmpty()) {
                            for (payment in rechargePaymentsConsolidated) {
                                uiItems.add(
                                    HandoverUiItem(
                                        name = payment.sdkCustomerPayMethod.displayName,
                                        amount = payment.amount,
                                        count = payment.count,
                                    )
                                )
                            }
                        }
                    }

                    // Uses the list stored in the field during this build.
                    4 -> {
                        for (payment in cashierTicketPayments) {
                            if (!HandoverRules.isZeroAmount(payment.amount, payment.count)) {
                                uiItems.add(
                                    HandoverUiItem(
                                        name = payment.sdkCustomerPayMethod.displayName,
                                        amount = payment.amount,
                                        count = payment.count,
                                    )
                                )
                            }
                        }
                    }

                    else -> Unit
                }
            } else {
                // A category with no item types produces no section at all.
                val subTypes = HandoverTemplate.HandoverItemType.listByBigType(category.bigType)
                if (subTypes.isEmpty()) continue
                for (itemType in subTypes) {
                    // These defaults are used for any item type whose case matches no branch, so
                    // such a type shows as a zero row with the standard count format.
                    var amount: BigDecimal? = BigDecimal.ZERO
                    var count: Int? = 0
                    var amountNullShowType = 0
                    var countFormatResId = R.string.handover_count

                    val description = itemType.description
                    val itemRule = rules.findSubItem(sectionRule, itemType.subType, description)
                    // These skips come before the case lookup, so a hidden row never triggers the
                    // database queries in cases 25, 38, 46 and 47.
                    if (hideWhenZero && itemRule == null) continue
                    if (itemRule != null && !itemRule.isVisiable) continue
                    val isOverviewCategory = category == HandoverTemplate.HandoverCategory.HANDOVER_OVERVIEW
                    // Cases come in pairs that share one source. Inside the overview category the
                    // pair shows the overall figures, and elsewhere it shows the code-1 figures.
                    when (HANDOVER_ITEM_CASES[itemType.ordinal]) {
                        1, 2 -> {
                            amount = if (isOverviewCategory) saleAmount else cashAmount
                            // Overview count is the number of orders plus net orders. For example,
                            // 12 and 3 give 15.
                            count = if (isOverviewCategory) {
                                cashierData.oddNum + cashierData.netOddNum
                            } else {
                                cashCount
                            }
                        }

                        3, 4 -> {
                            if (isOverviewCategory) {
                                // The overview figures come from HandoverAmounts using the same
                                // rules, so the rules can change what is added up.
                                val overviewAmounts = HandoverAmounts.calculateForUi(cashierData, rules)
                                amount = overviewAmounts.amount
                                count = overviewAmounts.count
                            } else {
                                // Outside the overview, the figure adds the code-1 recharge amount
                                // to the change-save and customer-return amounts, both valid and
                                // invalid. The count adds the matching five counts.
                                amount = rechargeAmount
                                    .add(cashierData.getChangeSaveAmount())
                                    .add(cashierData.getInvalidChangeSaveAmount())
                                    .add(cashierData.getCustomerReturnAmount())
                                    .add(cashierData.getInvalidCustomerReturnAmount())
                                count = rechargeCashCount
                                    .plus(cashierData.getChangeSaveNum())
                                    .plus(cashierData.getInvalidChangeSaveNum())
                                    .plus(cashierData.customerReturnNum)
                                    .plus(cashierData.getInvalidCustomerReturnNum())
                            }
                        }

                        5, 6 -> {
                            amount = if (isOverviewCategory) buyPassAmount else buyPassCashAmount
                            count = if (isOverviewCategory) buyPassCount else buyPassCashCount
                        }

                        7, 8 -> {
                            amount = if (isOverviewCategory) prepaidCardAmount else prepaidCardCashAmount
                            count = if (isOverviewCategory) prepaidCardCount else prepaidCardCashCount
                        }

                        9, 10 -> {
                            amount = if (isOverviewCategory) buyGiftAmount else buyGiftCashAmount
                            count = if (isOverviewCategory) buyGiftCount else buyGiftCashCount
                        }

                        11, 12 -> {
                            amount = if (isOverviewCategory) prepayAmount else prepayCashAmount
                            count = if (isOverviewCategory) prepayCount else prepayCashCount
                        }

                        13, 14 -> {
                            amount = if (isOverviewCategory) upgradeAmount else upgradeCashAmount
                            count = if (isOverviewCategory) upgradeCount else upgradeCashCount
                        }

                        15, 16 -> {
                            amount = if (isOverviewCategory) buyCouponAmount else buyCouponCashAmount
                            count = if (isOverviewCategory) buyCouponCount else buyCouponCashCount
                        }

                        17, 18 -> {
                            amount = cashierData.getChangeSaveAmount()
                            count = cashierData.getChangeSaveNum()
                        }

                        // These item types are never shown, because continue skips the rest of the
                        // iteration, including addItemIfVisible.
                        19, 45 -> continue

                        20 -> {
                            // Null-safe, so a null cash flow result gives a null amount and count.
                            // The adapter draws these as "-" with no quantity.
                            amount = statisticCashTransferData?.amount
                            count = statisticCashTransferData?.count
                        }

                        21 -> {
                            amount = revolvingStatistic?.amount
                            count = revolvingStatistic?.count
                        }

                        // A null count hides the quantity text for this amount-only row.
                        22, 23 -> {
                            amount = cashierData.revolvingAmount
                            count = null
                        }

                        // Adds the session actual amount to every overall member-related total.
                        // For example, actual 500, pass 50, charge 200 and the rest zero give 750.
                        24 -> {
                            amount = BigDecimal.ZERO
                                .add(cashierData.actualAmount)
                                .add(buyPassAmount)
                                .add(chargeAmount)
                                .add(upgradeAmount)
                                .add(buyCouponAmount)
                                .add(buyGiftAmount)
                                .add(prepaidCardAmount)
                                .add(prepayAmount)
                            count = null
                        }

                        // Amount-only in reverse: the row shows no money, just the people count
                        // formatted with its own string resource.
                        25 -> {
                            amount = null
                            count = TicketDao.getInstance().sumPeopleNum(cashierData.loginDatetime, logoutTime)
                            amountNullShowType = 0
                            countFormatResId = R.string.handover_people_count
                        }

                        26 -> {
                            amount = cashierData.getGrossChargeAmount()
                            count = cashierData.getGrossChargeNum()
                        }

                        27 -> {
                            amount = cashierData.getGrossGiftAmount()
                            count = cashierData.getGiftNum()
                        }

                        28 -> {
                            amount = cashierData.getInvalidChargeAmount()
                            count = cashierData.getInvalidChargeNum()
                        }

                        29 -> {
                            amount = cashierData.getInvalidGiftAmount()
                            count = cashierData.getInvalidGiftNum()
                        }

                        30 -> {
                            amount = cashierData.getCustomerReturnAmount()
                            count = cashierData.getCustomerReturnNum()
                        }

                        31 -> {
                            // The Elvis fallback turns a null amount into zero, so the row shows 0
                            // instead of "-".
                            amount = cashierData.getCustomerReturnGiftAmount() ?: BigDecimal.ZERO
                            count = cashierData.getCustomerReturnGiftNum()
                        }

                        32 -> {
                            amount = cashierData.getInvalidCustomerReturnAmount()
                            count = cashierData.getInvalidCustomerReturnNum()
                        }

                        33 -> {
                            amount = cashierData.getInvalidCustomerReturnGiftAmount()
                            count = cashierData.getInvalidCustomerReturnGiftNum()
                        }

                        34 -> {
                            amount = cashierData.getCreditAmount() ?: BigDecimal.ZERO
                            count = cashierData.getCreditNum()
                        }

                        35 -> {
                            amount = cashierData.getChargeDebtMoney()
                            count = cashierData.getChargeDebtNum()
                        }

                        36 -> {
                            amount = cashierData.getInvalidChangeSaveAmount()
                            count = cashierData.getInvalidChangeSaveNum()
                        }

                        37 -> {
                            // The hang summary holds the count as a BigDecimal at index 0, and
                            // toInt drops any fraction.
                            amount = hangReceiptStatistical[1]
                            count = hangReceiptStatistical[0].toInt()
                        }

                        38 -> {
                            // Table receipt totals over the shift window, given as an (amount,
                            // count) pair.
                            val tableStatistics = TicketDao.getInstance().sumReceiptAmountAndCount(cashierData.loginDatetime, logoutTime)
                            amount = tableStatistics.first
                            count = tableStatistics.second
                        }

                        // Each case maps to a fixed order source name, and any other case in this
                        // group falls back to the last name. The query result may be null, which
                        // gives a null amount and count.
                        39, 40, 41, 42, 43, 44, 46 -> {
                            val sourceName = when (HANDOVER_ITEM_CASES[itemType.ordinal]) {
                                39 -> "ELEME_WAIMAI"
                                40 -> "MEITUAN_WAIMAI"
                                41 -> "DOUYIN_WAIMAI"
                                42 -> "ELEBE_WAIMAI"
                                43 -> "JDDJ_MIAOSONG"
                                44 -> "DOUYIN_HOUR"
                                else -> "ZIYING"
                            }
                            val platformStatistics = queryWaimaiAmount(
                                OrderSource(sourceName),
                                cashierData.loginDatetime,
                                logoutTime,
                            )
                            amount = platformStatistics?.first
                            count = platformStatistics?.second
                        }

                        // Adds up the total amount of every ticket add in the shift window, and
                        // the count is the number of adds found. An empty result gives zero and
                        // zero.
                        47 -> {
                            val uploadTicketAdds = TicketDao.getInstance()
                                .findAddsInDateRange(cashierData.loginDatetime, logoutTime)
                            var waitingUploadAmount = BigDecimal.ZERO
                            for (ticketAdd in uploadTicketAdds) {
                                waitingUploadAmount = waitingUploadAmount.add(ticketAdd.totalAmount)
                            }
                            amount = waitingUploadAmount
                            count = uploadTicketAdds.size
                        }

                        48 -> {
                            // Unlike the other queries here, this passes null bounds instead of
                            // the shift window.
                            val takeoutStatistics = TakeoutOrderDao.getInstance().sumNoCompleteOrders(null, null)
                            amount = takeoutStatistics.first
                            count = takeoutStatistics.second
                        }

                        49 -> {
                            amount = operatingReceiptData.first
                            count = operatingReceiptData.second
                        }

                        50 -> {
                            amount = refundReceiptStatistical.first
                            count = refundReceiptStatistical.second
                        }

                        51 -> {
                            // Only the abandoned receipt count is shown. The amount stays null, so
                            // the row shows "-".
                            amount = null
                            count = abandonReceiptData.second
                            amountNullShowType = 1
                        }
                    }
                    // requireExplicitItemRule repeats hideWhenZero, so configured sections keep
                    // only item types that have their own rule.
                    addItemIfVisible(
                        uiItems = uiItems,
                        sectionRule = sectionRule,
                        itemRule = itemRule,
                        item = HandoverUiItem(
                            name = description,
                            amount = amount,
                            count = count,
                            amountNullShowType = amountNullShowType,
                            countFormatResId = countFormatResId,
                            subType = itemType,
                        ),
                        requireExplicitItemRule = hideWhenZero,
                    )
                }
            }
            val sectionHideWhenZero = HandoverRules.isHideWhenZero(sectionRule, null)
            // all() is true for an empty list, so a section with no rows counts as all zero. It is
            // therefore dropped only when the section hides zeros, and otherwise shown with just
            // its title and a zero total.
            val allZero = uiItems.all { item -> HandoverRules.isZeroAmount(item.amount, item.count) }
            if (allZero && sectionHideWhenZero) {
                continue
            }
            if (uiItems.isEmpty() && !(allZero && !sectionHideWhenZero)) {
                continue
            }
            // The header total is worked out from the rows that survived the filters, not from
            // every item type.
            sections.add(
                HandoverSection(
                    title = category.keyWord,
                    items = uiItems,
                    totalAmount = sumSectionAmount(category, uiItems),
                )
            )
        }
        return sections
    }

    /**
     * An empty key gives "-". A key found in AppHelper.promotionNames gives its string resource,
     * and an unknown key is shown as it is.
     */
    private fun translateDiscountName(discountKey: String?): String {
        if (StringUtil2.isEmpty(discountKey)) return "-"
        val resId = AppHelper.promotionNames?.get(discountKey)
        return if (resId != null) getString(resId) else discountKey ?: "-"
    }

    /**
     * Returns the current time when the logout time is empty or equal to the login time, which
     * means the shift is still open. Otherwise it returns the stored logout time.
     */
    private fun resolveLogoutTime(loginTime: String?, logoutTime: String?): String {
        return if (StringUtil2.isEmpty(logoutTime)) {
            DateUtil.getDateTimeStr()
        } else if (logoutTime == loginTime) {
            DateUtil.getDateTimeStr()
        } else {
            logoutTime ?: DateUtil.getDateTimeStr()
        }
    }

    private fun queryWaimaiAmount(
        orderSource: OrderSource,
        startDatetime: String?,
        endDatetime: String?,
    ): Pair<BigDecimal, Int>? {
        // The source's like-SQL text is wrapped in % on both sides, so it matches anywhere in the
        // stored source value.
        return TakeoutOrderDao.getInstance().sumTakeoutAmountAndCount(
            "%${orderSource.getOrderSourceByLikeSql()}%",
            startDatetime,
            endDatetime,
        )
    }

    private fun showHandoverDialog() {
        // With no pending tasks, the handover prints and logs out straight away. With pending
        // tasks, it may go on only after confirming the warning, and only when
        // isVallaDorCheckEnabled is set. Otherwise it is refused with a one-button message.
        if (RamStatic.hangReceipts.size == 0) {
            // The same tag is given to the loading dialog and to the print-and-logout task.
            // Setting loadingDialog here blocks further handover clicks.
            val syncTaskTag: String = tagPrefix + "handover"
            loadingDialog = LoadingDialog.newInstance(
                syncTaskTag,
                ResourceUtil.getString(R.string.handover_ing),
            )
            loadingDialog!!.showDialog(this)
            HandoverLogout.printLogoutHandover(
                activity,
                null,
                syncTaskTag,
            )
        } else if (AppConfig.isVallaDorCheckEnabled) {
            // Confirming runs the same print-and-logout steps as the branch above. Cancel and
            // dismiss do nothing, so the cashier stays on this screen.
            val warningDialogFragment: WarningDialogFragment = WarningDialogFragment.newInstance(getString(R.string.menu_handover), getString(R.string.handover_error))
            warningDialogFragment.show(activity)
            warningDialogFragment.setDialogResultListener(object : BaseDialogFragment.DialogResultListener {
                override fun onConfirm(data: Intent?) {
                    val tag: String = tagPrefix + "handover"
                    loadingDialog = LoadingDialog.newInstance(tag, ResourceUtil.getString(R.string.handover_ing))
                    loadingDialog!!.showDialog(activity)
                    HandoverLogout.printLogoutHandover(activity, null, tag)
                }

                override fun onCancel() {
                }

                override fun onDismiss() {
                }
            })
        } else {
            val warningDialogFragment: WarningDialogFragment
                = WarningDialogFragment.newInstance(getString(R.string.cannot_handover_when_hang_order_existed))
            // Only a single button is shown, so the cashier can only close the message.
            warningDialogFragment.setHideCancel(true)
            warningDialogFragment.show(activity)
        }
    }

    private fun openDailyStatement() {
        val targetActivity = if (useNewDailyStatement()) {
            NewDailyStatementActivity::class.java
        } else {
            DailyStatementActivity::class.java
        }
        // Request code 10060 is matched in onActivityResult, where a RESULT_FIRST_USER result
        // closes this screen as well.
        startActivityForResult(Intent(this, targetActivity), 10060)
    }

    private fun useNewDailyStatement(): Boolean {
        // The printer width picks the template size: 32 columns gives 0, 64 gives 2 and any other
        // width gives 1. For example, 48 columns gives size 1.
        val templateSize = when (DeviceInfo.getColumns()) {
            32 -> 0
            64 -> 2
            else -> 1
        }
        // True as soon as any client print template has type 13 and the chosen size. With no
        // templates configured, the result is false.
        if (CollectionUtil.isNotEmpty(AppConfig.clientPrintTemplates)) {
            for (printTemplate in AppConfig.clientPrintTemplates) {
                if (printTemplate.getTemplateType() == 13
                    && printTemplate.getTemplateSize() == templateSize
                ) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * showLoading runs on the caller's thread, which is the UI thread in both call paths. The
     * queries in buildHandoverSections run on the executor, and the result is posted back so views
     * are only touched on the UI thread.
     */
    private fun loadHandoverSections() {
        showLoading()
        TaskExecutor.getInstance().execute(Runnable {
            val sections = buildHandoverSections()
            runOnUiThread(Runnable {
                hideLoading()
                renderSections(sections)
            })
        })
    }

    private fun renderSections(sections: List<HandoverSection>) {
        // Old panels are removed first so a refresh replaces them instead of adding more.
        binding.contentLl.removeAllViews()
        val gap = resources.getDimensionPixelSize(R.dimen.dp_8)
        // Each panel fills the height and wraps its width. Every panel except the last gets a
        // right gap, so with 3 sections the first two get the margin.
        sections.forEachIndexed { index, section ->
            val panelBinding = ItemHandoverPanelBinding.inflate(layoutInflater, binding.contentLl, false)
            panelBinding.titleTv.text = section.title
            panelBinding.headerValueTv.text = AppHelper.currencySymbol + DecimalUtil.format(section.totalAmount)
            panelBinding.itemRv.layoutManager = LinearLayoutManager(this)
            // Turned off so each inner list does not take nested scroll events of its own.
            panelBinding.itemRv.isNestedScrollingEnabled = false
            panelBinding.itemRv.adapter = HandoverContentAdapter(section.items)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            if (index < sections.size - 1) {
                params.rightMargin = gap
            }
            panelBinding.root.layoutParams = params
            binding.contentLl.addView(panelBinding.root)
        }
    }

    /**
     * Does nothing when there is no session or no logged-in cashier, and the sections are then
     * never loaded. updateCashierData runs before any session value is read, so both the header
     * and the sections use refreshed figures.
     */
    private fun refreshCashierInfo() {
        val cashierData = RamStatic.cashierData
        if (cashierData != null && cashierData.loginCashier != null) {
            Logger.debug("setCashierData data = ", cashierData)
            val loginCashier: SdkCashier = cashierData.loginCashier
            cashierData.updateCashierData()
            binding.cashierTv.text = getString(R.string.handover_cashier_str, loginCashier.name)
            binding.jobNumberTv.text = getString(R.string.job_number_str, loginCashier.jobNumber)
            val loginText = StringBuilder(64)
            val loginTime = cashierData.loginDatetime
            val logoutTime = cashierData.logoutDatetime
            loginText.append(loginTime)
            // The end time is shown only once the shift has a logout time different from its login
            // time.
            if (!StringUtil2.isEmpty(logoutTime) && logoutTime != loginTime) {
                loginText.append(" -- ").append(logoutTime)
            }
            binding.timeTv.text = getString(R.string.handover_login_time_str, loginText.toString())
            // The box is checked again on every refresh, and its state is passed to finishLogout
            // when the handover ends.
            binding.valririoCheckBox.setIsChecked(true)
            loadHandoverSections()
        }
    }

    /**
     * The loop runs in a plain thread until uploading is false. Each pass first uploads up to 20
     * tickets with sent state 1 or 6 and fewer than 10 upload attempts, then uploads reversed
     * tickets once none are pending. When nothing is left, it clears the flag and shows the
     * handover dialog on the UI thread. onDestroy also clears the flag, which ends the loop at its
     * next check.
     */
    private fun uploadPendingTickets() {
        showLoading(getString(R.string.ticket_uploading))
        Thread(Runnable {
            while (uploading) {
                if (tableTicket.countBySentState(1) > 0 || tableTicket.countBySentState(6) > 0) {
                    val tickets = tableTicket.queryTicketAdds(
                        "uploadCount<10 AND (sentState=? OR sentState=?)",
                        arrayOf<String?>("1", "6"),
                        20,
                    )
                    val uploadList = LinkedList<SdkTicketAdd>()
                    val pendingList = if (tickets.size > 20) {
                        tickets.subList(0, 20)
                    } else if (tickets.size > 0) {
                        tickets
                    } else {
                        uploadList
                    }
                    // If tickets in these states exist but all have 10 or more upload attempts,
                    // the query returns none. The loop then stops and goes on to the handover
                    // dialog.
                    if (pendingList.isNotEmpty()) {
                        OnlinePayApi.uploadTickets(pendingList)
                    } else {
                        uploading = false
                        runOnUiThread(Runnable {
                            hideLoading()
                            showHandoverDialog()
                        })
                    }
                } else if (tableTicket.countReverseTickets() > 0) {
                    val reversedTickets = tableTicket.queryTickets(
                        "reversed=? AND (sentState=? OR sentState=?)",
                        arrayOf("1", "8", "5"),
                    )
                    OnlinePayApi.uploadReversedTickets(reversedTickets)
                } else {
                    uploading = false
                    runOnUiThread(Runnable {
                        hideLoading()
                        showHandoverDialog()
                    })
                }
            }
        }).start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10060) {
            // RESULT_FIRST_USER from the daily statement screen closes this screen too, by
            // clicking its back button.
            if (resultCode == RESULT_FIRST_USER) {
                binding.titleRl.backTv.performClick()
            }
        } else if (requestCode == HistoryOrderActivityNew.getRequestCode()) {
            // Coming back from the history order screen reloads the header and the sections,
            // because the data may have changed there.
            refreshCashierInfo()
        } else if (requestCode == PaymentEquipmentHelper.REQUEST_CODE) {
            // Whether settlement succeeds or fails, the handover is finished afterwards. Only the
            // toast differs: a success message, or the terminal's own result message.
            val paymentResult = data!!.getSerializableExtra("payResultData") as PaymentResult
            if (resultCode == RESULT_OK) {
                showToast(R.string.settle_sucess)
            } else {
                showToast(paymentResult.getResultMessage())
            }
            finishHandover()
        }
    }

    override fun onBackPressed() {
        // Back is ignored while uploading. Otherwise it closes the screen with RESULT_CANCELED
        // without calling super.
        if (!uploading) {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Without this permission, an authorization dialog is shown, and a successful
            // authorization opens the daily statement. Cancelling does nothing.
            R.id.action_1_tv -> if (!RamStatic.hasAuth(1356752338915953766L)) {
                val authDialogFragment: AuthDialogFragment = AuthDialogFragment.newInstance(
                    1356752338915953766L,
                )
                authDialogFragment.setAuthCallback(object : AuthDialogFragment.AuthCallback {
                    override fun onAuthorized(cashier: SdkCashier) {
                        openDailyStatement()
                    }

                    override fun onCancel() {
                    }
                })
                authDialogFragment.show(this)
            } else {
                openDailyStatement()
            }

            R.id.back_tv -> {
                setResult(RESULT_CANCELED)
                finish()
            }

            R.id.handover_btn -> {
                // Stops a double tap, or a second start while the upload loop or the print task is
                // already running.
                if (ClickUtil.isFastClick() || uploading || loadingDialog != null) return
                // Without a network, the upload step is skipped and the handover dialog is shown
                // directly.
                if (NetworkUtils.isNetworkConnected()) {
                    if (tableTicket.countBySentState(1) > 0 || tableTicket.countBySentState(6) > 0) {
                        uploading = true
                        uploadPendingTickets()
                        return
                    }
                    if (tableTicket.countReverseTickets() > 0) {
                        // Reversed tickets also start the same upload loop, which handles them
                        // once no pending tickets remain.
                        uploading = true
                        uploadPendingTickets()
                        return
                    }
                }
                showHandoverDialog()
            }

            R.id.product_list_tv -> startActivity(Intent(this, HistoryProductActivity::class.java))

            R.id.history_order_tv -> startActivityForResult(Intent(this, HistoryOrderActivityNew::class.java), HistoryOrderActivityNew.getRequestCode())
        }
    }

    /**
     * binding must be set before refreshCashierInfo, because that method writes the header views
     * and starts loading the sections.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the screen is already finishing nothing below runs, so binding is not set in that case.
        if (isFinishing) return
        binding = ActivityHandoverNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        afterSetContentView()
        refreshCashierInfo()
        binding.titleRl.backTv.setOnClickListener(this)
        binding.productListTv.setOnClickListener(this)
        findViewById<View>(R.id.history_order_tv).setOnClickListener(this)
        binding.handoverBtn.setOnClickListener(this)
        binding.titleRl.action1Tv.setOnClickListener(this)
    }

    /**
     * Otto bus handler. Callback codes 1 and 4 lead to settlement or to finishing the handover,
     * and code 2 clears loadingDialog so the handover button works again.
     */
    @Subscribe
    fun onLoadingEvent(event: LoadingEvent) {
        if (event.callBackCode == 1 || event.callBackCode == 4) {
            val paymentVendor = AppConfig.company
            // When AppConfig.company is none of the five listed values, the handover finishes at
            // once. The two values checked next start settlement only if an enabled OEM pay method
            // with one of the two codes exists. The remaining three listed values always start
            // settlement.
            if (paymentVendor != "landiERP" &&
                paymentVendor != "lakala" &&
                paymentVendor != "chinaums" &&
                paymentVendor != "chinaumsSunmiDx" &&
                paymentVendor != "landiPosLink"
            ) {
                finishHandover()
            } else if (paymentVendor == "chinaums"
                || paymentVendor == "chinaumsSunmiDx"
            ) {
                val countBySql: Int = CustomPayMethodDao.getInstance().queryMethods(
                    "isOem=? AND enable=? AND code IN (?,?)",
                    arrayOf<String?>("1", "1", "-1272", "-2007"),
                ).size

                if (countBySql > 0) {
                    // Settlement reports back through onActivityResult under
                    // PaymentEquipmentHelper.REQUEST_CODE, and that path then calls
                    // finishHandover.
                    PaymentSettlement.startSettle(this)
                } else {
                    finishHandover()
                }
            } else {
                PaymentSettlement.startSettle(this)
            }
        }
        if (event.callBackCode == 2) {
            loadingDialog = null
        }
    }

    /**
     * finishLogout runs before the session reset and gets the checkbox state. The result is set
     * before finish so the caller receives RESULT_OK. Data cleaning, when the device needs it, and
     * the application's logout hook come last.
     */
    private fun finishHandover() {
        HandoverLogout.finishLogout(binding.valririoCheckBox.getIsChecked())
        RamStatic.PosSession.reset()
        setResult(RESULT_OK)
        finish()
        if (DeviceUtil.needsDataClean()) {
            DataCleaner.instance.clean()
        }
        (application as ManagerApp).onHandoverLogout()
    }

    override fun onDestroy() {
        // Clearing the flag lets the upload thread leave its loop at its next check instead of
        // running on after the screen is gone.
        uploading = false
        super.onDestroy()
    }

    companion object {
        // Case numbers used in the when blocks above are the values of these tables, indexed by ordinal.
        private val PAYMENT_CATEGORY_CASES: IntArray = StatisticsSwitchMaps.PAYMENT_CATEGORY_CASES

        private val HANDOVER_CATEGORY_CASES: IntArray = StatisticsSwitchMaps.HANDOVER_CATEGORY_CASES

        private val HANDOVER_ITEM_CASES: IntArray = StatisticsSwitchMaps.HANDOVER_ITEM_CASES
    }
}
