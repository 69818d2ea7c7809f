/*
 * Lets staff move one customer's card balance to another customer. The source customer arrives in
 * the fragment arguments and fills one side of the screen. Choosing a target fills the other side
 * and loads each customer's coupon count. Confirming shows a warning dialog, then a password check
 * if the source has a password, then a card-to-card recharge followed by a coupon transfer. The
 * result is posted on the bus as a LoadingEvent under a fixed tag, and onLoadingEvent, matching
 * that tag, can print a receipt and then leave the screen.
 */
package cn.valririo.www.valririo_pos_android_new.activity.customer.loss_repost

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import app.config.AppHelper
import app.config.PrinterConfig
import app.config.RamStatic
import app.customer.CustomerActions

import cn.valririo.www.app.ManagerApp
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.hardware.printer.oject.CardRechargeReceiptPrinter
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.LoadingEvent
import cn.valririo.www.valririo_pos_android_new.activity.checkout.CheckoutConfig
import cn.valririo.www.valririo_pos_android_new.activity.comm.LoadingDialog
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerPasswordDialogFragment
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment
import cn.valririo.www.valririo_pos_android_new.view.ValririoCircleCheckBox
import cn.valririo.www.util.ClickUtil
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.view.CircleImageView
import cn.valririo.www.vo.SdkCustomer

import com.android.volley.Response

import display.ResourceUtil

import api.ApiConfig

import api.CustomerApi

import com.squareup.otto.Subscribe

import cn.valririo.www.valririo_pos_android_new.bakingKds.R.id as ViewIds

import java.math.BigDecimal

class CustomerRenewCardFragment : BaseFragment(), View.OnClickListener {
    /**
     * Set in onViewCreated from the "data" argument, so any member that reads it must run after
     * onViewCreated.
     */
    private lateinit var fromCustomer: SdkCustomer
    /**
     * Stays null until a customer is picked in the login flow. startRenew and
     * RechargeSuccessListener dereference it with !!.
     */
    private var toCustomer: SdkCustomer? = null
    /**
     * Starts at 0, so a receipt printed before the source coupon query succeeds shows 0 coupons.
     */
    private var couponCount = 0
    private var loadingDialog: LoadingDialog? = null
    /**
     * Set in startRenew and read again by onLoadingEvent, so the receipt carries the same value
     * that was sent with the recharge.
     */
    private var requestId: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The inflated view is also kept in rootView, which the post block in onViewCreated
        // checks.
        return  inflater.inflate(R.layout.fragment_customer_renew_card, container, false).also { rootView = it }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this fragment on the bus so onLoadingEvent receives the renew result.
        // (BaseFragment registers every fragment on the bus in onCreate.)

        fromCustomer = requireArguments().getSerializable("data") as SdkCustomer
        // The arrow stays disabled until showToCustomer enables it after a target is chosen.
        requireView().findViewById<AppCompatImageView>(ViewIds.arrow_iv).setEnabled(false)
        requireView().findViewById<TextView>(ViewIds.back_tv).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.add_to_customer_ll).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(ViewIds.exchange_btn).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(ViewIds.ok_btn).setOnClickListener(this)

        fillFromCustomer()

        // The source coupon query is posted to run after the current layout work. If rootView has
        // become null by the time the block runs, the query is skipped.
        rootView.post {
            rootView ?: return@post
            queryCoupons(true, fromCustomer)
        }
    }

    /**
     * A balance or count shows in mainColor when it is positive and in gray03 otherwise.
     */
    private fun setTextColorByState(tv: TextView, isEnable: Boolean) {
        if(isEnable) {
            tv.setTextColor(ResourceUtil.getAttrColor(requireActivity(), R.attr.mainColor))
        }else {
            tv.setTextColor(ResourceUtil.getAttrColor(requireActivity(), R.attr.gray03))
        }
    }

    /**
     * Mirrors fillFromCustomer for the target side of the screen.
     */
    private fun fillToCustomer(toSdkCustomer: SdkCustomer) {
        val headerIv = requireView().findViewById<CircleImageView>(ViewIds.to_customer_img_iv)
        loadPhoto(headerIv, toSdkCustomer.photoPath)
        requireView().findViewById<AppCompatTextView>(ViewIds.to_customer_name_tv).text = toSdkCustomer.name
        requireView().findViewById<AppCompatTextView>(ViewIds.to_customer_tel_tv).text = toSdkCustomer.tel
        requireView().findViewById<AppCompatTextView>(ViewIds.to_customer_money_tv).text = "${AppHelper.currencySymbol}${DecimalUtil.formatNumber(toSdkCustomer.money)}"
        requireView().findViewById<AppCompatTextView>(ViewIds.to_customer_gift_balance_tv).text = "${AppHelper.currencySymbol}${DecimalUtil.formatNumber(toSdkCustomer.giftMoney)}"
        requireView().findViewById<AppCompatTextView>(ViewIds.to_customer_point_tv).text = "${AppHelper.currencySymbol}${DecimalUtil.formatNumber(toSdkCustomer.point)}"

        val moneyTv = requireView().findViewById<AppCompatTextView>(ViewIds.to_customer_money_tv)
        // A null value counts as not positive. compareTo ignores scale, so 0.00 turns gray and
        // 12.50 gets mainColor.
        setTextColorByState(moneyTv, toSdkCustomer.money != null && toSdkCustomer.money.compareTo(BigDecimal.ZERO) > 0)
        val giftBalanceTv = requireView().findViewById<AppCompatTextView>(ViewIds.to_customer_gift_balance_tv)
        setTextColorByState(giftBalanceTv, toSdkCustomer.giftMoney != null && toSdkCustomer.giftMoney.compareTo(BigDecimal.ZERO) > 0)
        val pointTv = requireView().findViewById<AppCompatTextView>(ViewIds.to_customer_point_tv)
        setTextColorByState(pointTv, toSdkCustomer.point != null && toSdkCustomer.point.compareTo(BigDecimal.ZERO) > 0)
    }

    /**
     * Fills the source side of the screen. Money, gift money and point are each shown as the
     * currency symbol followed by the DecimalUtil-formatted number.
     */
    private fun fillFromCustomer() {
        val headerIv = requireView().findViewById<CircleImageView>(ViewIds.from_customer_img_iv)
        loadPhoto(headerIv, fromCustomer.photoPath)
        requireView().findViewById<AppCompatTextView>(ViewIds.from_customer_name_tv).text = fromCustomer.name
        requireView().findViewById<AppCompatTextView>(ViewIds.from_customer_tel_tv).text = fromCustomer.tel
        requireView().findViewById<AppCompatTextView>(ViewIds.from_customer_money_tv).text = "${AppHelper.currencySymbol}${DecimalUtil.formatNumber(fromCustomer.money)}"
        requireView().findViewById<AppCompatTextView>(ViewIds.from_customer_gift_balance_tv).text = "${AppHelper.currencySymbol}${DecimalUtil.formatNumber(fromCustomer.giftMoney)}"
        requireView().findViewById<AppCompatTextView>(ViewIds.from_customer_point_tv).text = "${AppHelper.currencySymbol}${DecimalUtil.formatNumber(fromCustomer.point)}"

        val moneyTv = requireView().findViewById<AppCompatTextView>(ViewIds.from_customer_money_tv)
        setTextColorByState(moneyTv, fromCustomer.money != null && fromCustomer.money.compareTo(BigDecimal.ZERO) > 0)
        val giftBalanceTv = requireView().findViewById<AppCompatTextView>(ViewIds.from_customer_gift_balance_tv)
        setTextColorByState(giftBalanceTv, fromCustomer.giftMoney != null && fromCustomer.giftMoney.compareTo(BigDecimal.ZERO) > 0)
        val pointTv = requireView().findViewById<AppCompatTextView>(ViewIds.from_customer_point_tv)
        setTextColorByState(pointTv, fromCustomer.point != null && fromCustomer.point.compareTo(BigDecimal.ZERO) > 0)
    }

    /**
     * An empty or null path clears the URL. A non-empty path is appended to ApiConfig.imageHost,
     * so "a.png" becomes imageHost + "a.png". The default and error drawables are set after the
     * URL.
     */
    private fun loadPhoto(headerIv: CircleImageView, photoPath: String?) {
        if (photoPath.isNullOrEmpty()) {
            headerIv.setImageUrl(null, ManagerApp.getImageLoader())
        }else {
            headerIv.setImageUrl(ApiConfig.imageHost + photoPath, ManagerApp.getImageLoader())
        }
        headerIv.setDefaultImageResId(R.drawable.ic_customer_img_big_new)
        headerIv.setErrorImageResId(R.drawable.ic_customer_img_big_new)
    }

    override fun onClick(v: View?) {
        // Clicks that come too fast after the previous one, as judged by ClickUtil, are dropped,
        // so one tap cannot open two dialogs or send two renew requests.
        if (ClickUtil.isFastClick()) {
            return
        }

        when (v?.id) {
            R.id.back_tv -> {
                activity?.onBackPressed()
            }
            R.id.add_to_customer_ll, R.id.exchange_btn -> {
                // The add and exchange buttons open the same picker. Each selection replaces
                // toCustomer and reloads the target's coupon count.
                CustomerActions.showCustomerLogin(activity as BaseActivity, 6, fromCustomer.uid).setOnCustomerSelectedListener { sdkCustomer ->
                    showToCustomer(sdkCustomer)
                }
            }
            R.id.ok_btn -> {
                // Only onConfirm moves on to the password check. Cancel and dismiss leave the
                // screen unchanged.
                CustomerRenewCardWarningDialog.newInstance(fromCustomer).apply {
                    setDialogResultListener(object : BaseDialogFragment.DialogResultListener {
                        override fun onCancel() {
                        }
                        override fun onConfirm(data: Intent?) {
                            checkPasswordAndRenew()
                        }
                        override fun onDismiss() {
                        }
                    })
                    show(this@CustomerRenewCardFragment)
                }
            }
        }
    }

    /**
     * Stores the target before anything else, because ok_btn becomes usable here and the renew
     * path reads toCustomer with !!. The print checkbox is reset to checked on every selection.
     */
    private fun showToCustomer(customer: SdkCustomer) {
        toCustomer = customer
        fillToCustomer(customer)
        requireView().findViewById<LinearLayout>(ViewIds.add_to_customer_ll).visibility = View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.to_customer_ll).visibility = View.VISIBLE
        requireView().findViewById<AppCompatImageView>(ViewIds.exchange_btn).visibility = View.VISIBLE
        requireView().findViewById<AppCompatImageView>(ViewIds.arrow_iv).setEnabled(true)
        requireView().findViewById<AppCompatButton>(ViewIds.ok_btn).setEnabled(true)
        requireView().findViewById<ValririoCircleCheckBox>(ViewIds.print_cb).setIsChecked(true)
        queryCoupons(false, customer)
    }

    /**
     * isFromCustomer decides which side of the screen the count is written to, and whether
     * couponCount is updated. A failed or unsuccessful response shows a toast and leaves the
     * previous count in place.
     */
    private fun queryCoupons(isFromCustomer: Boolean, customer: SdkCustomer) {
        showLoading()
        CustomerApi.queryCustomerCoupons(customer.uid)
            .setSuccessListener {
                hideLoading()
                if (it.isSuccess) {
                    // couponCount keeps the count from the source customer's query. That value is
                    // the one handed to the receipt printer.
                    if (isFromCustomer) couponCount = it.result.size
                    // The number of coupons is the size of the result list.
                    showCouponCount(isFromCustomer, it.result.size)
                } else {
                    showToast(it.allErrorMessage)
                }

                hideLoading()
            }
            .setErrorListener {
                hideLoading()
                showToast(R.string.query_coupon_info_fail)
            }
    }

    /**
     * With 3 coupons the text reads "3 " followed by the str_page string, shown in mainColor. With
     * 0 coupons it is shown in gray03.
     */
    private fun showCouponCount(isFromCustomer: Boolean, couponSize: Int) {
        if (isFromCustomer) {
            requireView().findViewById<AppCompatTextView>(ViewIds.from_customer_coupon_tv).text = couponSize.toString() + " " + getString(R.string.str_page)
            val couponTv = requireView().findViewById<AppCompatTextView>(ViewIds.from_customer_coupon_tv)
            setTextColorByState(couponTv, couponSize > 0)
        }else{
            requireView().findViewById<AppCompatTextView>(ViewIds.to_customer_coupon_tv).text = couponSize.toString() + " " + getString(R.string.str_page)
            val couponTv = requireView().findViewById<AppCompatTextView>(ViewIds.to_customer_coupon_tv)
            setTextColorByState(couponTv, couponSize > 0)
        }
    }

    /**
     * A source customer with no password goes straight to startRenew. Otherwise the password
     * dialog must verify the password first, and cancelling it does nothing.
     */
    private fun checkPasswordAndRenew() {
        if (fromCustomer.password.isNullOrEmpty()) {
            startRenew()
        }else {
            CustomerActions.showPasswordDialog(
                activity,
                fromCustomer,
                CheckoutConfig.getVerifyType(),
                object : CustomerPasswordDialogFragment.OnPasswordListener {
                    override fun onPasswordVerified() {
                        startRenew()
                    }
                    override fun onCancel() {

                    }
                }
            )
        }
    }

    private fun startRenew() {
        // The date-time string serves as the request id for the recharge call and is reused on the
        // printed receipt.
        requestId = DateUtil.getDateTimeStr()
        // This tag is shared by the loading dialog and by the success and failure events. It must
        // stay identical to the string compared in onLoadingEvent.
        val tag: String = ApiConfig.baseUrl + "auth/pad/customer/card2card/recharge/"
        loadingDialog = LoadingDialog.newInstance(tag, getString(R.string.renew_card_ing))
        loadingDialog!!.show(requireActivity())
        // The recharge call receives the whole source customer, the target's uid and the request
        // id.
        CustomerApi.cardToCardRecharge(fromCustomer, toCustomer!!.uid, requestId!!)
            .setSuccessListener(RechargeSuccessListener(tag))
            .setErrorListener {
                postRenewFailed(tag, getString(R.string.renew_card_fail))
            }
    }

    // On a successful recharge, sends the follow-up request before reporting success.
    private inner class RechargeSuccessListener(private val tag: String) :
        Response.Listener<ApiRespondData<Any>> {
        override fun onResponse(data: ApiRespondData<Any>) {
            if(data.isSuccess) {
                // Success is posted only after both the recharge and the coupon transfer succeed.
                // If the transfer fails, the generic failure text is posted even though the
                // recharge already returned success.
                CustomerApi.transferCoupons(fromCustomer.uid, toCustomer!!.uid)
                    .setSuccessListener {
                        postRenewSuccess(tag)
                    }
                    .setErrorListener {
                        postRenewFailed(tag, getString(R.string.renew_card_fail))
                    }
            }else {
                // A recharge response that is not a success passes the server's combined error
                // message through as the event message.
                postRenewFailed(tag, data.allErrorMessage)
            }

        }
    }

    /**
     * Posts success with the message renew_card_success under the given tag.
     */
    private fun postRenewSuccess(requestTag: String) {
        LoadingEvent().apply {
            tag = requestTag
            // 1: success
            status = 1
            msg = getString(R.string.renew_card_success)
            BusProvider.getInstance().post(this)
        }
    }

    /**
     * Posts failure under the same tag with the given message.
     */
    private fun postRenewFailed(requestTag: String, errorMsg: String) {
        LoadingEvent().apply {
            tag = requestTag
            // 2: failure
            status = 2
            msg = errorMsg
            BusProvider.getInstance().post(this)
        }
    }

    @Subscribe
    fun onLoadingEvent(event: LoadingEvent) {
        // Events are ignored unless they carry the card-to-card tag and a callBackCode of 1.
        if (event.tag == ApiConfig.baseUrl + "auth/pad/customer/card2card/recharge/" &&
            event.callBackCode == 1) {
            // The receipt prints only if print_cb is still checked. showToCustomer checks it on
            // every target selection.
            if (requireView().findViewById<ValririoCircleCheckBox>(ViewIds.print_cb).isChecked()) {
                // The receipt gets the logged-in cashier, both customers, the source coupon count
                // from couponCount and the request id from startRenew.
                PrinterConfig.printerService.print(
                    CardRechargeReceiptPrinter(
                        RamStatic.cashierData.loginCashier,
                        fromCustomer,
                        toCustomer,
                        couponCount,
                        requestId
                    )
                )
            }

            // Leaves the screen, then sets RESULT_OK with no data for the caller.
            activity?.onBackPressed()
            setResult(RESULT_OK, null)
        }
    }

    companion object {
        /**
         * Stores the customer under the "data" key, which onViewCreated reads back with
         * requireArguments, so the two keys must stay the same.
         */
        fun newInstance(fromCustomer: SdkCustomer): CustomerRenewCardFragment {
            val fragment = CustomerRenewCardFragment()
            val bundle = Bundle()
            bundle.putSerializable("data", fromCustomer)
            fragment.arguments = bundle
            return fragment
        }
    }
}
