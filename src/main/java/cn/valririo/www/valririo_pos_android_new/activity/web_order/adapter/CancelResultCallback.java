/*
 * Applies the outcome of a delivery cancel request to the order and its detail view, reaching the
 * holder through the listener, task and first callback that led here. Both paths first dismiss the
 * loading indicator that CancelReasonListener showed. A refused request shows a warning dialog
 * with the first server message. A successful one updates and stores the order, then either hides
 * the delivery panel or refreshes the delivery and checkout states, depending on closeDeliver.
 */
package cn.valririo.www.valririo_pos_android_new.activity.web_order.adapter;

import android.view.View;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import app.bridge.OrderSourceUtils;
import app.db.TakeoutOrderDao;
import display.ResourceUtil;
import http.ApiCallback;
import log.Logger;

class CancelResultCallback implements ApiCallback {
    final CancelReasonListener listener;

    @Override
    public void error(ApiRespondData apiRespondData) {
        this.listener.task.callback.holder.fragment.dismissLoading();
        String[] message = apiRespondData.getMessages();
        Logger.info("chl", " error message : " + message);
        if (message != null && message.length > 0) {
            ManagerApp.getInstance().showToast(message[0]);
        }
    }

    @Override
    public void success(ApiRespondData apiRespondData) {
        this.listener.task.callback.holder.fragment.dismissLoading();
        if (!apiRespondData.isSuccess()) {
            String[] message = apiRespondData.getMessages();
            Logger.info("chl", " error message : " + message);
            // With no messages, a refused request shows nothing beyond the log line.
            if (message != null && message.length > 0) {
                String title = ResourceUtil.getString(R.string.title_cancel_deliver_fail);
                WarningDialogFragment warningDialogFragment = WarningDialogFragment.newInstance(title, message[0]);
                warningDialogFragment.setCancelable(true);
                warningDialogFragment.show(this.listener.task.callback.holder.fragment);
            }

        } else {
            // State and logistics type are written and saved to the database before any view
            // update.
            this.listener.task.callback.holder.order.setState(-1);
            this.listener.task.callback.holder.order.setLogisticsOrderType(1);
            TakeoutOrderDao.getInstance().updateOrder(this.listener.task.callback.holder.order);
            // closeDeliver comes from the CancelDeliverCallback that started this chain.
            if (this.listener.task.callback.closeDeliver) {
                this.listener.task.callback.holder.llDeliver.setVisibility(View.GONE);
                this.listener.task.callback.holder.refreshView();
            } else {
                this.listener.task.callback.holder.fragment.showSuccessToast(ResourceUtil.getString(R.string.cancel_success));
                this.listener.task.callback.holder.updateDeliverState(-1);
                this.listener.task.callback.holder.updateCheckoutState(-1);
                // StatusNotifier is an inner class of the holder, so this instance is created
                // against this holder.
                OrderSourceUtils.notifyOrderChanged(this.listener.task.callback.holder.context, 102, this.listener.task.callback.holder.new StatusNotifier(false));
            }

        }
    }

    CancelResultCallback(CancelReasonListener listener) {
        this.listener = listener;
    }
}
