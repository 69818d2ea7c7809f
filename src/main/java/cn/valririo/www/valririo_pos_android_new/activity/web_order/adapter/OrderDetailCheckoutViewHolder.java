package cn.valririo.www.valririo_pos_android_new.activity.web_order.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import api.ApiConfig;
import api.ApiRequest;
import app.bridge.OrderSourceUtils;
import app.config.AppHelper;
import app.config.RamStatic;
import butterknife.ButterKnife;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;
import cn.valririo.www.valririo_pos_android_new.view.expandablerecyclerview.ChildViewHolder;
import cn.valririo.www.vo.DeliverOrderCancelReason;
import cn.valririo.www.vo.web_order.ProductOrderAndItems;
import http.ApiCallback;
import order.OrderChild;

/**
 * The checkout row of a web order's detail: its remark, quantity and amounts, payment, source, and its delivery
 * (platform, logistics order and progress), with the cancel-delivery action. The views are bound by
 * OrderDetailCheckoutViewHolder_ViewBinding.
 */
public class OrderDetailCheckoutViewHolder extends ChildViewHolder {
    View itemDecorationView;
    TextView remarkStrTv;
    TextView totalQtyTv;
    TextView originalAmountTv;
    TextView discountTv;
    TextView amountTv;
    TextView payTypeTv;
    TextView payTotalTv;
    TextView orderCancelTv;
    TextView orderReceiveTv;
    TextView orderKdsTv;
    TextView orderDeliveryTv;
    TextView orderCheckoutTv;
    TextView sourcekeyTv;
    TextView deliveryPlatformTv;
    TextView deliveryOrderNoTv;
    TextView orderReprintTv;
    TextView typeDeliverTv;
    TextView checkoutDeliverTv;
    TextView payDeliverTv;
    TextView takeDeliverTv;
    TextView successDeliverTv;
    View lineDivider;
    LinearLayout llDeliver;
    ImageView ivAllow1;
    ImageView ivAllow2;
    ImageView ivAllow3;
    LinearLayout llCheckoutDeliver;
    LinearLayout llReceiveDeliver;
    LinearLayout llTakeDeliver;
    LinearLayout llDeliverSuccess;
    TextView failDeliverTv;
    TextView redeliverTv;
    LinearLayout llDeliverCancel;
    TextView cancelDeliverTv;
    TextView deliverInfoTv;
    LinearLayout vallaDorLL;
    TextView vallaDorTv;
    ImageView vallaDorIv;
    LinearLayout orderkdsLl;
    ImageView orderKdsIv;
    TextView wxTakeFoodNoticeTv;
    LinearLayout invoicedLl;
    TextView invoicedTypeTv;
    TextView invoiceInfoTv;
    TextView takeOutMealCompleteTv;

    final BaseFragment fragment;
    /** The order the row shows; the subject of the row's delivery requests. */
    ProductOrderAndItems context;
    /** The same order, whose record the row changes and stores. */
    ProductOrderAndItems order;

    public OrderDetailCheckoutViewHolder(BaseFragment fragment, @NonNull View itemView) {
        super(itemView);
        this.fragment = fragment;
        ButterKnife.bind(this, itemView);
        cancelDeliverTv.setOnClickListener(v -> requestCancelReasons(false));
        orderCheckoutTv.setOnClickListener(v -> checkout());
    }

    public void bind(OrderChild orderChild) {
        order = orderChild.getOrder();
        context = order;
        refreshView();
    }

    /** Shows the order's amounts, source and delivery again from the order. */
    void refreshView() {
        if (order == null) {
            return;
        }
        remarkStrTv.setText(order.getComment() == null ? "" : order.getComment());
        totalQtyTv.setText(DecimalUtil.format(order.getTotalQuantity()));
        originalAmountTv.setText(AppHelper.currencySymbol + DecimalUtil.format(order.getOriginalPrice()));
        discountTv.setText(AppHelper.currencySymbol + DecimalUtil.format(order.getDiscount()));
        amountTv.setText(AppHelper.currencySymbol + DecimalUtil.format(order.getTotalAmount()));
        payTypeTv.setText(order.getPaymentMethod() == null ? "" : order.getPaymentMethod());
        payTotalTv.setText(AppHelper.currencySymbol + DecimalUtil.format(order.getTotalAmount() == null ? BigDecimal.ZERO : order.getTotalAmount()));
        sourcekeyTv.setText(order.getOrderSourceKey() == null ? "" : order.getOrderSourceKey());
        // The delivery block shows while a platform delivery (a logistics order) is attached to the order.
        boolean hasDelivery = order.getLogisticsOrderUid() != 0 && !TextUtils.isEmpty(order.getLogisticsPlatform());
        llDeliver.setVisibility(hasDelivery ? View.VISIBLE : View.GONE);
        if (hasDelivery) {
            deliveryPlatformTv.setText(order.getLogisticsPlatform());
            deliveryOrderNoTv.setText(String.valueOf(order.getLogisticsOrderUid()));
        }
        updateDeliverState(order.getState());
        updateCheckoutState(order.getState());
    }

    /** The delivery progress: a cancelled delivery (-1) offers a new delivery; a delivery under way (101) may be cancelled. */
    void updateDeliverState(int state) {
        boolean cancelled = state == -1;
        failDeliverTv.setVisibility(cancelled ? View.VISIBLE : View.GONE);
        redeliverTv.setVisibility(cancelled ? View.VISIBLE : View.GONE);
        llDeliverCancel.setVisibility(state == 101 ? View.VISIBLE : View.GONE);
        llDeliverSuccess.setVisibility(state == 3 || state == 4 ? View.VISIBLE : View.GONE);
    }

    /** The checkout action shows while the order waits for checkout (state 2). */
    void updateCheckoutState(int state) {
        orderCheckoutTv.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * The order checked out by hand at the till (one the automatic checkout leaves, WebOrderAutoDispatcher): its lines
     * come into the sale as a hung order taken back does, the sale keeps the order for its ticket (PayFragment), and the
     * web orders close on the sale.
     */
    void checkout() {
        OrderSourceUtils.prepareCheckout(order);
        RamStatic.PosSession.addProducts(OrderSourceUtils.toProducts(order));
        RamStatic.PosSession.sellingData.outerOrder = order;
        fragment.getParentFragmentManager().popBackStack();
    }

    /**
     * Asks the server for the delivery platform's cancel reasons; the reply opens the reason picker, and the chosen
     * reason cancels the delivery. closeDeliver: on success the whole delivery block closes instead of showing the
     * cancelled state.
     */
    void requestCancelReasons(boolean closeDeliver) {
        if (order == null) {
            return;
        }
        fragment.showLoading();
        String url = ApiConfig.joinUrl(ApiConfig.posServiceUrl, "pos/v1/logisticsOrder/queryCancelReasons");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("logisticsOrderUid", order.getLogisticsOrderUid());
        params.put("logisticsPlatform", order.getLogisticsPlatform());
        ManagerApp.getRequestQueue().add(new ApiRequest<>(url, params, DeliverOrderCancelReason[].class, 0,
                new CancelDeliverCallback(this, closeDeliver)));
    }

    /** Hears the server's answer to an order change; refresh: show the order again when it succeeded. */
    class StatusNotifier implements ApiCallback {
        private final boolean refresh;

        StatusNotifier(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        public void success(ApiRespondData respondData) {
            if (respondData.isSuccess()) {
                if (refresh) {
                    refreshView();
                }
            } else {
                error(respondData);
            }
        }

        @Override
        public void error(ApiRespondData respondData) {
            String[] messages = respondData.getMessages();
            if (messages != null && messages.length > 0) {
                ManagerApp.getInstance().showToast(messages[0]);
            }
        }
    }
}
