/*
 * Turns a confirmed batch-job dialog into a server request. onResult splits the orders into
 * appointment uids and product order ids and puts both lists into a JSON body. It picks the
 * endpoint from jobType and posts the body with a BatchCommitCallBack. That callback reads this
 * object's package-visible fields once the reply arrives.
 */
package cn.valririo.www.valririo_pos_android_new.main.view.fragment;

import android.content.Intent;

import cn.valririo.www.mo.kdsV2Valririo.KitchenOrderMo;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest;
import cn.valririo.www.util.GsonUtil;

import com.google.gson.reflect.TypeToken;

import app.kds.BaseDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

class BatchJobConfirmListener implements BaseDialog.DialogListener {
    /**
     * Package-visible so BatchCommitCallBack can reach the fragment, the copied order list and the
     * job type after the reply.
     */
    final FunReservationFragment fragment;
    final List<KitchenOrderMo> orders;
    final int jobType;

    BatchJobConfirmListener(FunReservationFragment fragment, List<KitchenOrderMo> orders, int jobType) {
        this.fragment = fragment;
        this.orders = orders;
        this.jobType = jobType;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onResult(Intent data) {

        List<Long> appointmentUids = new ArrayList<>();
        List<Long> productOrderIds = new ArrayList<>();

        for (KitchenOrderMo order : orders){
            // An order with a positive appointment uid goes only into appointmentUids; otherwise
            // it is sent by order id if that is positive, and an order with neither is left out.
            // E.g. (uid 5, id 9), (uid 0, id 7), (uid 0, id 0) give appointmentUids [5] and
            // productOrderIds [7].
            if(order.getAppointmentUid() > 0)
                appointmentUids.add(order.getAppointmentUid());
            else if(order.getOrderId() > 0){
                productOrderIds.add(order.getOrderId());
            }
        }

        org.json.JSONObject json = new org.json.JSONObject();
        try {
            // Each list is serialized with Gson and reparsed as a JSONArray so the body holds real
            // arrays rather than strings; an empty list becomes [].
            json.put("appointmentUids", new JSONArray(GsonUtil.getInstance().toJson(appointmentUids, new TypeToken<List<Long>>(){}.getType())));
            json.put("productOrderIds", new JSONArray(GsonUtil.getInstance().toJson(productOrderIds,  new TypeToken<List<Long>>(){}.getType())));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "";

        // Only job types 1 and 2 map to an endpoint; any other value leaves url as the empty
        // string.
        switch (jobType){
            case 1:
                url = "/cloud-erp/erpProcessFlow/batchAutoProduce";
                break;
            case 2:
                url = "/cloud-erp/erpProcessFlow/batchCheckAndDispatch";
                break;
        }

        HttpRequest.getInstance().requestJSONObject((BaseActivity) fragment.getActivity(),  url, json, new BatchCommitCallBack(this));
    }
}
