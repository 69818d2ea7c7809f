/*
 * Works out how much of a sale can be discounted or repriced, and applies a cashier's discount,
 * price change, free-order toggle or whole-unit rounding to the shared PayFragment and its
 * SellingData. Percentage and amount entry both pass through checkCashierDiscountAndPriceAuth
 * first. If the current cashier's lowest discount or lowest price is crossed, an authorization
 * dialog opens and the same entry method is called again once another cashier authorizes. After
 * any change, prepaid-card deductions already chosen are dropped and refreshAmount recomputes
 * totals. afterDiscountSet and setFreeDiscountResult then sync the discount and free-order rows of
 * the screen with whatever SellingData now holds.
 */
package cn.valririo.www.valririo_pos_android_new.activity.checkout

import android.content.Intent
import android.text.TextUtils
import android.view.View
import cn.leapad.valririo.checkout.vo.DiscountType
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.valririo_pos_android_new.activity.comm.AuthDialogFragment
import cn.valririo.www.valririo_pos_android_new.activity.comm.PopupRemark
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.util.ClickUtil
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.StringUtil3
import cn.valririo.www.vo.SdkCashier
import app.config.AppConfig
import app.config.AppHelper
import app.config.RamStatic
import log.Logger
import pay.DiscountAmounts
import app.selling.SellingData
import java.math.BigDecimal

@Suppress("UNUSED_PARAMETER")
object CheckoutDiscounts {

    @JvmStatic
    fun afterAmountInput(fragment: PayFragment, target: Int, discountStr: String?, afterAmountStr: String?, checkLowestDiscount: Boolean): Boolean {
        fragment.discountInputType = 0
        val discount = discountStr?.let { ClickUtil.normalizeDecimal(StringUtil3.parseDecimal(it)).toPlainString() }
        // The normalized discount text is used only for this check. If authorization is needed,
        // false is returned at once and nothing below runs. The callback re-enters this method
        // with target 1 and the check on, so the re-run is tested against the authorizing
        // cashier's limits, which are by then stored on fragment.
        if (checkLowestDiscount && !checkCashierDiscountAndPriceAuth(fragment, 1, discount, afterAmountStr, { type, discountText, amountText, check ->
                afterAmountInput(fragment, type, discountText, amountText, check)
            })) return false
        val amountInputBD = StringUtil3.parseDecimal(afterAmountStr)
        // Turns the typed amount back into a percentage of the discountable part: with 85 typed,
        // 10 not discountable and 100 discountable, (85 − 10) × 100 / 100 gives 75. When the
        // discountable amount is zero the division is skipped and inputDiscount keeps its earlier
        // value.
        if (fragment.canDiscountAmount.compareTo(BigDecimal.ZERO) != 0) {
            fragment.inputDiscount = amountInputBD.subtract(fragment.cannotDiscountAmount).multiply(DecimalUtil.HUNDRED).divide(fragment.canDiscountAmount, 9, BigDecimal.ROUND_HALF_EVEN)
        }
        val sellingData = fragment.sellingData
        // A fixed amount replaces any percentage, so discount goes back to 100 and free discount
        // is switched off.
        sellingData.discount = DecimalUtil.HUNDRED
        fragment.freeDiscountReason = null
        sellingData.freeDiscount = false
        // modifiedAmount stays null when the typed amount equals originalAmount. afterDiscountSet
        // reads null together with a discount of 100 as meaning no discount at all.
        if (amountInputBD.compareTo(fragment.originalAmount) != 0) {
            fragment.sellingData.modifiedAmount = amountInputBD
        } else {
            fragment.sellingData.modifiedAmount = null
        }
        fragment.sellingData.payPoint = BigDecimal.ZERO
        fragment.sellingData.payPointType = 0
        fragment.sellingData.freeDiscount = false
        fragment.freeDiscountReason = null
        // Any prepaid-card deductions already picked are dropped, the adapter's checkbox is
        // cleared, amountChanged is raised and a toast tells the cashier.
        if (fragment.prepaidCardCosts != null && fragment.prepaidCardCosts.isNotEmpty()) {
            fragment.prepaidCardAmount = BigDecimal.ZERO
            fragment.prepaidCardCosts.clear()
            fragment.payMethodAdapter.setPrepaidCardChecked(false)
            fragment.payMethodAdapter.notifyDataSetChanged()
            fragment.amountChanged = true
            fragment.usePrepaidCard = false
            ManagerApp.getInstance().showToast(fragment.getString(R.string.clear_prepaid_card_hint))
        }
        fragment.refreshAmount()
        return true
    }

    @JvmStatic
    fun afterDiscountInput(fragment: PayFragment, target: Int, discountStr: String?, afterAmountStr: String?, checkLowestDiscount: Boolean): Boolean {
        // The rounding state is kept in RamStatic so that wipeZero can restore it later.
        fragment.discountInputType = 1
        RamStatic.savedRoundingState = fragment.roundingState
        // The `!!` throws if discountStr is null. Text that does not parse falls back to 100,
        // which means no discount.
        fragment.inputDiscount = DecimalUtil.toDecimalOrDefault(discountStr!!, DecimalUtil.HUNDRED)
        val discount = ClickUtil.normalizeDecimal(StringUtil3.parseDecimal(discountStr)).toPlainString()
        // On failure the method returns false before inputDiscount is normalized or copied into
        // SellingData. The callback re-runs this method once authorization succeeds.
        if (checkLowestDiscount && !checkCashierDiscountAndPriceAuth(fragment, PayFragment.DISCOUNT_TYPE_PERCENT, discount, afterAmountStr, { type, discountText, amountText, check ->
                afterDiscountInput(fragment, type, discountText, amountText, check)
            })) return false
        fragment.inputDiscount = ClickUtil.normalizeDecimal(fragment.inputDiscount)
        fragment.discountEt.text = discountStr
        // A percentage and a fixed amount exclude each other, so any earlier amount override is
        // cleared here.
        fragment.sellingData.modifiedAmount = null
        fragment.freeDiscountReason = null
        fragment.sellingData.freeDiscount = false
        fragment.sellingData.discount = fragment.inputDiscount
        fragment.sellingData.payPoint = BigDecimal.ZERO
        Logger.i("sellingData.payPoint = " + fragment.sellingData.payPoint)
        if (fragment.prepaidCardCosts != null && fragment.prepaidCardCosts.isNotEmpty()) {
            fragment.prepaidCardAmount = BigDecimal.ZERO
            fragment.prepaidCardCosts.clear()
            fragment.payMethodAdapter.setPrepaidCardChecked(false)
            fragment.payMethodAdapter.notifyDataSetChanged()
            fragment.amountChanged = true
            fragment.usePrepaidCard = false
            ManagerApp.getInstance().showToast(fragment.getString(R.string.clear_prepaid_card_hint))
        }
        // refreshDiscount runs before refreshAmount so the totals use the new percentage.
        fragment.refreshDiscount()
        fragment.refreshAmount()
        return true
    }

    @JvmStatic
    fun afterDiscountSet(fragment: PayFragment, updateType: Int) {
        // A discount of 100 with no amount override is the undiscounted state. The discount row is
        // hidden, the switch button is shown and the after-amount shows the plain sale amount.
        if (fragment.sellingData.discount.compareTo(DecimalUtil.HUNDRED) == 0 && fragment.sellingData.modifiedAmount == null) {
            fragment.discountDisplayType = PayStateHolder.defaultDiscountType()
            fragment.discountEt.text = ""
            fragment.discountDv.visibility = View.GONE
            fragment.discountLl.visibility = View.GONE
            fragment.discountSwitchBtn.visibility = View.VISIBLE
            if (fragment.discountCouponLl.visibility == View.GONE) {
                fragment.discountCouponLl.visibility = View.VISIBLE
            }
            fragment.original_amount_tv.visibility = View.GONE
            fragment.afterAmountTv.text = DecimalUtil.formatMoney(fragment.sellingData.amount)
        } else {
            // A missing discountResult gives zero surcharge and zero tip.
            val surchargeFee: BigDecimal? = fragment.sellingData.discountResult?.getTotalAdditionalFee("surcharge")
            val surcharge = surchargeFee ?: BigDecimal.ZERO

            val tipFee: BigDecimal? = fragment.sellingData.discountResult?.tipFee
            val tipAmount = tipFee ?: BigDecimal.ZERO

            val smallAmount =
                if (fragment.payConfig.useAfterAmount) fragment.afterAmount else fragment.sellingData.amount

            // This is the figure shown as taken off the order. With a first original amount of
            // 100, a small amount of 80 and a surcharge of 5, pay is 100 − 80 + 5 = 25.
            val pay = fragment.firstOriginalAmount.subtract(smallAmount).add(surcharge).add(tipAmount)

            // 3 keeps the previously shown discount type
            val discountSet = if (updateType == 3) fragment.discountDisplayType else updateType
            // A percentage discount always uses the percent text. Otherwise the text follows
            // discountSet: 1 gives the price-change text, 2 gives the subtract-money text and any
            // other value leaves the field empty.
            val tips = if (fragment.sellingData.discount.compareTo(DecimalUtil.HUNDRED) != 0) {
                fragment.getString(
                    R.string.pay_discount_ph,
                    DecimalUtil.dcm2String(ClickUtil.normalizeDecimal(fragment.sellingData.discount)),
                    AppHelper.currencySymbol + DecimalUtil.dcm2String(pay)
                )
            } else {
                // The after-amount label is written only in the non-percentage branch.
                fragment.afterAmountTv.text = DecimalUtil.formatMoney(smallAmount)
                if (discountSet == 1) {
                    fragment.getString(
                        R.string.pay_change_price_ph,
                        AppHelper.currencySymbol + DecimalUtil.dcm2String(pay)
                    )
                } else if (discountSet == 2) {
                    fragment.getString(
                        R.string.pay_sub_money_ph,
                        AppHelper.currencySymbol + DecimalUtil.dcm2String(pay)
                    )
                } else {
                    ""
                }
            }

            fragment.discountDisplayType = discountSet
            fragment.discountEt.text = tips
            fragment.discountDv.visibility = View.VISIBLE
            fragment.discountLl.visibility = View.VISIBLE
            fragment.discountSwitchBtn.visibility = View.GONE
            // The coupon row is hidden only when the sale holds coupons.
            if (CollectionUtil.hasItems(fragment.sellingData.coupons)) {
                fragment.discountCouponLl.visibility = View.GONE
            }
            fragment.original_amount_tv.visibility = View.VISIBLE
        }
        // Free-discount rows are synced last so they can hide the discount row that was set up
        // above.
        setFreeDiscountResult(fragment)
        fragment.discountInputType = fragment.defaultInputType
        fragment.discountUpdateType = updateType
    }

    @JvmStatic
    fun afterFreeDiscount(fragment: PayFragment, updateType: Int) {
        // Each call flips the flag, so the same method both turns a free order on and turns it
        // off. Percentage, amount override and points are cleared in both cases.
        fragment.sellingData.freeDiscount = !fragment.sellingData.freeDiscount
        fragment.amountChanged = true
        fragment.sellingData.payPoint = BigDecimal.ZERO
        fragment.sellingData.payPointType = 0
        fragment.sellingData.discount = DecimalUtil.HUNDRED
        fragment.sellingData.modifiedAmount = null
        fragment.discountUpdateType = updateType
        fragment.refreshAmount()
    }

    @JvmStatic
    fun checkCashierDiscountAndPriceAuth(
        fragment: PayFragment,
        target: Int,
        discountStr: String?,
        afterAmountStr: String?,
        afterAuth: (Int, String?, String?, Boolean) -> Boolean,
    ): Boolean {
        // The check only applies when both the lowest discount and the entered text are present.
        // With a lowest discount of 80 and an entry of 70, 80 > 70 triggers the warning and the
        // dialog.
        if (fragment.cashierLowestDiscount != null && discountStr != null && fragment.cashierLowestDiscount.compareTo(BigDecimal(discountStr)) > 0) {
            val tips = fragment.getString(R.string.lowest_discount_warning, fragment.cashierLowestDiscount.toString(), discountStr)
            fragment.showWarning(tips)
            val dialog = AuthDialogFragment.newInstance(222222L)
            dialog.setDiscountAmount(fragment.inputDiscount)
            // A bad amount string leaves the remain amount shown in the dialog at zero instead of
            // failing.
            var remainAmount = BigDecimal.ZERO
            if (!TextUtils.isEmpty(afterAmountStr)) {
                try {
                    remainAmount = fragment.originalAmount.subtract(BigDecimal(afterAmountStr))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            dialog.setRemainAmount(remainAmount)
            dialog.setAuthCallback(object : AuthDialogFragment.AuthCallback {
                override fun onAuthorized(cashier: SdkCashier) {
                    fragment.cashierLowestDiscount = cashier.lowestDiscount
                    fragment.cashierLowestPrice = cashier.lowestPrice
                    // The authorizing cashier's limits replace the current ones before afterAuth
                    // re-runs the entry. Only when afterAuth reports success is the back stack
                    // popped and the display refreshed with afterDiscountSet.
                    val handled = afterAuth(target, discountStr, afterAmountStr, true)
                    if (handled) {
                        fragment.requireActivity().onBackPressed()
                        afterDiscountSet(fragment, target)
                    }
                }

                override fun onCancel() {
                }
            })
            dialog.show(fragment)
            // false tells the caller to stop. The result arrives later through the dialog
            // callback, and cancelling does nothing.
            return false
        }

        // remain is the amount taken off the original. It stays null when the text is empty or
        // does not parse, and then the price check is skipped.
        var remain: BigDecimal? = null
        if (!TextUtils.isEmpty(afterAmountStr)) {
            try {
                remain = fragment.originalAmount.subtract(BigDecimal(afterAmountStr))
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        // This fires when the reduction is larger than the cashier's lowest price. With an
        // original of 100 and an after amount of 70, remain is 30, and a lowest price of 20 gives
        // 20 < 30.
        if (fragment.cashierLowestPrice != null && remain != null && fragment.cashierLowestPrice.compareTo(remain) < 0) {
            val tips = fragment.getString(
                R.string.lowest_price_warning,
                fragment.cashierLowestPrice.toString(),
                DecimalUtil.dcm2String(remain)
            )
            fragment.showWarning(tips)
            val dialog = AuthDialogFragment.newInstance(222223L)
            dialog.setDiscountAmount(fragment.inputDiscount)
            var remainAmount = BigDecimal.ZERO
            if (!TextUtils.isEmpty(afterAmountStr)) {
                try {
                    remainAmount = fragment.originalAmount.subtract(BigDecimal(afterAmountStr))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            dialog.setRemainAmount(remainAmount)
            dialog.setAuthCallback(object : AuthDialogFragment.AuthCallback {
                override fun onAuthorized(cashier: SdkCashier) {
                    fragment.cashierLowestDiscount = cashier.lowestDiscount
                    fragment.cashierLowestPrice = cashier.lowestPrice
                    val handled = afterAuth(target, discountStr, afterAmountStr, true)
                    if (handled) {
                        fragment.requireActivity().onBackPressed()
                        afterDiscountSet(fragment, target)
                    }
                }

                override fun onCancel() {
                }
            })
            dialog.show(fragment)
            return false
        }
        // true is returned only when neither limit was crossed.
        return true
    }

    @JvmStatic
    fun freeDiscount(fragment: PayFragment, updateType: Int) {
        // When free discount is already on, it is switched off directly, with no warning or
        // reason.
        if (!fragment.sellingData.freeDiscount) {
            if (!AppConfig.fixedPriceItemEnjoyFreeDiscount) {
                val canFreeDiscount = fragment.freeDiscountableAmount.signum() > 0
                // Fixed-price items excluded from free discount trigger a warning first. Confirm
                // and cancel both go on to the reason input, but only when a positive amount can
                // be freed. Dismiss does nothing.
                if (fragment.fixedPriceAmount.signum() > 0) {
                    val tips = fragment.getString(
                        R.string.fixed_price_item_cannot_enjoy_free_discount,
                        DecimalUtil.formatAmount(fragment.fixedPriceAmount)
                    )
                    val dialog: BaseDialogFragment = WarningDialogFragment.newInstance(tips)
                    dialog.setDialogResultListener(object : BaseDialogFragment.DialogResultListener {
                        override fun onCancel() {
                            if (canFreeDiscount) {
                                showFreeDiscountReasonInput(fragment, updateType)
                            }
                        }

                        override fun onDismiss() {}
                        override fun onConfirm(data: Intent?) {
                            if (canFreeDiscount) {
                                showFreeDiscountReasonInput(fragment, updateType)
                            }
                        }
                    })
                    dialog.show(fragment.requireActivity())
                } else {
                    showFreeDiscountReasonInput(fragment, updateType)
                }
            } else {
                showFreeDiscountReasonInput(fragment, updateType)
            }
        } else {
            afterFreeDiscount(fragment, updateType)
        }
    }

    @JvmStatic
    fun calculateAmountAboutDiscount(sellingData: SellingData): DiscountAmounts {
        Logger.i("KKKKK caculateAmountAboutDiscount")
        var cannotDiscountAmount = BigDecimal.ZERO
        var cannotModifyAmount = BigDecimal.ZERO
        // Each product's amount is counted toward the two totals that discounts and manual price
        // changes may not touch.
        for (item in sellingData.products) {
            val skipGeneralProcessing =
                if (item.discountTypes.contains(DiscountType.CUSTOMER_PASS_PRODUCT_DISCOUNT)) {
                    // 作为可以打折的商品处理
                    false
                } else {
                    val temp = item.getSdkProduct().isDisableDiscountProduct()
                    temp || item.getSdkProduct().isVirtualFixPriceProduct()
                }
            // Products that cannot be discounted add their whole amount, and their tags are not
            // counted again. When noDiscountProductCanDiscount is set they block only repricing,
            // not discounting.
            if (skipGeneralProcessing) {
                Logger.i("KKKKKK product = ${item.getSdkProduct().getName()}, amount = ${item.getAmount()}")
                if (AppConfig.noDiscountProductCanDiscount) {
                    cannotModifyAmount = cannotModifyAmount.add(item.getAmount())
                } else {
                    cannotDiscountAmount = cannotDiscountAmount.add(item.getAmount())
                    cannotModifyAmount = cannotModifyAmount.add(item.getAmount())
                }
                continue
            }
            val tags = item.tags
            // Tag prices that do not enjoy discount are multiplied by quantity. A tag price of 2
            // on a quantity of 3 adds 6 to both totals.
            if (CollectionUtil.hasItems(tags)) {
                var allTagPrice = BigDecimal.ZERO
                for (tag in tags) {
                    val tagPrice: BigDecimal = DecimalUtil.toDecimal(tag.attributeValue)
                    if (tagPrice.compareTo(BigDecimal.ZERO) != 0 && !tag.enjoyDiscount()) {
                        allTagPrice = allTagPrice.add(tagPrice.multiply(item.qty))
                    }
                }
                Logger.i("allTagPrice = $allTagPrice")
                cannotModifyAmount = cannotModifyAmount.add(allTagPrice)
                cannotDiscountAmount = cannotDiscountAmount.add(allTagPrice)
            }
        }

        // Service and tax fees count as non-discountable only when a discount result exists.
        if (!AppConfig.serviceFeeCanDiscount && sellingData.discountResult != null) {
            cannotModifyAmount = cannotModifyAmount.add(sellingData.discountResult.getServiceFee())
            cannotModifyAmount = cannotModifyAmount.add(sellingData.discountResult.getTaxFee())
            cannotDiscountAmount = cannotDiscountAmount.add(sellingData.discountResult.getServiceFee())
            cannotDiscountAmount = cannotDiscountAmount.add(sellingData.discountResult.getTaxFee())
        }

        // The sign of the amount is dropped, so a total of −120 is handled as 120. With 20 not
        // discountable, 100 can be discounted.
        val canDiscountAmount = sellingData.amount.abs().subtract(cannotDiscountAmount)
        val canModifyAmount = sellingData.amount.abs().subtract(cannotModifyAmount)
        Logger.i("KKKKKK cannotDiscountAmount = $cannotDiscountAmount, canDiscountAmount = $canDiscountAmount")
        return DiscountAmounts(canDiscountAmount, cannotDiscountAmount, canModifyAmount, cannotModifyAmount)
    }

    @JvmStatic
    fun setFreeDiscountResult(fragment: PayFragment) {
        if (fragment.sellingData.freeDiscount) {
            fragment.discountDv.visibility = View.GONE
            fragment.discountLl.visibility = View.GONE
            fragment.free_order_ll.visibility = View.VISIBLE
            fragment.free_order_dv.visibility = View.VISIBLE
            fragment.discountSwitchBtn.visibility = View.GONE
            val smallAmount =
                if (fragment.payConfig.useAfterAmount) fragment.afterAmount else fragment.sellingData.amount
            // The free amount is originalAmount minus the chosen small amount, shown with a
            // leading minus sign.
            val pay = fragment.originalAmount.subtract(smallAmount)
            fragment.free_order_tv.text = "-" + DecimalUtil.dcm2String(pay)
        } else {
            fragment.free_order_ll.visibility = View.GONE
            fragment.free_order_dv.visibility = View.GONE
            // The switch button comes back only if no discount row is showing.
            if (fragment.discountLl.visibility == View.GONE) {
                fragment.discountSwitchBtn.visibility = View.VISIBLE
            }
        }
    }

    @JvmStatic
    fun showFreeDiscountReasonInput(fragment: PayFragment, updateType: Int) {
        if (AppConfig.freeDiscountNeedReason) {
            val remarkFragment = PopupRemark.newInstance("")
            // An empty remark shows a toast and leaves the popup open. A non-empty one, up to 7
            // characters, is stored before the flag is toggled and the popup is closed by popping
            // back.
            remarkFragment.setMaxLength(7)
            remarkFragment.setCallback(object : PopupRemark.RemarkCallback {
                override fun onRemarkChanged(remark: String?) {
                    if (remark == null || remark.isEmpty()) {
                        fragment.showToast(R.string.input_free_discount_reason)
                    } else {
                        fragment.freeDiscountReason = remark
                        afterFreeDiscount(fragment, updateType)
                        fragment.requireActivity().onBackPressed()
                    }
                }
            })
            // Posting to uiHandler shows the popup on a later pass of the handler's queue, after
            // this call has returned. The cast fails if the host activity is not a BaseActivity.
            fragment.uiHandler.post {
                (fragment.activity as BaseActivity).showFragment(remarkFragment)
            }
        } else {
            afterFreeDiscount(fragment, updateType)
        }
    }

    @JvmStatic
    fun wipeZero(fragment: PayFragment) {
        // toInt() drops the fraction toward zero, so 12.85 becomes 12 and -3.7 becomes -3. Values
        // outside Int range lose their high bits. The tip is in what is due: the whole is taken with it, less it.
        val roundingAmount = BigDecimal(fragment.sellingData.amount.add(fragment.gratuity).toInt()).subtract(fragment.gratuity)
        fragment.originalAmount = roundingAmount
        fragment.afterAmount = roundingAmount
        fragment.roundedAmount = roundingAmount
        // With two or more payment rows, the second row takes the rounded total minus the first
        // row's amount. With one row, that row takes the whole total. Coupon payments are left
        // unchanged in both cases.
        if (fragment.payInfos.size > 1) {
            if (!fragment.payInfos[1].payMethod.isCouponPay) {
                fragment.payInfos[1].amount = roundingAmount.subtract(fragment.payInfos[0].amount)
            }
        } else {
            if (!fragment.payInfos[0].payMethod.isCouponPay) {
                fragment.payInfos[0].amount = roundingAmount
            }
        }
        // Input type 6 stays in effect while rounding is applied and amounts are refreshed, then
        // switches to 1 at the end.
        fragment.discountInputType = 6
        fragment.applyRounding("s2")
        fragment.amountChanged = true
        // The rounding state saved by afterDiscountInput is restored, so it holds only if that
        // method ran earlier.
        fragment.roundingState = RamStatic.savedRoundingState
        if (fragment.prepaidCardCosts != null && fragment.prepaidCardCosts.isNotEmpty()) {
            fragment.prepaidCardAmount = BigDecimal.ZERO
            fragment.prepaidCardCosts.clear()
            fragment.payMethodAdapter.setPrepaidCardChecked(false)
            fragment.payMethodAdapter.notifyDataSetChanged()
            fragment.usePrepaidCard = false
            ManagerApp.getInstance().showToast(fragment.getString(R.string.clear_prepaid_card_hint))
        }
        fragment.refreshAmount()
        fragment.discountInputType = 1
    }
}
