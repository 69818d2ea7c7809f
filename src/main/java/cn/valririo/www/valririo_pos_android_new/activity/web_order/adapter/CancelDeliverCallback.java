/*
 * Handles the server reply that carries the delivery cancel reasons for the order in an
 * OrderDetailCheckoutViewHolder. An error or unsuccessful reply dismisses the loading indicator
 * and toasts the first server message. A non-empty reason array is copied into a list and handed
 * to ShowCancelFragmentTask, which opens the reason dialog. The closeDeliver flag is only stored
 * here, and CancelResultCallback reads it later to choose how the view changes after the cancel.
 */
package cn.valririo.www.valririo_pos_android_new.activity.web_order.adapter;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.DeliverOrderCancelReason;

import http.ApiCallback;

import java.util.ArrayList;
import java.util.Collections;

import log.Logger;

class CancelDeliverCallback implements ApiCallback {
    final OrderDetailCheckoutViewHolder holder;
    final boolean closeDeliver;

    @Override
    public void error(ApiRespondData apiRespondData) {
        holder.fragment.dismissLoading();
        String[] message = apiRespondData.getMessages();
        Logger.info("chl", " error message : " + message);
        if (message != null && message.length > 0) {
            ManagerApp.getInstance().showToast(message[0]);
        }
    }

    @Override
    public void success(ApiRespondData apiRespondData) {
        holder.fragment.dismissLoading();
        if (!apiRespondData.isSuccess()) {
            String[] message = apiRespondData.getMessages();
            Logger.info("chl", " error message : " + message);
            if (message != null && message.length > 0) {
                ManagerApp.getInstance().showToast(message[0]);
            }
            return;
        }

        DeliverOrderCancelReason[] reasons = (DeliverOrderCancelReason[]) apiRespondData.getResult();
        // An empty or missing reason array shows a fixed toast instead of the dialog.
        if (reasons != null && reasons.length != 0) {
            ArrayList<DeliverOrderCancelReason> reasonList = new ArrayList<>();
            Collections.addAll(reasonList, reasons);
            // View.post queues the task on the main thread, so the dialog opens there whichever
            // thread delivered this reply.
            holder.llDeliverCancel.post(new ShowCancelFragmentTask(this, reasonList));
        } else {
            holder.fragment.showToast(R.string.can_not_get_message);
        }
    }

    CancelDeliverCallback(OrderDetailCheckoutViewHolder holder, boolean closeDeliver) {
        this.holder = holder;
        this.closeDeliver = closeDeliver;
    }
}
