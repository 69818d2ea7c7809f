/*
 * Runs on the main thread after CancelDeliverCallback posts it, and opens the cancel reason dialog
 * with the fetched reasons. The listener is attached before show so a confirmed choice reaches
 * CancelReasonListener, which keeps this task to reach the holder.
 */
package cn.valririo.www.valririo_pos_android_new.activity.web_order.adapter;

import cn.valririo.www.valririo_pos_android_new.activity.web_order.DeliverCancelFragment;
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment;

import java.util.ArrayList;

class ShowCancelFragmentTask implements Runnable {
    final CancelDeliverCallback callback;
    final ArrayList reasons;

    @Override
    public void run() {
        BaseDialogFragment cancelReasonFragment = DeliverCancelFragment.newInstance(this.reasons);
        cancelReasonFragment.setDialogResultListener(new CancelReasonListener(this));
        cancelReasonFragment.show(this.callback.holder.fragment.getActivity());
    }

    ShowCancelFragmentTask(CancelDeliverCallback callback, ArrayList reasons) {
        this.callback = callback;
        this.reasons = reasons;
    }
}
