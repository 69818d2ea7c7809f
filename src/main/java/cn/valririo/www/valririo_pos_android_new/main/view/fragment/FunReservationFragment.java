/*
 * Shows the reservation orders stored in KitchenOrderDao through a ReservationOrderAdapter, either
 * as horizontal cards or as a selectable vertical list, under tabs that filter by operating status
 * and show per-status counts. Every filter change (store, pickup store, dates, keyword, tab) is
 * pushed into the adapter, and then refreshListAndCounts reloads it and recounts.
 * refreshAppointmentStatus sends the stored orders to the server and writes the returned status,
 * remarks and hidden products back to the database before reselecting the current tab. On the
 * received and finished-awaiting-transfer tabs, orders can be selected and sent as a batch job. In
 * that flow requestBatchJobProgress first asks for the job's state and rewires batch_auto_job_tv,
 * and the confirm dialog hands a copy of the selection to BatchJobConfirmListener. Keyword edits
 * schedule a refresh one second later, and that pending task is dropped by any direct refresh or
 * when the view is destroyed.
 */
package cn.valririo.www.valririo_pos_android_new.main.view.fragment;

import com.squareup.otto.Subscribe;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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
import cn.valririo.www.mo.kdsV2Valririo.KitchenOrderMo;
import cn.valririo.www.mo.kdsV2Valririo.KitchenProductItem;
import cn.valririo.www.mo.process.v1.KitchenDocumentStatusDto;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;
import cn.valririo.www.valririo_pos_android_new.kds.DialogOperateTip;
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack;
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest;
import cn.valririo.www.valririo_pos_android_new.main.v2.DialogManualPullCakeAppointments;
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.BatchJobProcessResponse;
import cn.valririo.www.valririo_pos_android_new.main.view.adapter.ReservationOrderAdapter;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder;

import app.kds.AppState;
import app.kds.BakeOrderHandler;
import app.kds.CrossStorePrintFetcher;
import app.kds.FilterPopup;
import app.kds.OrderData;

import app.production.ErpProductionApi;

import app.db.KitchenOrderDao;
import app.db.KitchenProductItemDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import session.UserSession;

import org.json.JSONException;

import log.Logger;

public class FunReservationFragment extends BaseFragment {

    @BindView(R.id.key_word_clear_iv)
    ImageView key_word_clear_iv;
    @BindView(R.id.key_word_et)
    EditText key_word_et;
    @BindView(R.id.create_date_tv)
    TextView create_date_tv;
    @BindView(R.id.get_date_tv)
    TextView get_date_tv;
    @BindView(R.id.card_order_rv)
    RecyclerView card_order_rv;
    @BindView(R.id.list_order_ll)
    LinearLayout list_order_ll;
    @BindView(R.id.list_order_rv)
    RecyclerView list_order_rv;
    @BindView(R.id.status_all_tv)
    TextView status_all_tv;
    @BindView(R.id.status_wait_receive_tv)
    TextView status_wait_receive_tv;
    @BindView(R.id.status_received_tv)
    TextView status_received_tv;
    @BindView(R.id.status_finished_wait_transfer_tv)
    TextView status_finished_wait_transfer_tv;
    @BindView(R.id.status_finished_tv)
    TextView status_finished_tv;
    @BindView(R.id.status_del_tv)
    TextView status_del_tv;
    @BindView(R.id.get_store_tv)
    TextView get_store_tv;
    @BindView(R.id.order_store_tv)
    TextView order_store_tv;
    @BindView(R.id.get_by_pick_date_time_tv)
    TextView get_by_pick_date_time_tv;

    @BindView(R.id.check_title_iv)
    ImageView check_title_iv;

    @BindView(R.id.batch_auto_job_tv)
    TextView batch_auto_job_tv;

    @BindView(R.id.card_mode_tv)
    TextView card_mode_tv;
    @BindView(R.id.list_mode_tv)
    TextView list_mode_tv;

    /**
     * Rebuilt by switchListMode on every mode change, so references to it must be re-read;
     * BakeOrderHandler is given the instance current in onViewCreated.
     */
    ReservationOrderAdapter orderAdapter;
    private CrossStorePrintFetcher printHelper;

    /**
     * The confirm dialog's listener keeps a copy of this list. A clear or change before the user
     * confirms does not alter the batch that gets sent. Every tab change clears it.
     */
    private List<KitchenOrderMo> selectedOrders = new ArrayList<>();
    /**
     * Tab last chosen through selectStatusTab; while it is null, callers fall back to the All tab.
     */
    private TextView selectedStatusTv = null;

    /**
     * Pops a tip dialog only when the response has a non-null result and a non-empty message;
     * otherwise nothing is shown.
     */
    private void showBatchJobResult(BatchJobProcessResponse batchJobProcessResponse) {
        if (batchJobProcessResponse != null &&
                batchJobProcessResponse.getResult() != null &&
                !TextUtils.isEmpty(batchJobProcessResponse.getMsg())) {
            DialogOperateTip dialogOperateTip = DialogOperateTip.create(getActivity());
            dialogOperateTip.show();
            dialogOperateTip.setInfo(batchJobProcessResponse.getMsg());
        }
    }



    /**
     * Asks the server for the state of batch job jobType and rewires batch_auto_job_tv from the
     * reply, so the same button either starts a job or polls its progress.
     */
    final void requestBatchJobProgress(int jobType) {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("jobType", jobType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequest.getInstance().requestJSONObject((BaseActivity) getActivity(), "/cloud-erp/erpProcessFlow/getJobProgress", json, new HttpCallBack<BatchJobProcessResponse>() {
            @Override
            public void onSuccess(BatchJobProcessResponse batchJobProcessResponse) {
                // A missing response or result, or a result of success or fail in any letter case,
                // counts as a finished job. The button is relabelled to start job 1 (produce) or
                // job 2 (transfer). Any other result keeps the button as another progress query.
                if (batchJobProcessResponse == null ||
                        batchJobProcessResponse.getResult() == null || batchJobProcessResponse.getResult().equalsIgnoreCase("success") ||
                        batchJobProcessResponse.getResult().equalsIgnoreCase("fail")  ) {

                    switch (jobType){
                        case 1:
                            batch_auto_job_tv.setText(R.string.batch_auto_produce);
                            // The lambda reads selectedOrders when clicked, so the confirm dialog
                            // receives whatever is selected at that moment, not at the time of
                            // this reply.
                            batch_auto_job_tv.setOnClickListener(view -> confirmProduce(jobType, view));
                            break;
                        case 2:
                            batch_auto_job_tv.setText(R.string.batch_auto_transfer);
                            batch_auto_job_tv.setOnClickListener(view -> confirmTransfer(jobType, view));
                            break;
                    }

                    showBatchJobResult(batchJobProcessResponse);
                    // Only a success result starts a status sync with the server; fail only shows
                    // the message through showBatchJobResult.
                    if(batchJobProcessResponse != null && batchJobProcessResponse.getResult() != null && batchJobProcessResponse.getResult().equalsIgnoreCase("success")) {
                        refreshAppointmentStatus();
                    }
                } else {
                    batch_auto_job_tv.setText(R.string.get_batch_job_process_result);
                    batch_auto_job_tv.setOnClickListener(view -> requestProgress(jobType, view));
                    showBatchJobResult(batchJobProcessResponse);
                }
            }

            // confirmProduce and confirmTransfer behave the same; the job type alone later decides
            // the dialog text and the endpoint.
            private void confirmProduce(int jobType, View view) {
                showBatchJobConfirm(jobType, selectedOrders);
            }

            private void confirmTransfer(int jobType, View view) {
                showBatchJobConfirm(jobType, selectedOrders);
            }

            private void requestProgress(int jobType, View view) {
                requestBatchJobProgress(jobType);
            }

            @Override
            public void onFail(String errorMsg) {

            }
        }, getString(R.string.get_batch_job_process));

    }

    /**
     * Sends one status entry for each order returned by query(null, null) and applies the server's
     * answer to those same in-memory orders.
     */
    private void refreshAppointmentStatus() {
        List<KitchenOrderMo> orders = KitchenOrderDao.getInstance().query(null, null);
        List<KitchenDocumentStatusDto> list = new ArrayList<>();

        for (KitchenOrderMo order : orders) {
            KitchenDocumentStatusDto dto = new KitchenDocumentStatusDto();
            dto.setAccount(order.getAccount());
            dto.setBillType(order.getAppointmentUid() > 0 ? 1 : 2);//预约或者要货，要货是2
            // For bill type 2 the uid sent is the appointment uid, which is then zero or less, so
            // the reply is matched by order number instead.
            dto.setUid(order.getAppointmentUid());
            dto.setOrderNo(order.getWebOrderNo());

            list.add(dto);
        }

        org.json.JSONObject json = new org.json.JSONObject();
        try {
            // Serialized with Gson, then reparsed into a JSONArray so orderList is sent as an
            // array, not a string.
            json.put("orderList", new org.json.JSONArray(GsonUtil.getInstance().toJson(list, new com.google.gson.reflect.TypeToken<List<KitchenDocumentStatusDto>>() {
            }.getType())));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequest.getInstance().requestJSONObject((BaseActivity) getActivity(), "/cloud-erp/appointment/appointmentStatus", json, new HttpCallBack<List<KitchenDocumentStatusDto>>() {
            @Override
            public void onSuccess(List<KitchenDocumentStatusDto> result) {
                // Stays true unless at least one bill-type-2 status matches a stored order by
                // order number; bill-type-1 matches never change it. E.g. a reply holding only
                // appointment statuses still leads to deleting every stored order that has a web
                // order number.
                boolean needClear = true;

                if (CollectionUtil.isNotEmpty(result)) {
                    for (KitchenDocumentStatusDto s : result) {
                        // Each returned status is compared with every stored order, so one status
                        // updates every order sharing its uid or order number.
                        for (KitchenOrderMo order : orders) {
                            //如果是生产单，应该是比较appointmentUid,要货单是因为后台没有appointmentUid,比较的是orderNo
                            switch (s.getBillType()) {
                                case 1: {
                                    if (s.getUid() == order.getAppointmentUid()) {
                                        applyAppointmentStatus(order, s);
                                    }
                                    break;
                                }
                                case 2: {
                                    if (s.getOrderNo().equals(order.getWebOrderNo()))
                                    {
                                        needClear = false;
                                        applyAppointmentStatus(order, s);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }

                // Only orders with a non-empty web order number are deleted; the others stay
                // whatever the reply held.
                if (needClear) {
                    for (KitchenOrderMo order : orders) {
                        if (!TextUtils.isEmpty(order.getWebOrderNo()))
                            KitchenOrderDao.getInstance().delete(order);
                    }
                }

                // Reselecting the tab re-applies its status filter and clears the selection, since
                // updated statuses may have moved orders between tabs.
                selectStatusTab(selectedStatusTv == null ? status_all_tv : selectedStatusTv);

                refreshListAndCounts();
            }

            @Override
            public void onFail(String errorMsg) {

            }
        });

    }

    /**
     * Copies the server's fields onto the order and maps the server status to the local
     * operatingStatus codes used by the tab filters. It saves the order, then removes hidden
     * products and prints when the server asks.
     */
    private void applyAppointmentStatus(KitchenOrderMo order, KitchenDocumentStatusDto s) {
        order.setRemarks(s.getRemarks());
        order.setAppointmentOrderNO(s.getOrderNo());
        order.setReceiptPrintCount(s.getReceiptPrintCount());
        order.setReservationTime(s.getReservationTime());
        order.setPickerTel(s.getCustomerNumber());

        // Server status 3 becomes 21 and -1 becomes 3, matching the values selectStatusTab filters
        // on; an unlisted status leaves operatingStatus as it was.
        switch (s.getStatus()) {
            case 0:
                order.setOperatingStatus(0);
                break;//待接单
            case 1:
                order.setOperatingStatus(1);
                break;//已接单
            case 2:
                order.setOperatingStatus(2);
                break;//已完成
            case 3:
                order.setOperatingStatus(21);
                break;//已完成，待转
            case -1:
                order.setOperatingStatus(3);
                break;//已删除
        }

        // The order is saved before its products are deleted, so it can be re-read below.
        KitchenOrderDao.getInstance().update(order);

        // For each hidden product uid, every item of this order with that uid is deleted from the
        // product table.
        if(CollectionUtil.isNotEmpty(s.getHideProductUidList())){
            for(Long productUid :s.getHideProductUidList()){
                for(KitchenProductItem productItem : order.getProductItems()){
                    if(productItem.getProductUid() == productUid){
                        KitchenProductItemDao.getInstance().delete(productItem);
                    }
                }
            }

            //防止全删除的情况
            KitchenOrderMo orderReverify = KitchenOrderDao.getInstance().getByUniqueUid(order.getUniqueUid());
            // Re-reading by unique uid makes the emptiness check see the deletions just made
            // rather than the in-memory item list.
            if(orderReverify != null && CollectionUtil.isEmpty(orderReverify.getProductItems())){
                KitchenOrderDao.getInstance().delete(orderReverify);
            }

        }

        if (s.isNeedPrint())
            orderAdapter.printOrders(Arrays.asList(order), 0);
    }

    /**
     * Runs the debounced keyword refresh; refreshTask holds the single pending run so later calls
     * can cancel it.
     */
    private Handler refreshHandler;
    private Runnable refreshTask;

    /**
     * Guard for delayed callbacks that can fire after the fragment has been detached.
     */
    private void refreshIfAttached() {
        if (isAttached()) {
            refreshAppointmentStatus();
        }
    }

    /**
     * The position comes from the popup's result intent and defaults to 0, which is the All entry;
     * choosing All clears both the pickup-store label and the adapter filter.
     */
    private void onStoreFilterPicked(List<String> list, Intent data) {
        int pos = data.getIntExtra("position", 0);
        String store = list.get(pos);
        if (store.equals(getString(R.string.all_str2))) {
            get_store_tv.setText("");
            orderAdapter.setPickupStoreFilter(null);
        } else {
            get_store_tv.setText(getString(R.string.get_store_pre, store));
            orderAdapter.setPickupStoreFilter(store);
        }

        refreshListAndCounts();
    }

    /**
     * Unlike the pickup-store filter, choosing All still labels the view with the All text while
     * the adapter's store filter is cleared.
     */
    private void onOrderStoreFilterPicked(List<String> list, Intent data) {
        int pos = data.getIntExtra("position", 0);
        String store = list.get(pos);
        if (store.equals(getString(R.string.all_str2))) {
            order_store_tv.setText(getString(R.string.order_store_pre, store));

            orderAdapter.setStoreFilter(null);
        } else {
            order_store_tv.setText(getString(R.string.order_store_pre, store));
            orderAdapter.setStoreFilter(store);
        }

        refreshListAndCounts();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fun_reservation, container, false);
        ButterKnife.bind(this, rootView);
        setupViews();

        return rootView;
    }

    /**
     * Drops pending messages on the shared BakeOrderHandler and the debounced keyword refresh so
     * neither runs against destroyed views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppState.handlerChain.removeCallbacksAndMessages(null);

        if(refreshTask != null) {
            if(refreshHandler != null){
                refreshHandler.removeCallbacks(refreshTask);
                refreshTask = null;
            }
        }
    }

    @Subscribe
    public void onProcessEvent(OrderData event) {
        //延迟重新拉取预订单状态
        if (event.getType() == 6665) {
            // The 800 ms wait goes through refreshIfAttached, so it is skipped if the fragment has
            // left by then.
            rootView.postDelayed(this::refreshIfAttached, 800);
        }

        //把事件里的订单交给ErpProductionApi处理
        if (event.getType() == 6668) {
            if (isAttached()) {
                ErpProductionApi.ErpProductionRequests.printGeneratorPrint(getActivity(), event.getKitchenOrders());
            }
        }
    }

    @OnClick({R.id.return_tv, R.id.order_store_tv,
            R.id.get_store_tv, R.id.key_word_clear_iv,
            R.id.get_date_tv, R.id.get_by_pick_date_time_tv,
            R.id.check_title_iv, R.id.create_date_tv,
            R.id.card_mode_tv, R.id.list_mode_tv
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_tv:
                getActivity().onBackPressed();
                break;
            case R.id.order_store_tv: {
                // Popup entries are the All text first, then each distinct non-empty order store
                // name in database order; with no stored orders, no popup opens.
                List<String> list = new ArrayList<>();
                List<KitchenOrderMo> allOrders = KitchenOrderDao.getInstance().getAll();
                if (!allOrders.isEmpty()) {
                    list.add(getString(R.string.all_str2));
                    for (KitchenOrderMo o : allOrders) {
                        if(TextUtils.isEmpty(o.getStoreName()))
                            continue;
                        if (!list.contains(o.getStoreName()))
                            list.add(o.getStoreName());
                    }

                    FilterPopup.create(getActivity(), list, (Intent data) -> onOrderStoreFilterPicked(list, data), null).showBelow(order_store_tv);
                }
                break;
            }

            case R.id.get_store_tv: {

                List<String> list = new ArrayList<>();
                // Built like the order-store list, but from each order's pickup store name.
                List<KitchenOrderMo> allOrders = KitchenOrderDao.getInstance().getAll();
                if (!allOrders.isEmpty()) {
                    list.add(getString(R.string.all_str2));
                    for (KitchenOrderMo o : allOrders) {
                        if(TextUtils.isEmpty(o.getGetStoreName()))
                            continue;

                        if (!list.contains(o.getGetStoreName()))
                            list.add(o.getGetStoreName());
                    }

                    FilterPopup.create(getActivity(), list, (Intent data) -> onStoreFilterPicked(list, data), null).showBelow(get_store_tv);
                }
                break;
            }
            case R.id.key_word_clear_iv:
                key_word_et.setText("");
                break;
            case R.id.get_date_tv:
                // Picking a date sets the reservation-date filter through applyDateFilter;
                // cancelling clears the label and the filter; both then reload.
                DateUtils.datePickerWithAllDate(getActivity(), get_date_tv, new DateUtils.DatePickerCallBack() {
                    @Override
                    public void datePickerSelected(String date) {
                        applyDateFilter(date);

                        refreshListAndCounts();
                    }
                }, new DateUtils.DatePickerCancelCallBack() {
                    @Override
                    public void datePickerCancel() {
                        get_date_tv.setText("");
                        orderAdapter.setReservationDate(null);

                        refreshListAndCounts();
                    }
                });
                break;
            case R.id.get_by_pick_date_time_tv:
                // createDialog may return null, in which case nothing is shown.
                Dialog dialog = DialogManualPullCakeAppointments.Companion.createDialog(getActivity());
                if (dialog != null)
                    dialog.show();
                break;

            case R.id.create_date_tv:
                DateUtils.datePickerWithAllDate(getActivity(), create_date_tv, new DateUtils.DatePickerCallBack() {
                    @Override
                    public void datePickerSelected(String date) {
                        create_date_tv.setText(getString(R.string.create_date_pre, date));
                        orderAdapter.setDateFilter(date);

                        refreshListAndCounts();
                    }
                }, new DateUtils.DatePickerCancelCallBack() {
                    @Override
                    public void datePickerCancel() {
                        create_date_tv.setText("");
                        orderAdapter.setDateFilter(null);

                        refreshListAndCounts();
                    }
                });
                break;

            case R.id.check_title_iv:
                // Select-all toggle: the selection is always cleared, then filled with every shown
                // order only if the box was off. E.g. box off with 4 shown gives 4 selected and
                // the box on; box on gives 0 selected and the box off; with nothing shown, nothing
                // changes.
                if(CollectionUtil.isNotEmpty(orderAdapter.getDatas())){
                    selectedOrders.clear();
                    if(!check_title_iv.isActivated())
                        selectedOrders.addAll(orderAdapter.getDatas());
                    check_title_iv.setActivated(!check_title_iv.isActivated());
                    orderAdapter.notifyDataSetChanged();
                }

                break;

            case R.id.card_mode_tv:
                switchListMode(false);
                break;

            case R.id.list_mode_tv:
                switchListMode(true);
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        printHelper = new CrossStorePrintFetcher(getActivity());
        // Created before any keyword text can schedule a refresh; scheduleSearchRefresh posts
        // nothing while this is null.
        refreshHandler = new Handler();
        // Builds the first adapter in card mode. orderAdapter is null before this, so its filters
        // start empty, and it must run before applyDateFilter and BakeOrderHandler use the
        // adapter.
        switchListMode(false);

        get_by_pick_date_time_tv.setVisibility(UserSession.manualPullAppointments ? View.VISIBLE : View.GONE);

        if(UserSession.defaultTodayPickupDate){
            applyDateFilter(DateUtils.getCurrentDate());
        }

        showLoading("更新预订单...");

        // The first server status sync waits 10 s.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshIfAttached();
            }
        }, 10000);

        // Replaces the app-wide handler with one bound to this fragment's print helper and current
        // adapter, then posts message 2011 to it 100 ms later.
        AppState.handlerChain = new BakeOrderHandler((BaseActivity) getActivity(), printHelper, orderAdapter);
        AppState.handlerChain.sendEmptyMessageDelayed(2011, 100);

        status_all_tv.setOnClickListener(this::onAllStatusClick);
        status_wait_receive_tv.setOnClickListener(this::onWaitReceiveStatusClick);
        status_received_tv.setOnClickListener(this::onReceivedStatusClick);
        status_finished_wait_transfer_tv.setOnClickListener(this::onFinishedWaitTransferStatusClick);
        status_finished_tv.setOnClickListener(this::onFinishedStatusClick);
        status_del_tv.setOnClickListener(this::onDelStatusClick);

        key_word_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The keyword reaches the adapter at once, but the list reload is debounced; each
                // keystroke restarts the 1 s wait in scheduleSearchRefresh.
                key_word_clear_iv.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);

                orderAdapter.setProductKeyword(s.toString());

                scheduleSearchRefresh();
            }
        });

    }

    private void onAllStatusClick(View view) {
        selectStatusTab(status_all_tv);
    }

    private void onWaitReceiveStatusClick(View view) {
        selectStatusTab(status_wait_receive_tv);
    }

    private void onBatchProduceClick(View view) {
        requestBatchJobProgress(1);
    }

    private void onBatchTransferClick(View view) {
       requestBatchJobProgress(2);
    }

    /**
     * Only this tab and the finished-awaiting-transfer tab wire the batch button, first as a
     * progress query for job 1 or 2. selectStatusTab has just hidden it and shows it only in
     * select mode.
     */
    private void onReceivedStatusClick(View view) {
        selectStatusTab(status_received_tv);

        batch_auto_job_tv.setText(R.string.get_batch_job_process_result);
        batch_auto_job_tv.setOnClickListener(this::onBatchProduceClick);
    }

    private void onFinishedWaitTransferStatusClick(View view) {
        selectStatusTab(status_finished_wait_transfer_tv);

        batch_auto_job_tv.setText(R.string.get_batch_job_process_result);
        batch_auto_job_tv.setOnClickListener(this::onBatchTransferClick);
    }

    private void onFinishedStatusClick(View view) {
        selectStatusTab(status_finished_tv);
    }

    private void onDelStatusClick(View view) {
        selectStatusTab(status_del_tv);
    }

    private void applyDateFilter(String date) {
        get_date_tv.setText(getString(R.string.get_date_pre, date));
        orderAdapter.setReservationDate(date);
    }

    /**
     * The adapter is rebuilt for the new layout, so the five filters are read from the old one and
     * copied to the new one; the status filter is restored by the closing selectStatusTab, which
     * also clears the selection.
     */
    private void switchListMode(boolean listMode) {
        card_mode_tv.setActivated(!listMode);
        list_mode_tv.setActivated(listMode);

        String dateFilter = null;
        String reservationDate = null;


        String storeFilter = null;
        String pickupStoreFilter = null;
        String productKey = null;

        if (orderAdapter != null) {
            dateFilter = orderAdapter.getDateFilter();
            reservationDate = orderAdapter.getReservationDate();
            storeFilter = orderAdapter.getStoreFilter();
            pickupStoreFilter = orderAdapter.getPickupStoreFilter();
            productKey = orderAdapter.getProductKeyword();
        }

        orderAdapter = new ReservationOrderAdapter(getActivity(), new ArrayList<>(),
                listMode ? R.layout.adapter_order_bake_model_v2_list : R.layout.adapter_order_bake_model_v2,
                printHelper, this);
        // Select mode is on only in list mode; selectStatusTab uses it to decide whether the batch
        // button appears.
        orderAdapter.setSelectMode(listMode);

        orderAdapter.setDateFilter(dateFilter);
        orderAdapter.setReservationDate(reservationDate);
        orderAdapter.setStoreFilter(storeFilter);
        orderAdapter.setPickupStoreFilter(pickupStoreFilter);
        orderAdapter.setProductKeyword(productKey);


        if (listMode) {
            list_order_ll.setVisibility(View.VISIBLE);
            card_order_rv.setVisibility(View.GONE);

            list_order_rv.setLayoutManager(new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.VERTICAL, false));

            list_order_rv.setAdapter(orderAdapter);

            // Only list mode sets an item click listener, so tapping a card does not change the
            // selection.
            orderAdapter.setOnItemClickListener(this::onOrderItemClick);
        } else {
            list_order_ll.setVisibility(View.GONE);
            card_order_rv.setVisibility(View.VISIBLE);

            card_order_rv.setLayoutManager(new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.HORIZONTAL, false));
            card_order_rv.setAdapter(orderAdapter);
        }

        selectStatusTab(selectedStatusTv == null ? status_all_tv : selectedStatusTv);
    }

    /**
     * Toggles the tapped order in selectedOrders and turns the header check on only when every
     * shown order is selected. E.g. 3 of 3 selected turns it on; removing one leaves 2 of 3 and
     * turns it off.
     */
    private void onOrderItemClick(View view, ViewHolder holder, int pos) {
        KitchenOrderMo selectedOrder = orderAdapter.getDatas().get(pos);
        if(selectedOrders.contains(selectedOrder)) {
            selectedOrders.remove(selectedOrder);
        }
        else
            selectedOrders.add(selectedOrder);

        check_title_iv.setActivated(selectedOrders.size() == orderAdapter.getDatas().size());

        orderAdapter.notifyDataSetChanged();

    }

    private void selectStatusTab(TextView statusTv) {
        // When detached it returns at once, leaving selectedStatusTv and the filter unchanged.
        if (!isAttached())
            return;

        // All six tabs are reset first so exactly one stays activated.
        status_all_tv.setActivated(false);
        status_wait_receive_tv.setActivated(false);
        status_received_tv.setActivated(false);
        status_finished_wait_transfer_tv.setActivated(false);
        status_finished_tv.setActivated(false);
        status_del_tv.setActivated(false);

        statusTv.setActivated(true);
        selectedStatusTv = statusTv;

        // Any tab change drops the selection and hides the select-all and batch controls; only the
        // two tabs below show them again.
        selectedOrders.clear();

        check_title_iv.setVisibility(View.GONE);
        check_title_iv.setActivated(false);

        batch_auto_job_tv.setVisibility(View.GONE);



        //筛选值与订单的operatingStatus对应，66为全部
        switch (statusTv.getId()) {
            case R.id.status_all_tv:
                orderAdapter.setStatusFilter(66);
                break;

            case R.id.status_wait_receive_tv:
                orderAdapter.setStatusFilter(0);
                break;

            case R.id.status_received_tv:
                check_title_iv.setVisibility(View.VISIBLE);
                if(orderAdapter.isSelectMode())
                    batch_auto_job_tv.setVisibility(View.VISIBLE);

                orderAdapter.setStatusFilter(1);
                break;

            case R.id.status_finished_wait_transfer_tv:
                check_title_iv.setVisibility(View.VISIBLE);
                if(orderAdapter.isSelectMode())
                    batch_auto_job_tv.setVisibility(View.VISIBLE);

                orderAdapter.setStatusFilter(21);
                break;

            case R.id.status_finished_tv:
                orderAdapter.setStatusFilter(2);
                break;

            case R.id.status_del_tv:
                orderAdapter.setStatusFilter(3);
                break;
        }

        refreshListAndCounts();
    }

    /**
     * Debounce: any pending refresh is removed before a new one is posted 1000 ms ahead, so a
     * burst of edits reloads once.
     */
    public void scheduleSearchRefresh() {
        if (refreshTask != null) {
            if(refreshHandler != null)
                refreshHandler.removeCallbacks(refreshTask);
        }

        refreshTask = new Runnable() {
            @Override
            public void run() {
                if (isAttached()) {
                    refreshListAndCounts();
                }
            }
        };

        if(refreshHandler != null)
            refreshHandler.postDelayed(refreshTask, 1000);
    }

    public void refreshListAndCounts() {
        // A direct refresh makes the pending debounced one redundant, so it is cancelled first.
        if (refreshTask != null) {
            if(refreshHandler != null) {
                refreshHandler.removeCallbacks(refreshTask);
                refreshTask = null;
            }
        }

        if (!isAttached())
            return;

        Logger.i("refreshListAndSetCount");

        // refreshData applies the adapter's filters, and the counts below are then taken from
        // getFilteredOrders.
        orderAdapter.refreshData();

        int allCount = 0;
        int waitCount = 0;
        int doingCount = 0;
        int finishCount = 0;
        int finishButPayedNullCount = 0;
        int delCount = 0;

        // Every filtered order counts toward All; one whose status is not 0, 1, 21, 2 or 3 counts
        // only there. E.g. statuses {0, 1, 1, 21, 5} give All 5, waiting 1, received 2, awaiting
        // transfer 1, finished 0, deleted 0.
        for (KitchenOrderMo o : orderAdapter.getFilteredOrders()) {
            allCount++;

            switch (o.getOperatingStatus()) {
                case 0:
                    waitCount++;
                    break;
                case 1:
                    doingCount++;
                    break;
                case 21:
                    finishButPayedNullCount++;
                    break;
                case 2:
                    finishCount++;
                    break;
                case 3:
                    delCount++;
                    break;
            }
        }

        status_all_tv.setText(getString(R.string.reservation_status_all, allCount));
        status_wait_receive_tv.setText(getString(R.string.reservation_status_wait_receive, waitCount));
        status_received_tv.setText(getString(R.string.reservation_status_received, doingCount));
        status_finished_wait_transfer_tv.setText(getString(R.string.reservation_status_finished_wait_transfer, finishButPayedNullCount));
        status_finished_tv.setText(getString(R.string.reservation_status_finished, finishCount));
        status_del_tv.setText(getString(R.string.reservation_status_del, delCount));
    }

    /**
     * With a non-empty list, shows a confirm tip naming the order count and the job (transfer for
     * type 2, produce otherwise). It attaches a listener holding a copy of the list. Otherwise it
     * only shows a toast.
     */
    public void showBatchJobConfirm(int jobType, List<KitchenOrderMo> orders) {
        if(CollectionUtil.isNotEmpty(orders)){
            DialogOperateTip dialogOperateTip = DialogOperateTip.create(getActivity());
            dialogOperateTip.show();

            String batchJobOpera = getString(R.string.batch_auto_produce);
            if(jobType == 2){
                batchJobOpera = getString(R.string.batch_auto_transfer);
            }

            dialogOperateTip.setInfo(
                    getString(R.string.batch_auto_opera_warn,  orders.size(), batchJobOpera));
            dialogOperateTip.setListener(new BatchJobConfirmListener(this, new ArrayList<>(orders), jobType));
        }
        else{
            toast(getString(R.string.batch_auto_job_order_null));
        }

    }

    /**
     * Returns the live list rather than a copy, so a caller that changes it changes the fragment's
     * selection.
     */
    public List<KitchenOrderMo> getSelectedOrders() {
        return selectedOrders;
    }
}
