/*
 * Receives the result of the cancel reason dialog. On confirm, it sends the delivery cancel
 * request for the holder's order with the chosen reason and routes the reply to
 * CancelResultCallback.
 */
package cn.valririo.www.valririo_pos_android_new.activity.web_order.adapter;

import android.content.Intent;

import app.bridge.OrderSourceUtils;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment;

import display.ResourceUtil;

class CancelReasonListener implements BaseDialogFragment.DialogResultListener {
    final ShowCancelFragmentTask task;

    @Override
    public void onConfirm(Intent intent) {
        // A missing reason id arrives as -1 and is passed on unchanged.
        int id = intent.getIntExtra("reason_id", -1);
        String reason = intent.getStringExtra("reason");
        // CancelResultCallback dismisses this loading indicator on both of its paths.
        this.task.callback.holder.fragment.showLoading(ResourceUtil.getString(R.string.deliver_canceling));
        OrderSourceUtils.cancelDeliverOrder(this.task.callback.holder.context, id, reason, 3, new CancelResultCallback(this));
    }

    /**
     * Closing the dialog without confirming sends no request.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onDismiss() {
    }

    CancelReasonListener(ShowCancelFragmentTask task) {
        this.task = task;
    }
}
