/*
 * Collects a keyword and an amount to find a member's points account on a point pay method's
 * platform. The dialog's OK button stays open on bad input or a failed lookup. The query runs by
 * the method's code and keyword, and only the first account found is used. On success the dialog
 * closes, then passes that account and the amount, capped at the amount due, to the listener set
 * with setOnPointSelected.
 */
package cn.valririo.www.valririo_pos_android_new.activity.checkout.thirdParty.point

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import api.CustomerPointApi
import cn.valririo.www.mo.thirdParty.point.CustomerPoint
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.vo.SdkCustomerPointPay
import java.math.BigDecimal

/**
 * Finds the member's point account on the outside platform of a point pay method (by phone or
 * member number) and the amount to pay with it, at most the amount due; the listener hears the
 * account and the amount.
 */
class CustomerPointFragment() : BaseDialogFragment() {

    // Kept in the arguments, so that the framework can recreate the dialog with them.
    constructor(pointPay: SdkCustomerPointPay, amountDue: BigDecimal) : this() {
        // Both values are stored in the arguments, which outlive recreation; the no-argument
        // constructor is the one the framework uses.
        arguments = Bundle().apply {
            putSerializable("pointPay", pointPay)
            putSerializable("amountDue", amountDue)
        }
    }

    /**
     * Read lazily on first use. Without arguments requireArguments throws, and a missing key fails
     * the cast.
     */
    private val pointPay by lazy { requireArguments().getSerializable("pointPay") as SdkCustomerPointPay }
    private val amountDue by lazy { requireArguments().getSerializable("amountDue") as BigDecimal }

    /**
     * The listener is not in the arguments, so a recreated dialog has none and the ?. call makes a
     * success do nothing.
     */
    private var onPointSelected: ((CustomerPoint, BigDecimal) -> Unit)? = null

    fun setOnPointSelected(listener: (CustomerPoint, BigDecimal) -> Unit) {
        onPointSelected = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val keywordEt = EditText(requireActivity()).apply {
            setHint(R.string.customer_point_keyword_hint)
            inputType = InputType.TYPE_CLASS_TEXT
        }
        val amountEt = EditText(requireActivity()).apply {
            setHint(R.string.customer_point_amount_hint)
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            // The amount field opens filled with the whole amount due.
            setText(DecimalUtil.format(amountDue))
        }
        val content = LinearLayout(requireActivity()).apply {
            orientation = LinearLayout.VERTICAL
            addView(keywordEt)
            addView(amountEt)
        }
        val dialog = AlertDialog.Builder(requireActivity())
            .setTitle(pointPay.name)
            .setView(content)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        // The button is wired after the dialog shows, so a failed lookup keeps it open.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // The keyword is trimmed; the amount text goes through DecimalUtil.parse before
                // the checks in lookUp.
                lookUp(keywordEt.text.toString().trim(), DecimalUtil.parse(amountEt.text.toString()))
            }
        }
        return dialog
    }

    private fun lookUp(keyword: String, money: BigDecimal) {
        // An empty keyword or an amount of zero or less does nothing, and the dialog stays open.
        if (keyword.isEmpty() || money.signum() <= 0) {
            return
        }
        // The amount is capped at what is due: with 50 due, typing 80 uses 50, while typing 30
        // uses 30.
        val useMoney = if (money > amountDue) amountDue else money
        CustomerPointApi.queryPoints(pointPay.code.toString(), keyword)
            .setSuccessListener { response ->
                if (!isAdded) return@setSuccessListener
                // Only the first account returned is taken; an empty or missing list counts as not
                // found.
                val point = response.result?.firstOrNull()
                if (!response.isSuccess || point == null) {
                    // A successful call with no account shows "not found"; a failed call shows the
                    // service's own errors.
                    showMessage(if (response.isSuccess) getString(R.string.customer_point_not_found) else response.allErrorMessage)
                    return@setSuccessListener
                }
                // Dismissed allowing state loss because the answer may arrive after the activity
                // saved its state; the listener hears of it only afterwards.
                dismissAllowingStateLoss()
                onPointSelected?.invoke(point, useMoney)
            }
            .setErrorListener {
                // A network error only shows a warning, so the cashier can try again.
                if (isAdded) showMessage(getString(R.string.net_error_warning))
            }
    }
}
