/*
 * Shows one day's stock-flow requests, of the kind held in UserSession.pickingOrderType, as a
 * horizontal list of cards and opens a detail dialog for each. onViewCreated sets today's date and
 * picks the labels and message template for the Picking or Return kind. It then builds the adapter
 * over the shared orders list and calls loadOrders. loadOrders reads the day from dateTv, queries
 * the server and refills orders in place, so the adapter sees the new rows. Picking a date,
 * finishing the add dialog and finishing a detail dialog all end in loadOrders, and the card
 * buttons reach DialogPicking through openPickingDialog.
 */
package cn.valririo.www.valririo_pos_android_new.main.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.valririo.www.mo.kdsV2Valririo.DateUtils;
import cn.valririo.www.mo.process.v1.ChainStoreStockFlowRequest;
import cn.valririo.www.mo.process.v1.enumerate.PickingOrderType;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack;
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest;
import cn.valririo.www.valririo_pos_android_new.main.view.dialog.DialogAddPicking;
import cn.valririo.www.valririo_pos_android_new.main.view.dialog.DialogPicking;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter;
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder;

import app.kds.BaseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import session.UserSession;

/**
 * 领料、退料申请单列表
 */
public class FunPickingFragment extends BaseFragment {
    /**
     * Bound by ButterKnife in onCreateView. The text of dateTv is the day that loadOrders queries,
     * so changing it without a reload leaves the list showing another day.
     */
    @BindView(R.id.date_tv)
    TextView dateTv;
    @BindView(R.id.date_ll)
    LinearLayout dateLl;
    @BindView(R.id.order_rv)
    RecyclerView orderRv;
    @BindView(R.id.date_str_tv)
    TextView dateStrTv;
    /**
     * Set to INVISIBLE in onViewCreated for accounts whose type is 2, so those accounts get no
     * create button.
     */
    @BindView(R.id.add_tv)
    TextView addTv;

    /**
     * Assigned in onViewCreated. The loadOrders success callback notifies it, so loadOrders must
     * not finish before the adapter exists.
     */
    private CommonRecyclerViewAdapter<ChainStoreStockFlowRequest> adapter;
    /**
     * This one list instance is handed to the adapter, so it is only cleared and refilled, never
     * replaced.
     */
    private List<ChainStoreStockFlowRequest> orders = new ArrayList<>();
    /**
     * Label of each card's right button, also used as the loading text in openPickingDialog; it
     * stays empty until onViewCreated sets it for the current kind.
     */
    private String detailText = "";
    /**
     * Loading text for loadOrders, set per kind in onViewCreated.
     */
    private String loadingText = "";
    /**
     * Format string that convert fills with five values per card; it stays 0 unless the kind
     * matches one of the two cases in onViewCreated.
     */
    private int orderMsgResId;

    public FunPickingFragment() {
        // Required empty public constructor
    }

    /**
     * Queries the day shown in dateTv, from one second after midnight to the last second: a date
     * text D gives beginTime "D 00:00:01" and endTime "D 23:59:59".
     */
    private void loadOrders() {
        HashMap<String, String> params = new HashMap<>();

        String dateStr = dateTv.getText().toString();
        String startTime = dateStr + " 00:00:01";
        String endTime = dateStr + " 23:59:59";

        // Accounts of type 2 are not filtered by user; every other account only sees requests with
        // its own userId.
        if (UserSession.getLoginAccount().getType() != 2) {
            params.put("userId", UserSession.getUserId() + "");
        }

        params.put("beginTime", startTime);
        params.put("endTime", endTime);
        // The order type comes from the session, so the same request serves both the Picking and
        // the Return screen.
        params.put("orderType", UserSession.pickingOrderType.getCode() + "");

        HttpRequest.getInstance().request((BaseActivity) getActivity(), "/cloud-erp/chainStoreSupply/stockFlowRequest/getList", params, new HttpCallBack<List<ChainStoreStockFlowRequest>>() {
            @Override
            public void onSuccess(List<ChainStoreStockFlowRequest> result) {
                // Clearing first means a null result shows an empty list instead of the previous
                // day's rows.
                orders.clear();
                if (result != null) {
                    orders.addAll(result);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String errorMsg) {

            }
        }, loadingText + "...");

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_fun_picking, container, false);
        // Fills the @BindView fields and wires the @OnClick handler; they are usable from
        // onViewCreated on.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @OnClick({R.id.date_ll, R.id.add_tv})
    public void onViewClicked(View view) {
        // date_ll opens a picker that writes the chosen day into dateTv and then reloads; add_tv
        // opens the create dialog.
        switch (view.getId()) {
            case R.id.date_ll:
                DateUtils.datePicker(getActivity(), dateTv, new DateUtils.DatePickerCallBack() {
                    @Override
                    public void datePickerSelected(String date) {
                        loadOrders();
                    }
                });
                break;
            case R.id.add_tv:
                DialogAddPicking dialogAddPicking = DialogAddPicking.newInstance(getActivity());
                // When newInstance returns null, the click does nothing.
                if (dialogAddPicking == null) return;
                dialogAddPicking.show();

                dialogAddPicking.setListener(new BaseDialog.DialogListener() {
                    @Override
                    public void onResult(Intent intent) {
                        // After an order is created, the date is reset to today before reloading,
                        // so the list always refreshes for the current day.
                        dateTv.setText(DateUtils.getCurrentDate());
                        loadOrders();
                    }

                    @Override
                    public void onCancel() {
                    }
                });

                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must come before loadOrders at the end of this method, which reads this text.
        dateTv.setText(DateUtils.getCurrentDate());
        switch (UserSession.pickingOrderType) {
            case Picking:
                dateStrTv.setText(getString(R.string.picking_date) + " ");
                addTv.setText(R.string.create_picking_order);
                detailText = getString(R.string.go_picking_detail);
                loadingText = getString(R.string.get_picking_order);
                orderMsgResId = R.string.fun_picking_order_msg;
                break;
            case Return:
                dateStrTv.setText(getString(R.string.return_date) + " ");
                addTv.setText(R.string.create_return_order);
                detailText = getString(R.string.go_return_detail);
                loadingText = getString(R.string.get_return_order);
                orderMsgResId = R.string.fun_return_order_msg;
                break;
        }

        // INVISIBLE rather than GONE keeps the button's space in the layout.
        addTv.setVisibility(UserSession.getLoginAccount().getType() == 2 ? View.INVISIBLE : View.VISIBLE);

        adapter = new CommonRecyclerViewAdapter<ChainStoreStockFlowRequest>(getActivity(), orders, R.layout.adapter_fun_picking_v2) {
            @Override
            protected void convert(ViewHolder holder, ChainStoreStockFlowRequest item, int position) {
                holder.setText(R.id.order_no_tv, item.getOrderNumber());

                // The two operator slots swap by kind: Picking shows userName then outUserName,
                // and Return shows outUserName then userName in the same template positions.
                String operator1 = UserSession.pickingOrderType == PickingOrderType.Picking ? item.getUserName() : item.getOutUserName();
                String operator2 = UserSession.pickingOrderType == PickingOrderType.Picking ? item.getOutUserName() : item.getUserName();
                // The five format arguments follow the template order: arrive time, first
                // operator, second operator, source and remarks.
                holder.setText(R.id.order_msg_tv, getActivity().getString(orderMsgResId, item.getSpecifiedArriveTime(), operator1, operator2, item.getSourceStr(), item.getRemarks()));

                holder.setText(R.id.wait_audit_state_tv, item.getStatusName());
                holder.setText(R.id.audited_state_tv, item.getStatusName());

                // Both status views are hidden before one is shown, because a recycled holder
                // would otherwise keep the previous row's visibility.
                holder.setVisible(R.id.wait_audit_state_tv, View.GONE);
                holder.setVisible(R.id.audited_state_tv, View.GONE);

                // The status is matched by its display name against the localized wait-audit
                // string: a match shows the waiting view, and anything else shows the audited
                // view.
                if (item.getStatusName().equals(getString(R.string.wait_audit_state_str))) {
                    holder.setVisible(R.id.wait_audit_state_tv, View.VISIBLE);
                } else {
                    holder.setVisible(R.id.audited_state_tv, View.VISIBLE);
                }

                TextView leftOperateTv = holder.getTextView(R.id.left_operate_tv);

                // The left button appears only for a type 2 account on an order whose status is 1.
                // The GONE branch resets recycled holders.
                if (UserSession.getLoginAccount().getType() == 2 && item.getStatus() == 1) {
                    leftOperateTv.setVisibility(View.VISIBLE);
                    leftOperateTv.setOnClickListener(view -> onLeftOperateClick(item, view));
                } else {
                    leftOperateTv.setVisibility(View.GONE);
                }

                // The right button is shown on every card and opens the detail with state 0.
                holder.setText(R.id.right_operate_tv, detailText);
                holder.setOnClickListener(R.id.right_operate_tv, view -> onRightOperateClick(item, view));
            }

            // Opens the dialog with picking state 1.
            private void onLeftOperateClick(ChainStoreStockFlowRequest item, View view) {
                openPickingDialog(item, 1);
            }


            // Opens the dialog with picking state 0.
            private void onRightOperateClick(ChainStoreStockFlowRequest item, View view) {
                openPickingDialog(item, 0);
            }
        };

        // HORIZONTAL makes the cards scroll sideways.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        orderRv.setLayoutManager(mLayoutManager);
        orderRv.setAdapter(adapter);

        // First load of the day set above; the adapter and labels are ready by this point.
        loadOrders();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Fetches the item list of one order, keyed by its order number and owner's userId. The dialog
     * opens only when the result has at least one item, so a null or empty reply does nothing.
     */
    private void openPickingDialog(ChainStoreStockFlowRequest item, int type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNumber", item.getOrderNumber());

        params.put("userId", item.getUserId() + "");
        HttpRequest.getInstance().request((BaseActivity) getActivity(), "/cloud-erp/chainStoreSupply/stockFlowRequest/getItemList", params, new HttpCallBack<ChainStoreStockFlowRequest>() {
            @Override
            public void onSuccess(ChainStoreStockFlowRequest result) {
                if (result == null || !CollectionUtil.isNotEmpty(result.getItemList()))
                    return;
                DialogPicking dialogPicking = DialogPicking.newInstance(getActivity());
                if (dialogPicking == null) return;
                dialogPicking.setStockFlowRequest(result);
                // The type passed in becomes the dialog's picking state: 1 from the left button, 0
                // from the right.
                dialogPicking.setPickingState(type);

                dialogPicking.setListener(new BaseDialog.DialogListener() {
                    private void refreshOrders() {
                        loadOrders();
                    }

                    @Override
                    public void onResult(Intent intent) {
                        // Posting the reload to dateTv's message queue runs it on the UI thread
                        // after this result callback has returned.
                        dateTv.post(this::refreshOrders);
                    }

                    @Override
                    public void onCancel() {

                    }
                });

                // The listener is set before show, so a result from the dialog is never missed.
                dialogPicking.show();

            }

            @Override
            public void onFail(String errorMsg) {

            }
        }, detailText + "...");

    }

}
