/*
 * Lets a cashier look up a prepaid card by its number and move some or all of its balance into the
 * given customer's balance. The number comes from the keyword field, either typed or sent as an
 * InputEvent on the bus. searchFromKeyword cleans the number and hands it to searchCard, which
 * queries the server and checks the card's balance, status, activation and local rule window. Only
 * a card that passes every check is stored in prepaidCard, and the amount is prefilled with its
 * full balance. The confirm button validates the amount and posts the transfer, and a successful
 * transfer ends in finishRecharge(true), which can print a receipt, notifies bus subscribers and
 * closes the screen.
 */
package cn.valririo.www.valririo_pos_android_new.activity.prepaidCard

import log.Logger
import app.config.AppHelper
import app.config.PrinterConfig
import app.config.RamStatic
import app.db.PrepaidCardRuleDao
import api.ApiConfig
import http.ApiCallback
import http.HttpClient
import timer.SearchTimer
import com.squareup.otto.Subscribe

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import cn.valririo.www.hardware.printer.oject.RechargeReceipt
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.mo.PrepaidCard
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.CustomerEvent
import cn.valririo.www.otto.InputEvent
import cn.valririo.www.valririo_pos_android_new.activity.comm.NumberKeypadDialog
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment
import cn.valririo.www.valririo_pos_android_new.view.ValririoDialogTitleBar
import cn.valririo.www.util.ClickUtil
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.GsonUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.vo.SdkCustomer

import java.math.BigDecimal

/**
 * 预付卡余额充值到会员余额
 */
class PrepaidCardRechargeFragment : BaseFragment(), View.OnClickListener {

    companion object {
        /**
         * The customer travels in the arguments under "sdkCustomer" and is read back in
         * onViewCreated. A fragment built any other way has a null customer, so the confirm button
         * silently does nothing.
         */
        fun newInstance(customer: SdkCustomer): PrepaidCardRechargeFragment {
            val fragment = PrepaidCardRechargeFragment()
            val args = Bundle()
            args.putSerializable("sdkCustomer", customer)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Started in onViewCreated and stopped in onDestroyView.
     */
    private var inputHelper: SearchTimer? = null
    private var customer: SdkCustomer? = null
    /**
     * Set only after a search passes every check, and cleared at the start of each new search
     * result. While it is null, the confirm button returns without doing anything.
     */
    private var prepaidCard: PrepaidCard? = null
    /**
     * Recorded at confirm time, even before the amount is checked, and read by finishRecharge for
     * the receipt.
     */
    private var rechargeAmount: BigDecimal? = null
    /**
     * Created lazily on the first tap of the amount field and reused after that.
     */
    private var numericKeypad: NumberKeypadDialog? = null

    /**
     * Time in milliseconds of the last accepted bus input. Events arriving within 500 ms of it are
     * dropped.
     */
    private var lastInputTime = 0L
    private var keyboardSuppressed = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // rootView must be set here because every later view lookup goes through it.
        rootView = inflater.inflate(R.layout.fragment_prepaid_card_recharge, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // The cast allows null, so a missing argument leaves customer null instead of throwing.
        customer = arguments?.getSerializable("sdkCustomer") as SdkCustomer?

        rootView.findViewById<ImageButton>(R.id.clear_ib).setOnClickListener(this)
        rootView.findViewById<Button>(R.id.cancel_btn).setOnClickListener(this)
        rootView.findViewById<Button>(R.id.ok_btn).setOnClickListener(this)
        rootView.findViewById<ValririoDialogTitleBar>(R.id.title_rl).backButton.setOnClickListener(this)
        rootView.findViewById<Button>(R.id.search_btn).setOnClickListener(this)
        rootView.findViewById<AppCompatTextView>(R.id.recharge_amount_tv).setOnClickListener(this)

        // (BaseFragment registers every fragment on the bus in onCreate.)
        inputHelper = SearchTimer().also { it.start() }

        // When RamStatic.hasAuth grants this permission id, the keyword field gets TYPE_NULL and
        // shows no soft keyboard, so text arrives through bus input events.
        keyboardSuppressed = RamStatic.hasAuth(1356752201808131018L)
        if (keyboardSuppressed) {
            rootView.findViewById<EditText>(R.id.keyword_et).inputType = InputType.TYPE_NULL
        }

        rootView.findViewById<EditText>(R.id.keyword_et).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                searchFromKeyword()
                return@setOnEditorActionListener true
            }
            false
        }
    }

    override fun onResume() {
        super.onResume()
        // The keyword field is refocused on every resume so the next card number lands there.
        focusKeyword()
    }

    override fun onDestroyView() {
        hideKeyboard(rootView.findViewById<EditText>(R.id.keyword_et))
        inputHelper?.stop()
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        // Repeated taps in quick succession are ignored.
        if (ClickUtil.isFastClick()) return
        when (v?.id) {
            // Cancelling finishes with result code 0, with no receipt and no customer event.
            R.id.close_ib, R.id.cancel_btn -> finishRecharge(false)
            R.id.ok_btn -> {
                // 确认充值
                val card = prepaidCard ?: return
                val customerData = customer ?: return
                val amountText = rootView.findViewById<AppCompatTextView>(R.id.recharge_amount_tv).text.toString()

                if (TextUtils.isEmpty(amountText)) {
                    showMessage(R.string.please_enter_amount)
                    return
                }

                val amount = BigDecimal(amountText)
                rechargeAmount = amount

                // Kotlin compares BigDecimal through compareTo, so scale is ignored. For example,
                // "0.00" equals ZERO and is rejected, just like negative amounts.
                if (BigDecimal.ZERO >= amount) {
                    showMessage(R.string.recharge_more_than_zero)
                    return
                }

                // 校验余额
                if (card.balance != null && card.balance!!.compareTo(amount) < 0) {
                    showMessage(R.string.prepaid_card_balance_not_enough)
                    return
                }

                // Both callbacks below hide the loading indicator again.
                showLoading()

                val url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/prepaidCard/transferCardBalanceToCustomer")
                val params: MutableMap<String, Any?> = HashMap(ApiConfig.commonParams)
                params["account"] = RamStatic.loginAccount.account
                // A fresh uid is generated on every confirm tap, so each tap sends a new request
                // id.
                params["uid"] = DecimalUtil.generateUid()
                params["customerUid"] = customerData.uid
                params["transferBalance"] = amount
                params["cardUid"] = card.uid
                val sdkCashier = RamStatic.cashierData.loginCashier
                // cashierUid is sent only when a cashier is logged in.
                if (sdkCashier != null) {
                    params["cashierUid"] = sdkCashier.uid
                }
                Logger.instance().debug("url = pos/v1/prepaidCard/transferCardBalanceToCustomer")
                Logger.instance().debug("请求 = ${GsonUtil.getGson().toJson(params)}")

                HttpClient.request(url, activity, params, null, 0, object : ApiCallback {
                    override fun success(response: ApiRespondData<*>) {
                        hideLoading()
                        // The server can reply with isSuccess false through this callback. The
                        // error is then shown in a warning and the fragment stays open so the user
                        // can retry.
                        if (response.isSuccess) {
                            Logger.instance().debug("预付卡充值到余额成功")
                            val dialog = WarningDialogFragment.newInstance(getString(R.string.customer_recharge_success))
                            dialog.setCancelable(true)
                            // Both confirming and cancelling the success dialog call
                            // finishRecharge(true).
                            dialog.setDialogResultListener(object : BaseDialogFragment.DialogResultListener {
                                override fun onConfirm(data: Intent?) { finishRecharge(true) }
                                override fun onCancel() { finishRecharge(true) }
                                override fun onDismiss() {}
                            })
                            dialog.show(requireActivity())
                        } else {
                            val dialog = WarningDialogFragment.newInstance(response.allErrorMessage)
                            dialog.setCancelable(true)
                            dialog.show(requireActivity())
                        }
                    }

                    // Called for failed requests. The error is shown and the fragment stays open.
                    override fun error(response: ApiRespondData<*>) {
                        hideLoading()
                        val dialog = WarningDialogFragment.newInstance(response.allErrorMessage)
                        dialog.setCancelable(true)
                        dialog.show(requireActivity())
                    }
                })
            }
            R.id.search_btn -> searchFromKeyword()
            R.id.clear_ib -> {
                // Clearing the text does not clear prepaidCard or hide the card panel, so the last
                // accepted card can still be confirmed.
                rootView.findViewById<EditText>(R.id.keyword_et).setText("")
                focusKeyword()
            }
            R.id.recharge_amount_tv -> {
                // The keypad is bound to the amount text view and set to decimal input before each
                // show.
                if (numericKeypad == null) {
                    numericKeypad = NumberKeypadDialog(rootView.findViewById(R.id.recharge_amount_tv))
                }
                numericKeypad!!.setTarget(rootView.findViewById(R.id.recharge_amount_tv))
                numericKeypad!!.setInputType(NumberKeypadDialog.TYPE_DECIMAL)
                numericKeypad!!.setTarget(rootView.findViewById(R.id.recharge_amount_tv))
                numericKeypad!!.show()
            }
        }
    }

    /**
     * Each result starts by hiding the card panel and clearing prepaidCard, so any rejection
     * leaves no card selected. The checks then run in order: balance, then status, then
     * activation, then the rule's time window. The first failure shows a message and stops.
     */
    private fun searchCard(keyword: String) {
        showLoading()
        val url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/prepaidCard/queryPrepaidCard")
        val params: MutableMap<String, Any?> = HashMap(ApiConfig.commonParams)
        params["number"] = keyword

        HttpClient.request(url, activity, params, PrepaidCard::class.java, 111, object : ApiCallback {
            override fun success(response: ApiRespondData<*>) {
                hideLoading()
                rootView.findViewById<LinearLayout>(R.id.prepaid_ll).visibility = View.GONE
                prepaidCard = null
                if (response.isSuccess) {
                    val card = response.result as PrepaidCard
                    // A balance of 1 or less is rejected. For example, 1.00 fails and 1.01 passes,
                    // and a null balance skips this check.
                    if (card.balance != null && card.balance!!.compareTo(BigDecimal.ONE) <= 0) {
                        showMessage(R.string.prepaid_card_balance_down)
                    } else {
                        // 检查卡状态
                        if (card.status == 1) {
                            showMessage(R.string.prepare_card_disabled)
                        } else if (card.enable != 1) {
                            showMessage(R.string.the_card_is_not_activated)
                        } else {
                            // 检查规则
                            val rules = PrepaidCardRuleDao.getInstance().query("uid=?", arrayOf("${card.ruleUid}"))
                            if (rules != null && rules.size > 0) {
                                card.sdkPrepaidCardRule = rules[0]
                                val rule = card.sdkPrepaidCardRule
                                val ruleBeginTime = rule.beginDateTime
                                val ruleEndTime = rule.endDateTime
                                val now = DateUtil.nowDateTime()

                                // The card counts as expired when now is not before or equal to
                                // the end time. An empty end time means there is no end limit.
                                if (!TextUtils.isEmpty(ruleEndTime) && !DateUtil.isBeforeOrEqual(now, ruleEndTime)) {
                                    showMessage(R.string.prepaid_card_expired)
                                    // This early return, like the one below, skips the
                                    // focusKeyword call at the end of this callback.
                                    return
                                }
                                if (!TextUtils.isEmpty(ruleBeginTime)) {
                                    val isBeginTimeBefore = DateUtil.isBeforeOrEqual(ruleBeginTime, now)
                                    // The first ten characters of the begin time are shown in the
                                    // not-yet-valid message.
                                    val beginDate = ruleBeginTime.substring(0, 10)
                                    if (!isBeginTimeBefore) {
                                        showMessage(getString(R.string.card_is_not_yet_valid, beginDate))
                                        return
                                    }
                                }
                            }
                            prepaidCard = card

                            var cardValue = ""
                            // The face value comes from the rule's cardAmount and stays empty when
                            // there is no rule or no amount.
                            if (rules != null && CollectionUtil.isNotEmpty(rules) && rules[0].cardAmount != null) {
                                cardValue = DecimalUtil.dcm2String(rules[0].cardAmount)
                            }
                            rootView.findViewById<TextView>(R.id.card_number_tv).text = card.cardNumber
                            val balanceText = DecimalUtil.dcm2String(card.balance)
                            val valueText = getString(R.string.value_balance, AppHelper.currencySymbol + cardValue,
                                AppHelper.currencySymbol + balanceText)
                            val valueSpannableString = SpannableString(valueText)
                            // The red span covers the last (symbol + balance).length characters.
                            // For example, "$" + "80.00" colours the final 6 characters, which
                            // matches the balance only when the formatted value_balance string
                            // ends with it.
                            valueSpannableString.setSpan(
                                ForegroundColorSpan(activity!!.resources.getColor(R.color.color_red)),
                                valueText.length - (AppHelper.currencySymbol + balanceText).length,
                                valueText.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            rootView.findViewById<TextView>(R.id.face_value_tv).text = valueSpannableString
                            // The amount is prefilled with the card's full balance, and the user
                            // can change it with the keypad.
                            rootView.findViewById<AppCompatTextView>(R.id.recharge_amount_tv).text = DecimalUtil.dcm2String(card.balance)
                            rootView.findViewById<LinearLayout>(R.id.prepaid_ll).visibility = View.VISIBLE
                        }
                    }
                } else {
                    prepaidCard = null
                    showMessage(response.allErrorMessage)
                }
                // The keyword field is refocused so the next card number can be entered at once.
                focusKeyword()
            }

            override fun error(response: ApiRespondData<*>) {
                hideLoading()
                prepaidCard = null
                rootView.findViewById<LinearLayout>(R.id.prepaid_ll).visibility = View.GONE
                showMessage(response.allErrorMessage)
                focusKeyword()
            }
        })
    }

    @Subscribe
    fun onKeyboardEvent(event: InputEvent) {
        // Input is accepted only while the fragment is active, the event type is 1, nothing is
        // busy and at least 500 ms have passed. For example, with events at 1000 and 1300 ms, the
        // second is dropped, while one at 1500 ms is accepted.
        if (!isActive) return
        if (event.type == 1 && !isBusy && System.currentTimeMillis() - lastInputTime >= 500) {
            // The timestamp is updated before the input is checked, so an empty event still starts
            // a new 500 ms window.
            lastInputTime = System.currentTimeMillis()
            val input = event.data
            if (input != null && input != "") {
                val editText = rootView.findViewById<EditText>(R.id.keyword_et)
                // Input that equals the current text is ignored, so the same card is not searched
                // twice.
                if (editText.text.toString() != input) {
                    // Posting to the root view runs the text change and the search on the main
                    // thread.
                    rootView.post {
                        editText.setText(input)
                        if (editText.text.isNotEmpty()) {
                            searchFromKeyword()
                        }
                    }
                }
            }
        }
    }

    private fun focusKeyword() {
        rootView.findViewById<EditText>(R.id.keyword_et)?.requestFocus()
    }

    /**
     * 完成充值
     */
    fun finishRecharge(isSuccess: Boolean) {
        // The result code is 0 by default and -1 on success, the values of
        // Activity.RESULT_CANCELED and RESULT_OK.
        var resultCode = 0
        if (isSuccess) {
            resultCode = -1
            // The receipt is printed only when the checkbox is ticked. It is built from the
            // cashier data, this fragment's customer and its money, rechargeAmount, zero and the
            // current time.
            if (rootView.findViewById<CheckBox>(R.id.checkbox).isChecked) {
                val receipt = RechargeReceipt(
                    RamStatic.cashierData,
                    customer!!,
                    customer!!.money,
                    rechargeAmount, BigDecimal.ZERO,
                    DateUtil.nowDateTime()
                )
                receipt.setReceiptTitle(getString(R.string.prepaid_card))
                receipt.setPrintMode(0)
                PrinterConfig.printerService.print(receipt)
            }
            // Bus subscribers are told about the change through a CustomerEvent of type 3, posted
            // only on success.
            val event = CustomerEvent()
            event.type = 3
            BusProvider.getInstance().post(event)
        }
        activity?.onBackPressed()
        setResult(resultCode, null)
    }

    private fun searchFromKeyword() {
        val editText = rootView.findViewById<EditText>(R.id.keyword_et)
        val rawKeyword = editText.text.toString()
        if (rawKeyword.isNotEmpty()) {
            // Quotes, line feeds and carriage returns are stripped from the keyword. For example,
            // the scanned text "'12345'\n" becomes "12345".
            val keyword = rawKeyword
                .replace("\'", "")
                .replace("\"", "")
                .replace("\n", "")
                .replace("\r", "")
            if (editText.text.isNotEmpty()) {
                // The cursor moves to the end of the text before the search starts and the
                // keyboard is hidden.
                editText.setSelection(editText.text.length)
                searchCard(keyword)
                hideKeyboard(editText)
            }
        }
    }
}
