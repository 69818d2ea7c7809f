/*
 * Builds the warning shown before a lost card's data moves to another member. newInstance puts the
 * old member into the fragment arguments under "data", and onCreateDialog reads it back and fills
 * the message with its name and number, using an empty string when either is null.
 */
package cn.valririo.www.valririo_pos_android_new.activity.customer.loss_repost

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.vo.SdkCustomer

/**
 * Warns before a lost card is replaced: the old member's balance, points and coupons move to the
 * chosen member. Confirm goes on; cancel stops.
 */
class CustomerRenewCardWarningDialog : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the dialog was built without newInstance, since requireArguments needs
        // arguments and the cast needs an SdkCustomer.
        val fromCustomer = requireArguments().getSerializable("data") as SdkCustomer
        return AlertDialog.Builder(requireActivity())
            .setMessage(getString(R.string.renew_card_warning, fromCustomer.name ?: "", fromCustomer.number ?: ""))
            .setPositiveButton(android.R.string.ok) { _, _ -> dialogResultListener?.onConfirm(null) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> dialogResultListener?.onCancel() }
            .create()
    }

    companion object {
        fun newInstance(fromCustomer: SdkCustomer): CustomerRenewCardWarningDialog {
            val dialog = CustomerRenewCardWarningDialog()
            dialog.arguments = Bundle().apply { putSerializable("data", fromCustomer) }
            return dialog
        }
    }
}
