/*
 * Shows one day's production plans for the logged-in user's workshop and lets the user turn the
 * selected plan into a picking request. loadPlans reads the day from dateTv, fetches the plans and
 * shows the first one, and the bill-number popup switches plans through onPlanSelected. Both paths
 * end in showPlanDetail, which records the selected plan in erpProductionPlan and fills the item
 * list and message from a detail request. createPickingFromPlan needs that selected plan: it
 * fetches the plan's material summary, keeps the lines with a positive should-quantity and hands
 * them to DialogPicking as a new Picking request.
 */
package cn.valririo.www.valririo_pos_android_new.main.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.valririo.www.mo.kdsV2Valririo.DateUtils;
import cn.valririo.www.mo.process.v1.ChainStoreStockFlowRequestExt;
import cn.valririo.www.mo.process.v1.ChainStoreStockFlowRequestItem;
import cn.valririo.www.mo.process.v1.ErpProductIngredientSummaryPage;
import cn.valririo.www.mo.process.v1.ErpProductionPlan;
import cn.valririo.www.mo.process.v1.ErpProductionPlanDetail;
import cn.valririo.www.mo.process.v1.ErpProductionPlanDetailItem;
import cn.valririo.www.mo.process.v1.ErpProductionPlanMaterialDetailResult;
import cn.valririo.www.mo.process.v1.ErpProductionPlanResult;
import cn.valririo.www.mo.process.v1.enumerate.PickingOrderType;
import cn.valririo.www.mo.process.v1.enumerate.PlanPickingState;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack;
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest;
import cn.valririo.www.valririo_pos_android_new.main.view.dialog.DialogPicking;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DimensionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.GsonUtil;

import com.google.gson.reflect.TypeToken;

import app.kds.BaseDialog;
import app.kds.FilterPopup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import session.UserSession;

import cn.valririo.www.view.CommonAdapter.CommonAdapter;
import cn.valririo.www.view.CommonAdapter.ViewHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生产计划
 */
public class FunPlanFragment extends BaseFragment {
    @BindView(R.id.date_tv)
    TextView dateTv;
    @BindView(R.id.date_ll)
    LinearLayout dateLl;
    @BindView(R.id.bill_no_tv)
    TextView billNoTv;
    @BindView(R.id.bill_no_ll)
    LinearLayout billNoLl;
    @BindView(R.id.item_lv)
    ListView itemLv;
    @BindView(R.id.plan_order_msg_tv)
    TextView planOrderMsgTv;
    @BindView(R.id.go_picking_tv)
    TextView goPickingTv;

    /**
     * Last loaded plans, or null when a load found none. The popup builds its entries from this
     * list, and onPlanSelected indexes it by the chosen position.
     */
    private List<ErpProductionPlan> plans;
    /**
     * The plan now on screen, set only by showPlanDetail and cleared when a load finds nothing.
     * createPickingFromPlan refuses to run while it is null.
     */
    private ErpProductionPlan erpProductionPlan;

    /**
     * Kept so onDestroyView can release the view bindings.
     */
    private Unbinder unbinder;

    public FunPlanFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_fun_plan, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @OnClick({R.id.date_ll, R.id.bill_no_ll, R.id.go_picking_tv})
    public void onViewClicked(View view) {
        // date_ll picks a new day and reloads, bill_no_ll opens the plan popup, and go_picking_tv
        // starts a picking request.
        switch (view.getId()) {
            case R.id.date_ll:
                DateUtils.datePicker(getActivity(), dateTv, new DateUtils.DatePickerCallBack() {
                    @Override
                    public void datePickerSelected(String date) {
                        loadPlans();
                    }
                });
                break;
            case R.id.bill_no_ll:
                showPlanPopup(billNoLl, billNoTv);
                break;
            case R.id.go_picking_tv:
                createPickingFromPlan();
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must precede loadPlans, which reads this text as the query day.
        dateTv.setText(DateUtils.getCurrentDate());
        loadPlans();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the unbinder makes any later call skip unbind.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

    }

    private void createPickingFromPlan() {
        if (erpProductionPlan == null) {
            showToast("请先选择生产计划单");
            return;
        }

        // Both arrays hold a single element: the selected plan's id, and the user id used as the
        // workshop. A JSONException is only printed, and the request is still sent with whatever
        // was put.
        JSONObject object = new JSONObject();
        try {
            List<Long> ids = new ArrayList<>();
            ids.add(erpProductionPlan.getId());
            object.put("ids", new JSONArray(GsonUtil.getGson().toJson(ids, new TypeToken<List<Long>>() {
            }.getType())));

            List<Long> workShopList = new ArrayList<>();
            workShopList.add(Long.valueOf(UserSession.getUserId()));

            object.put("workshop", new JSONArray(GsonUtil.getGson().toJson(workShopList, new TypeToken<List<Long>>() {
            }.getType())));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequest.getInstance().requestJSONObject((BaseActivity) getActivity(), "/cloud-erp/erpProductIngredientSummary/leadAllDetail", object, new HttpCallBack<ErpProductionPlanMaterialDetailResult>() {
            @Override
            public void onSuccess(ErpProductionPlanMaterialDetailResult result) {

                List<ErpProductIngredientSummaryPage> productPlanDetailList = result.getList();

                if (CollectionUtil.isNotEmpty(productPlanDetailList)) {
                    List<ChainStoreStockFlowRequestItem> items = new ArrayList<>();
                    for (ErpProductIngredientSummaryPage summaryPage : productPlanDetailList) {
                        // Only lines with a should-quantity above zero become request items;
                        // quantities 2, 0 and -1 yield one item. BigDecimal.compareTo ignores
                        // scale, so 0.00 counts as zero.
                        if (summaryPage.getShouldQuantity().compareTo(BigDecimal.ZERO) > 0) {
                            ChainStoreStockFlowRequestItem item = new ChainStoreStockFlowRequestItem();
                            item.buildByPlanOrder(summaryPage);
                            items.add(item);
                        }
                    }
                    // Every line was filtered out, so no dialog is opened.
                    if (items.isEmpty()) {
                        showToast("应发数量需要大于0才能前往领料");
                        return;
                    }

                    // An empty request is passed, and the dialog receives the items separately.
                    ChainStoreStockFlowRequestExt stockFlowRequestExt = new ChainStoreStockFlowRequestExt();
                    // Sets the session-wide kind, so the dialog and any later reader such as
                    // FunPickingFragment see Picking.
                    UserSession.pickingOrderType = PickingOrderType.Picking;

                    DialogPicking dialogPicking = DialogPicking.newInstance(getActivity());
                    if (dialogPicking == null) return;
                    // The true flag together with the prepared items marks this as a request built
                    // from a plan.
                    dialogPicking.setRequestSource(true, stockFlowRequestExt, items);

                    dialogPicking.setListener(new BaseDialog.DialogListener() {
                        @Override
                        public void onResult(Intent intent) {
                            showToast("成功生成领料申请单");
                            // Re-fetches the selected plan's detail so its message shows the
                            // current picking state.
                            showPlanDetail(erpProductionPlan);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                    dialogPicking.show();
                } else {
                    showToast("未查询到用料");
                }
            }

            @Override
            public void onFail(String errorMsg) {

            }
        }, "获取用料汇总...");

    }

    /**
     * Queries plans for the day in dateTv, from "D 00:00:00" to "D 23:59:59", limited to the
     * workshop whose id is the user id.
     */
    private void loadPlans() {
        JSONObject object = new JSONObject();

        String dateStr = dateTv.getText().toString();
        try {
            object.put("beginTime", dateStr + " 00:00:00");
            object.put("endTime", dateStr + " 23:59:59");

            List<Long> workShopList = new ArrayList<>();
            workShopList.add(Long.valueOf(UserSession.getUserId()));
            object.put("workshop", new JSONArray(GsonUtil.getGson().toJson(workShopList, new TypeToken<List<Long>>() {
            }.getType())));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequest.getInstance().requestJSONObject((BaseActivity) getActivity(), "/cloud-erp/erpProductIngredientSummary/lead", object,
                new HttpCallBack<ErpProductionPlanResult>() {
                    @Override
                    public void onSuccess(ErpProductionPlanResult result) {
                        // When nothing is found, the item list, the plans, the selected plan, the
                        // bill number and the message are all cleared.
                        if (result == null || !CollectionUtil.isNotEmpty(result.getList())) {
                            showToast(dateTv.getText() + "，未查询到生产单");
                            itemLv.setAdapter(null);
                            plans = null;
                            erpProductionPlan = null;
                            billNoTv.setText("");
                            planOrderMsgTv.setText("");
                            return;
                        }

                        // Stores the list for the popup and selects the first plan.
                        plans = result.getList();
                        // This local takes the first plan, and showPlanDetail then stores it in
                        // the erpProductionPlan field.
                        ErpProductionPlan erpProductionPlan = plans.get(0);
                        showPlanDetail(erpProductionPlan);

                        // Reports how many plans the day has.
                        showToast(dateTv.getText() + "，有 " + plans.size() + " 单生成计划单");
                    }

                    @Override
                    public void onFail(String errorMsg) {

                    }
                }, "获取生产计划单...");
    }

    private void showPlanPopup(LinearLayout anchor, TextView billNoTv) {
        // Does nothing while plans is null or empty.
        if (!CollectionUtil.isNotEmpty(plans)) return;
        List<String> list = new ArrayList<>();
        // Entries are added in plans order, so a popup position is also an index into plans.
        for (ErpProductionPlan plan : plans) {
            list.add(plan.getNumber());
        }

        // The popup is placed at offsets of -7dp and -20dp from the anchor, both converted to
        // pixels.
        FilterPopup.create(getActivity(), list, intent -> onPlanSelected(intent), billNoTv).showAsDropDown(anchor, DimensionUtil.dpToPx(getActivity(), -7.0F), DimensionUtil.dpToPx(getActivity(), -20.0F));
    }

    private void onPlanSelected(Intent intent) {
        // A missing position extra defaults to 0, which is the first plan.
        int position = intent.getIntExtra("position", 0);
        showPlanDetail(plans.get(position));
    }

    /**
     * Ignores null. The selection and the bill number change at once, before the detail request
     * returns.
     */
    private void showPlanDetail(ErpProductionPlan plan) {
        if (plan == null) return;
        this.erpProductionPlan = plan;
        billNoTv.setText(getActivity().getString(R.string.fun_plan_bill_no, erpProductionPlan.getNumber()));

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", erpProductionPlan.getId() + "");

        HttpRequest.getInstance().request((BaseActivity) getActivity(), "/cloud-erp/productPlan/getErpProductionPlanDetail", params, new HttpCallBack<ErpProductionPlanDetail>() {
            @Override
            public void onSuccess(ErpProductionPlanDetail result) {

                // A null reply leaves the previous list and message on screen.
                if (result == null) return;

                // The list adapter is replaced when items exist. Otherwise the list is cleared.
                if (CollectionUtil.isNotEmpty(result.getItems())) {
                    itemLv.setAdapter(new CommonAdapter<ErpProductionPlanDetailItem>(getActivity(), result.getItems(), R.layout.adapter_plan) {
                        @Override
                        public void convert(ViewHolder holder, ErpProductionPlanDetailItem item) {

                            holder.setText(R.id.code_tv, item.getBarcode());
                            holder.setText(R.id.name_tv, item.getProductName());
                            holder.setText(R.id.unit_tv, item.getProductUnitName());
                            holder.setText(R.id.category_tv, item.getProductCategoryName());
                            holder.setText(R.id.plan_qty_tv, DecimalUtil.format(item.getPlanQuantity()));
                            holder.setText(R.id.base_qty_tv, DecimalUtil.format(item.getProductBaseQuantity()));
                        }
                    });
                } else {
                    itemLv.setAdapter(null);
                }

                // Maps the request state the server reports to a readable description through
                // PlanPickingState.
                String stateStr = PlanPickingState.getType(result.getChainStoreStockFlowRequestState()).getDescription();

                // The go-picking button becomes visible after a successful detail load.
                goPickingTv.setVisibility(View.VISIBLE);

                // The message holds the selected plan's number, bill time, picking state and
                // remark, in the template's order.
                planOrderMsgTv.setText(getActivity().getString(R.string.fun_plan_order_msg, erpProductionPlan.getNumber(), erpProductionPlan.getBillTime(), stateStr, erpProductionPlan.getRemark()));
            }

            @Override
            public void onFail(String errorMsg) {

            }
        });

    }


}
