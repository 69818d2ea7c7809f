/*
 * Handles the server reply to a batch job sent by BatchJobConfirmListener: on success it shows a
 * toast, asks the listener's fragment to re-query that job's progress and, for job type 1 only,
 * prints the submitted orders.
 */
package cn.valririo.www.valririo_pos_android_new.main.view.fragment;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack;
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.BatchJobProcessResponse;

class BatchCommitCallBack extends HttpCallBack<BatchJobProcessResponse> {
    private final BatchJobConfirmListener listener;

    BatchCommitCallBack(BatchJobConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(BatchJobProcessResponse batchJobProcessResponse) {
        listener.fragment.toast(listener.fragment.getString(R.string.batch_job_commited));
        listener.fragment.requestBatchJobProgress(listener.jobType);

        // Job type 1 posts to the batchAutoProduce endpoint, and the orders printed are the
        // listener's copy taken when the dialog opened.
        if(listener.jobType == 1)
            listener.fragment.orderAdapter.printOrders(listener.orders, 2);
    }

    @Override
    public void onFail(String s) {

    }
}
