/*
 * Wraps a horizontal ProgressDialog and keeps a reference to it so setProgress can move the bar
 * while it is shown. The value is also stored in progress, so a value set before the dialog exists
 * is applied when onCreateDialog runs.
 */
package cn.valririo.www.valririo_pos_android_new.view

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment
import cn.valririo.www.valririo_pos_android_new.bakingKds.R

/** Shows the progress of the new version's download; it cannot be cancelled by the user. */
class UpdateDialogFragment : BaseDialogFragment() {
    private var progress = 0
    private var progressDialog: ProgressDialog? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This blocks the back key; setCanceledOnTouchOutside below also blocks taps outside the
        // dialog.
        isCancelable = false
        val dialog = ProgressDialog(requireActivity())
        dialog.setTitle(R.string.app_updating)
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        // With a maximum of 100, a progress of 50 shows the bar half full.
        dialog.max = 100
        dialog.progress = progress
        dialog.setCanceledOnTouchOutside(false)
        progressDialog = dialog
        return dialog
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        // Before onCreateDialog the reference is null, and only the stored value changes.
        progressDialog?.progress = progress
    }

    /** Shows the dialog on the activity. */
    fun setActivity(activity: FragmentActivity) {
        show(activity)
    }

    companion object {
        @JvmStatic
        fun newInstance() = UpdateDialogFragment()
    }
}
