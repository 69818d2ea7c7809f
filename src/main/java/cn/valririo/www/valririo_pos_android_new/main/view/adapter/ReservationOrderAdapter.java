/*
 * Binds reservation orders read from the local KitchenOrderDao into list rows, filling one of two
 * sets of views chosen by selectMode, and runs the actions on each row. A row's action depends on
 * the order's operating status. Status 0 is received by posting a production plan to the server,
 * with a cashier picked in a dialog when UserSession.hasReserve is set. Statuses 1 and 21 are
 * handed to the fragment's batch confirm with target status 1 or 2. The filter setters only store
 * values, which refreshData and getFilteredOrders read later. New, updated and invalidated orders
 * make the fragment schedule a search refresh, and printing posts an OrderData event on the bus.
 */
package cn.valririo.www.valririo_pos_android_new.main.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.db.KitchenOrderDao;
import app.dialog.LargeImageDialog;
import app.kds.CrossStorePrintFetcher;
import app.kds.OrderData;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.kdsV2Valririo.DateUtils;
import cn.valririo.www.mo.kdsV2Valririo.KitchenOrderEditState;
import cn.valririo.www.mo.kdsV2Valririo.KitchenOrderMo;
import cn.valririo.www.mo.kdsV2Valririo.KitchenProductItem;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import cn.valririo.www.valririo_pos_android_new.kds.BaseBakeOrderAdapter;
import cn.valririo.www.valririo_pos_android_new.kds.DialogOperateTip;
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack;
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest;
import cn.valririo.www.valririo_pos_android_new.main.v2.DialogCommonListSelector;
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.AppAppointmentResponseDTO;
import cn.valririo.www.valririo_pos_android_new.main.view.fragment.FunReservationFragment;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.ImageUtil;
import cn.valririo.www.util.MatchLogUtil;
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder;
import cn.valririo.www.vo.SdkCashier;

import com.android.volley.toolbox.NetworkImageView;

import api.ApiConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import session.UserSession;

/**
 * Rows come from mDatas, which the base adapter holds and refreshData rebuilds in place.
 */
public class ReservationOrderAdapter extends BaseBakeOrderAdapter {
    private Context context;
    private CrossStorePrintFetcher callback;
    /**
     * Read by convert on each bind: true fills the selection row views (index, checkbox, op
     * button), false fills the detailed row views.
     */
    private boolean selectMode = false;

    // 66 表示全部状态
    private int statusFilter = 66;
    /**
     * Creating-store name to match exactly against getStoreName; null disables this filter.
     */
    private String storeFilter;
    /**
     * Compared with the first 10 characters of an order's create datetime; null disables it.
     */
    private String dateFilter;
    /**
     * Compared with the first 10 characters of the reservation time; when non-null, refreshData
     * also sorts rows by reservation time.
     */
    private String reservationDate;
    /**
     * Pickup-store name to match exactly against getGetStoreName; null disables it.
     */
    private String pickupStoreFilter;
    /**
     * Substring searched in product names; null or empty disables it.
     */
    private String productKeyword;
    /**
     * Owns the selected-order list, the batch-status confirm and the delayed search refresh that
     * this adapter calls into.
     */
    private FunReservationFragment fragment;

    /**
     * currOrderStatus is passed only to the base adapter; this class filters by statusFilter
     * instead.
     */
    public ReservationOrderAdapter(Context context, List<KitchenOrderMo> mDatas, int currOrderStatus,
                                   CrossStorePrintFetcher callback, FunReservationFragment fragment) {
        super(context, mDatas, currOrderStatus);
        this.context = context;
        this.callback = callback;
        this.fragment = fragment;
    }

    @Override
    protected void convert(final ViewHolder mSpHolder, final KitchenOrderMo order, int position) {
        String createDateTime = order.getDatetime();
        String getStoreName = order.getGetStoreName();
        String reservationTime = DateUtils.dateStrFormat(order.getReservationTime(), "MM-dd HH:mm");
        String remark = order.getRemarks();
        String store = order.getStoreName();
        String customerName = order.getPickerName();
        // The picker's phone is preferred; the reservation phone is the fallback when the picker's
        // is empty.
        String customerTel = TextUtils.isEmpty(order.getPickerTel()) ? order.getReservationTel() : order.getPickerTel();
        String takeAddress = order.getTakeMsg();
        String finalStatusTxt = getStatusText(order);

        mSpHolder.setText(R.id.bake_sn_order_no_tv, order.getAppointmentOrderNO());
        if (selectMode) {
            mSpHolder.setVisible(R.id.check_iv, View.GONE);
            // The checkbox is shown only while filtering by status 1 or 21, the two statuses that
            // have a batch action.
            if (statusFilter == 1 || statusFilter == 21) {
                mSpHolder.setVisible(R.id.check_iv, View.VISIBLE);
            }
            //  选择模式
            mSpHolder.setText(R.id.no_tv, "" + (position + 1));
            mSpHolder.setText(R.id.order_status_tv, finalStatusTxt);
            mSpHolder.setText(R.id.bake_get_store_tv, getStoreName);
            mSpHolder.setText(R.id.bake_order_get_time_tv, reservationTime);
            mSpHolder.setText(R.id.bake_order_store_tv, store);
            mSpHolder.setText(R.id.remark_tv, remark);
            mSpHolder.setText(R.id.bake_customer_name_tv, customerName);
            mSpHolder.setText(R.id.bake_customer_tel_tv, customerTel);

            String str = "";
            List<KitchenProductItem> items = order.getProductItems();
            for (KitchenProductItem item : items) {
                str += item.getName() + " x" + item.getQty() + "\n";
            }
            // Drops the trailing newline left by the loop, so items A x2 and B x1 give "A x2\nB
            // x1".
            if (str.length() > 0) {
                str = str.substring(0, str.length() - 1);
            }
            mSpHolder.setText(R.id.product_tv, str);
            // 操作按钮
            TextView operateTv = mSpHolder.getTextView(R.id.opera_tv);
            bindOperateButton(operateTv, order);

            // Highlights the row when the fragment's selection list contains this order (by
            // equals).
            mSpHolder.getConvertView().setActivated(fragment.getSelectedOrders().contains(order));
        } else {
            //  普通列表
            mSpHolder.setVisible(R.id.change_order_status_tv, order.getIsEditReservationOrder() == 1);
            // 时间信息
            String prefix = order.getTakeType() == 1 ? "配送：" : "取货: ";
            mSpHolder.setText(R.id.bake_order_get_time_tv, prefix + reservationTime);
            mSpHolder.setText(R.id.create_date_time_tv, context.getString(R.string.order_create_date_time_str) + DateUtils.dateStrFormat(createDateTime, "MM-dd HH:mm"));
            // 备注和门店信息
            mSpHolder.setText(R.id.bake_remark_tv, context.getString(R.string.order_remake_str) + remark);
            mSpHolder.setText(R.id.bake_order_store_tv, context.getString(R.string.order_store_str) + store);
            mSpHolder.setText(R.id.bake_get_store_tv, context.getString(R.string.order_get_store_str) + getStoreName);

            mSpHolder.setText(R.id.bake_customer_tel_tv, context.getString(R.string.order_get_tel_str) + customerTel);

            // 地址处理
            String address = "";
            // For takeType values other than 0 and 1 the address stays empty.
            if (order.getTakeType() == 0) {
                address = "到店自取：" + takeAddress;
                mSpHolder.setVisible(R.id.bake_get_store_tv, View.VISIBLE);
            } else if (order.getTakeType() == 1) {
                address = "配送：" + takeAddress;
                mSpHolder.setVisible(R.id.bake_get_store_tv, View.GONE);
            }
            mSpHolder.setText(R.id.pickup_address_tv, address);
            // 金额
            if (order.getRealAmount() != null) {
                mSpHolder.setText(R.id.bake_amount_tv, context.getString(R.string.order_amount_str) + order.getRealAmount());
                mSpHolder.setVisible(R.id.bake_amount_tv, View.VISIBLE);
            } else {
                mSpHolder.setVisible(R.id.bake_amount_tv, View.GONE);
            }
            // 编辑状态
            setEditStateActivated(order, mSpHolder);

            // 商品列表
            bindProductItems((LinearLayout) mSpHolder.getView(R.id.product_ll), order);

            mSpHolder.setText(R.id.bake_order_operate_tv, finalStatusTxt);
            mSpHolder.setOnClickListener(R.id.bake_order_operate_tv, view -> onOperateClick(order, view));

            // The printed-count label appears only after at least one receipt print.
            mSpHolder.setVisible(R.id.print_count_tv, order.getReceiptPrintCount() > 0);
            if (order.getReceiptPrintCount() > 0) {
                mSpHolder.setText(R.id.print_count_tv, context.getString(R.string.reservation_print_count_already, order.getReceiptPrintCount()));
            }
            // Manual printing is offered only for statuses 1 and 2.
            mSpHolder.setVisible(R.id.print_operate_ll, order.getOperatingStatus() == 1 || order.getOperatingStatus() == 2);
            mSpHolder.setOnClickListener(R.id.print_operate_ll, view -> printOrder(order, view));
        }
    }

    /**
     * Debounced against fast clicks. Status 0 receives; 1 and 21 open the batch confirm for target
     * 1 and 2. Other statuses do nothing. Only one branch runs per click, because receiving
     * changes the status later, in the request callback.
     */
    private void onOperateClick(KitchenOrderMo order, View v) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        //  接收
        if (order.getOperatingStatus() == 0) {
            receiveOrder(order);
        }
        // 待制作
        if (order.getOperatingStatus() == 1) {
           changeStatus(1, order);
        }
        // 制作完成 待转接
        if (order.getOperatingStatus() == 21) {
            changeStatus(2, order);
        }
    }

    /**
     * Type 0 is not gated by any auto-print setting in printOrders, so a manual print always posts
     * the event.
     */
    private void printOrder(KitchenOrderMo order, View v) {
        printOrders(Arrays.asList(order), 0);
    }

    private void showProductImages(ArrayList<String> urls, View view) {
        // Opens a dialog that shows all image URLs collected for one product.
        LargeImageDialog largeImageDialog = LargeImageDialog.LargeImageDialogFactory.create(context);
        largeImageDialog.setImageUrls(urls);
        largeImageDialog.show();
    }

    private void setEditStateActivated(KitchenOrderMo order, ViewHolder mSpHolder) {
        // Marks the order number, remark and address views as activated when the matching field is
        // in edit state.
        KitchenOrderEditState state = order.getKitchenOrderEditState();
        mSpHolder.setActivated(R.id.bake_sn_order_no_tv, state.isAppointmentOrderNoEditState());
        mSpHolder.setActivated(R.id.bake_remark_tv, state.isRemarkEditState());
        mSpHolder.setActivated(R.id.pickup_address_tv, state.isTakeMsgEditState());
    }

    private void bindOperateButton(TextView operateTv, KitchenOrderMo order) {
        // The listener is cleared first so a recycled view never keeps the action of a previous
        // order; statuses other than 0, 1 and 21 show the null_str text with no click action.
        String finalStatusTxt = context.getString(R.string.null_str);
        operateTv.setOnClickListener(null);
        switch (order.getOperatingStatus()) {
            case 0:
                finalStatusTxt = context.getString(R.string.reservation_order_receive);
                operateTv.setOnClickListener(v -> onReceiveClick(order, v));
                break;
            case 1:
                finalStatusTxt = context.getString(R.string.reservation_order_produce);
                operateTv.setOnClickListener(v -> onProduceClick(order, v));
                break;
            case 21:
                finalStatusTxt = context.getString(R.string.reservation_order_transfer);
                operateTv.setOnClickListener(v -> onTransferClick(order, v));
                break;
        }
        operateTv.setText(finalStatusTxt);
    }

    private void onReceiveClick(KitchenOrderMo order, View view) {
        receiveOrder(order);
    }

    private void onProduceClick(KitchenOrderMo order, View view) {
        changeStatus(1, order);
    }

    private void onTransferClick(KitchenOrderMo order, View view) {
        changeStatus(2, order);
    }

    /**
     * With reservations enabled the cashier list is requested and the plan is created in its
     * callback; otherwise the plan is created without a cashier.
     */
    private void receiveOrder(KitchenOrderMo order) {
        if (UserSession.hasReserve) {
            DialogCommonListSelector.Companion.create(context)
                    .requestCashiers(it -> receiveWithCashier(order, it));
        } else {
            createProductPlan(order, null);
        }
    }

    private void bindProductItems(LinearLayout productContent, KitchenOrderMo order) {
        List<KitchenProductItem> items = order.getProductItems();
        // Rows are rebuilt from scratch on every bind, so rows from a recycled order cannot
        // remain.
        productContent.removeAllViews();
        if (CollectionUtil.isNotEmpty(items)) {
            for (int j = 0; j < items.size(); j++) {
                KitchenProductItem item = items.get(j);
                LayoutInflater mInflater = LayoutInflater.from(context);
                LinearLayout row = (LinearLayout) mInflater.inflate(R.layout.item_bake_product, null);
                NetworkImageView img = row.findViewById(R.id.img_iv);
                TextView name = row.findViewById(R.id.bake_product_tv);
                TextView qty = row.findViewById(R.id.product_qty_tv);
                TextView attr = row.findViewById(R.id.product_remark_tv);

                // The default image and a null listener reset what a previous binding may have
                // set.
                img.setDefaultImageResId(R.drawable.bake_product_default_img);
                img.setOnClickListener(null);
                String mainImageUrl = item.getProductImgPath();
                ArrayList<String> images = new ArrayList<>();
                if (!TextUtils.isEmpty(mainImageUrl)) {
                    // The main image path is relative, so the configured image base URL is
                    // prepended before display and before adding it to the list.
                    mainImageUrl = ApiConfig.getImageBaseUrl() + mainImageUrl;
                    img.setImageUrl(ImageUtil.getFullPath(mainImageUrl), ManagerApp.getImageLoader());
                    images.add(mainImageUrl);
                }
                // A custom image overrides the displayed main image, and custom images go to the
                // front of the list, so main M with customs C1 and C2 gives [C1, C2, M].
                if (CollectionUtil.isNotEmpty(item.getCustomImages())) {
                    img.setImageUrl(ImageUtil.getFullPath(item.getCustomImages().get(0)), ManagerApp.getImageLoader());
                    images.addAll(0, item.getCustomImages());
                }
                if (CollectionUtil.isNotEmpty(images)) {
                    img.setOnClickListener(v -> showProductImages(images, v));
                }
                name.setText(item.getName());
                qty.setText("x" + item.getQty());
                attr.setText(item.getRemarksAndAttributes());
                attr.setVisibility(TextUtils.isEmpty(item.getRemarksAndAttributes()) ? View.GONE : View.VISIBLE);
                productContent.addView(row);
                // Dividers go only between rows, so 3 items produce 3 rows and 2 dividers.
                if (j < items.size() - 1) {
                    LinearLayout divide = (LinearLayout) mInflater.inflate(R.layout.divide_line_horizontal_common, null);
                    productContent.addView(divide);
                }
            }
        }
    }

    private void createProductPlan(KitchenOrderMo order, SdkCashier sdkCashier) {
        // An appointment uid above 0 selects the by-uid endpoint; otherwise a non-empty web order
        // number selects the by-order-number endpoint.
        String path = null;
        if (order.getAppointmentUid() > 0) {
            path = "/cloud-erp/appointment/createProductPlanByUid";
        } else if (!TextUtils.isEmpty(order.getWebOrderNo())) {
            path = "/cloud-erp/productOrder/createProductPlanByOrderNo";
        }

        HashMap<String, String> params = new HashMap<>();
        // uid and appointmentUid carry the same value; cashierUid is added only when a cashier was
        // picked.
        params.put("uid", "" + order.getAppointmentUid());
        params.put("webOrderNo", order.getWebOrderNo());
        params.put("account", "" + order.getAccount());
        params.put("appointmentUid", "" + order.getAppointmentUid());
        params.put("crossStoreFromUserId", "" + order.getCrossStoreFromUserId());
        params.put("crossStorePrintInfoUid", "" + order.getCrossStorePrintInfoUid());
        if (sdkCashier != null) {
            params.put("cashierUid", "" + sdkCashier.getUid());
        }
        HttpRequest.getInstance().request(((BaseActivity) context), path, params, new HttpCallBack<AppAppointmentResponseDTO>() {
            @Override
            public void onSuccess(AppAppointmentResponseDTO pojo) {
                order.setOperatingStatus(1);
                if (pojo != null) {
                    order.setAppointmentOrderNO(pojo.getOrderNo());
                }
                KitchenOrderDao.getInstance().update(order);
                ReservationOrderAdapter.this.onOrderUpdated(order);
                List<KitchenOrderMo> orders = Arrays.asList(order);
                ReservationOrderAdapter.this.printOrders(orders, 1);
            }

            @Override
            public void onFail(String errorMsg) {
            }
        }, context.getString(R.string.order_receive_ing));
    }

    /**
     * A single order is wrapped in a list so one-row actions reuse the fragment's batch confirm
     * flow.
     */
    private void changeStatus(int status, KitchenOrderMo order) {
        List<KitchenOrderMo> orders = Arrays.asList(order);
        fragment.showBatchJobConfirm(status, orders);
    }

    private void receiveWithCashier(KitchenOrderMo order, SdkCashier sdkCashier) {
        createProductPlan(order, sdkCashier);
    }

    /**
     * Maps the operating status to display text; any status not listed gives an empty string.
     */
    private String getStatusText(KitchenOrderMo order) {
        String status = "";
        switch (order.getOperatingStatus()) {
            case 0:
                status = context.getString(R.string.order_btn_receive);
                break;
            case 21:
                status = context.getString(R.string.reservation_finish_wait_transfer);
                break;
            case 3:
                status = context.getString(R.string.reservation_invalid);
                break;
            case 2:
                status = context.getString(R.string.reservation_finish);
                break;
            case 1:
                status = context.getString(R.string.reservation_received);
                break;
        }
        return status;
    }

    @Override
    public void onNewOrder(KitchenOrderMo newOrder) {
        // The refresh is scheduled before the throttle check, so each new order refreshes the list
        // even when no voice prompt is spoken.
        fragment.scheduleSearchRefresh();
        // At most one voice prompt per 3000 ms under the "speechSynthesis" key, so a burst of new
        // orders is announced once.
        if (ClickUtil.isRepeatedWithin("speechSynthesis", 3000)) {
            return;
        }
        MatchLogUtil.speak(context, context.getString(R.string.reservation_order_wait_make));
    }

    @Override
    public void printOrders(List<KitchenOrderMo> changedOrders, int type) {
        if (type == 1) {
            if (!UserSession.autoPrintOnReceive) {
                return;
            }
        }
        if (type == 2) {
            if (!UserSession.autoPrintOnTransfer) {
                return;
            }
        }
        OrderData orderEvent = new OrderData(6668);
        orderEvent.setKitchenOrders(changedOrders);
        BusProvider.getInstance().post(orderEvent);
    }

    @Override
    public void onOrderInvalidated(KitchenOrderMo removedOrder) {
        removedOrder.setOperatingStatus(3);
        KitchenOrderDao.getInstance().update(removedOrder);
        fragment.scheduleSearchRefresh();
        String msg = context.getString(R.string.reservation_invalidated_confirm, removedOrder.getStoreName());
        DialogOperateTip operateTip = DialogOperateTip.create(context);
        // The dialog is shown before its text is set; the same message, including the store name,
        // is also spoken.
        operateTip.show();
        operateTip.setInfo(msg);
        MatchLogUtil.speak(context, msg);
    }

    @Override
    public void onOrderUpdated(KitchenOrderMo order) {
        fragment.scheduleSearchRefresh();
    }

    /**
     * Reloads rows from the DAO on every call instead of updating them incrementally. The caller
     * must set filters first.
     */
    public void refreshData() {
        mDatas.clear();
        List<KitchenOrderMo> all;
        // 66 loads every order; any other value loads only orders with that operating status.
        if (statusFilter == 66) {
            all = KitchenOrderDao.getInstance().getAll();
        } else {
            all = KitchenOrderDao.getInstance().getByOperatingStatus(statusFilter);
        }
        List<KitchenOrderMo> list = filterOrders(all);
        mDatas.addAll(list);
        if (this.reservationDate != null) {
            // Reservation times are compared as strings, in ascending order; without a reservation
            // date the DAO order is kept.
            Collections.sort(mDatas, (it1, it2) -> it1.getReservationTime().compareTo(it2.getReservationTime()));
        }
        notifyDataSetChanged();

    }

    /**
     * First applies the date and store filters, then the product keyword. The parameter shadows
     * the field of the same name, so only the passed list is read.
     */
    public List<KitchenOrderMo> filterOrders(List<KitchenOrderMo> mDatas) {
        List<KitchenOrderMo> filterOrders = new ArrayList<>();
        for (KitchenOrderMo mData : mDatas) {
            // With all four field filters null, each order passes the first stage at once; the
            // keyword stage still applies.
            boolean hit = this.dateFilter == null && this.reservationDate == null && storeFilter == null && pickupStoreFilter == null;
            if (hit) {
                filterOrders.add(mData);
                continue;
            }
            // An order with an empty reservation time is not excluded by reservationDate; dates
            // are compared on the first 10 characters only.
            if (this.dateFilter != null && !mData.getDatetime().substring(0, 10).equals(this.dateFilter)
                    || reservationDate != null && !TextUtils.isEmpty(mData.getReservationTime()) && !mData.getReservationTime().substring(0, 10).equals(reservationDate)
            ) {
                continue;
            }
            if (storeFilter != null && !mData.getStoreName().equals(storeFilter)) {
                continue;
            }
            if (pickupStoreFilter != null && !mData.getGetStoreName().equals(pickupStoreFilter)) {
                continue;
            }
            filterOrders.add(mData);
        }
        List<KitchenOrderMo> finalOrders = new ArrayList<>();
        if (!TextUtils.isEmpty(productKeyword)) {
            for (KitchenOrderMo it : filterOrders) {
                // Name matching is a case-sensitive substring test. break adds each order at most
                // once, even when several of its products match.
                for (KitchenProductItem item : it.getProductItems()) {
                    if (item.getName().contains(productKeyword)) {
                        finalOrders.add(it);
                        break;
                    }
                }
            }
        } else {
            finalOrders.addAll(filterOrders);
        }
        return finalOrders;
    }

    /**
     * Like the other setters, this only stores the value; rows change on the next refreshData.
     */
    public void setStoreFilter(String storeFilter) {
        this.storeFilter = storeFilter;
    }

    /**
     * Pass 66 for every status; other values are passed to getByOperatingStatus as they are.
     */
    public void setStatusFilter(int statusFilter) {
        this.statusFilter = statusFilter;
    }

    /**
     * Bound rows keep their old views until the adapter rebinds them.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public String getStoreFilter() {
        return storeFilter;
    }

    /**
     * Starts from every stored order and ignores statusFilter. The result is not sorted, so it can
     * differ from the rows shown under a status filter.
     */
    public List<KitchenOrderMo> getFilteredOrders() {
        List<KitchenOrderMo> all = KitchenOrderDao.getInstance().getAll();
        return filterOrders(all);
    }

    public String getProductKeyword() {
        return productKeyword;
    }

    public String getPickupStoreFilter() {
        return pickupStoreFilter;
    }

    public String getReservationDate() {
        return reservationDate;
    }

    public String getDateFilter() {
        return dateFilter;
    }

    public void setDateFilter(String dateFilter) {
        this.dateFilter = dateFilter;
    }

    public void setReservationDate(String reservationDate) {
        this.reservationDate = reservationDate;
    }

    public void setPickupStoreFilter(String pickupStoreFilter) {
        this.pickupStoreFilter = pickupStoreFilter;
    }

    public void setProductKeyword(String productKeyword) {
        this.productKeyword = productKeyword;
    }

}
