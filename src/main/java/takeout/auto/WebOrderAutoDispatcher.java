/*
 * Runs as a worker thread that takes web orders from a shared blocking queue one at a time and
 * drives each one through automatic steps chosen by its integer state: confirm receipt, accept,
 * kitchen print, delivery (a shipping call or a third-party logistics order) and checkout. Each
 * step blocks on a Volley RequestFuture. On success, handleStateUpdate stores the returned state,
 * posts a bus event and calls processOrder again, so one queue take can chain several steps;
 * failures go to handleFailure and null replies end in logSkip. Settings switches gate each step,
 * orders outside their allowed time go back on the queue, and toasts and RefreshEvents are posted
 * to the main-thread handler. settleTillSale reuses only the settle path.
 */
package takeout.auto;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import api.ApiConfig;
import app.http.FutureApiRequest;
import api.ApiRequest;
import app.bridge.OrderSourceUtils;
import log.Logger;
import manager.TvMarkSender;
import app.config.AppConfig;
import app.config.PrinterConfig;
import app.config.RamStatic;
import app.db.ProductSnDao;
import app.db.TakeoutOrderDao;
import app.db.TicketCustomerDao;
import app.debuglog.DebugLog;
import app.oplog.PlatformLogHelper;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.hardware.printer.oject.TicketReceiptPrinter;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.mo.TicketCustomer;
import cn.valririo.www.mo.kdsV2Valririo.TvMarkVo;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.RefreshEvent;
import cn.valririo.www.otto.TakeOutOrderAutoEvent;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.vo.OrderStateResult;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkTakeoutOrderExt;
import cn.valririo.www.vo.TakeoutDeliverOrder;
import cn.valririo.www.vo.web_order.Item;
import cn.valririo.www.vo.web_order.ProductOrderAddItem;
import cn.valririo.www.vo.web_order.ProductOrderAndItems;
import cn.valririo.www.vo.web_order.ProductOrderInfo;
import cn.valririo.www.vo.web_order.ProductOrderTakeAwayInfo;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;

import app.vallador.OperateLogHelper;
import app.vallador.SettingsStore;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网单一键处理自动化线程。
 * <p>
 * 负责顺序消费网单队列，并依次完成：
 * 1. 一键接单 / 一键确认收到
 * 2. 一键收银
 * 3. 一键配送
 */
public class WebOrderAutoDispatcher extends Thread {
    /**
     * Whatever enqueues orders shares this queue. run() blocks on take(), and processOrder puts an
     * order back when its delivery or kitchen-print window is not open, so it comes round again
     * after the orders already queued. It is null for the instance built by settleTillSale, which
     * never reaches those paths.
     */
    private LinkedBlockingQueue<ProductOrderAndItems> pendingQueue;
    /**
     * Holds the order last taken in run(). Case 1 prints the accept receipt and builds the TV mark
     * from this field, and getCurrentItems hands it to callers.
     */
    private ProductOrderAndItems currentItems;
    /**
     * Volatile so that the flag written by shutdown() on another thread is seen by run() inside
     * its InterruptedException handler.
     */
    private volatile boolean stopped = false;

    /**
     * Holds what deepCopy() returned for the cashier logged in at construction, or null if no
     * cashier was logged in then. checkoutAndPrint passes it to createTicket.
     */
    private SdkCashier loginCashier;
    /**
     * Order number of the last order this instance sent to checkout. handleStateUpdate refuses a
     * second checkout only when the same number arrives twice in a row: A then A skips the second,
     * while A, B, A checks out all three.
     */
    private String lastOrderNo;
    /**
     * Set for an order the till's own sale checked out: settling it makes no second ticket.
     */
    private boolean tillSale;

    public WebOrderAutoDispatcher(LinkedBlockingQueue<ProductOrderAndItems> pendingQueue) {
        this.pendingQueue = pendingQueue;
        // Reads the global cashier data only; the queue is stored as given and may be null.
        if (RamStatic.cashierData != null && RamStatic.cashierData.getLoginCashier() != null) {
            loginCashier = RamStatic.cashierData.getLoginCashier().deepCopy();
        }
    }

    /**
     * Parses the raw reply's "result" string as SdkTakeoutOrderExt, stamps it with the order's
     * current state and saves it through OrderSourceUtils; a reply without "result" changes
     * nothing. In processOrder's case 1 this runs before handleStateUpdate, so the saved state is
     * still the pre-accept state. JSON errors are rethrown unchecked.
     */
    public static void applyOrderResult(ProductOrderAndItems items, ApiRespondData<OrderStateResult> respondData) {
        try {
            JSONObject jsonObject = respondData.getRawJson();
            if (jsonObject.has("result")) {
                String result = jsonObject.getString("result");
                DebugLog.info("result = " + result);
                SdkTakeoutOrderExt ext = GsonUtil.getGson().fromJson(result, SdkTakeoutOrderExt.class);
                ext.setState(items.getState());
                OrderSourceUtils.saveTakeoutOrderExt(ext);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns true when the third-party delivery was cancelled by hand. It checks the in-memory
     * order first, then the stored row found by order number, since the queued object can lag
     * behind the database.
     */
    private boolean skipIfCancelledByUser(ProductOrderAndItems items) {
        if (isLogisticsCancelled(items)) {
            logSkip(items, "已手动取消第三方配送，停止一键接单后续自动配送流程");
            return true;
        }

        ProductOrderAndItems local = TakeoutOrderDao.getInstance().findByOrderNo(items.getOrderNo());
        if (isLogisticsCancelled(local)) {
            // Only the stored copy shows the cancellation here, so its state and logistics fields
            // are copied onto items; the skip log then reports the cancelled values.
            items.setState(local.getState());
            items.setLogisticsOrderUid(local.getLogisticsOrderUid());
            items.setLogisticsOrderType(local.getLogisticsOrderType());
            items.setLogisticsPlatform(local.getLogisticsPlatform());
            logSkip(items, "本地订单已手动取消第三方配送，停止一键接单后续自动配送流程");
            return true;
        }

        return false;
    }

    /**
     * Books a third-party logistics order for items. On a success reply, applyDeliveryResult moves
     * the order to state 101. On a failure reply, the messages are logged and the first one is
     * toasted. A null reply, from an empty order number or a failed request, only logs a skip.
     */
    private void pushPlatformDelivery(final ProductOrderAndItems items) {
        // The uid is made locally before the request, so the same value goes to the server and, on
        // success, into the stored order.
        final long logisticsOrderUid = DecimalUtil.generateUid();
        ApiRespondData<TakeoutDeliverOrder> apiRespondData = requestAddLogistics(items, logisticsOrderUid, items.getCargoType());

        if (apiRespondData != null) {
            if (apiRespondData.isSuccess()) {
                PlatformLogHelper.logDispatchResult(items.getOrderNo(), items.getId(), null, "success", "auto_task", items.getOrderSource(), items.getState(), 101, "平台配送下单成功", null);
                applyDeliveryResult(items, logisticsOrderUid, apiRespondData);
            } else {
                PlatformLogHelper.logDispatchResult(items.getOrderNo(), items.getId(), null, "fail", "auto_task", items.getOrderSource(), items.getState(), null, "平台配送下单失败", PlatformLogHelper.joinMessages(apiRespondData.getMessages()));
                DebugLog.debug("chl", "data status ==== " + apiRespondData.getStatus());

                final String[] msgs = apiRespondData.getMessages();
                if (msgs != null && msgs.length > 0) {
                    // Toasts have to be shown on the main thread, so the first server message is
                    // posted to the app handler; msgs is final so the Runnable can capture it.
                    ManagerApp.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ManagerApp.getInstance().showToast(msgs[0]);
                        }
                    });
                }
            }
        } else {
            logSkip(items, "平台配送下单接口返回空，流程暂停");
        }
    }

    /**
     * Settles a web order that the till's own sale checked out, as 一键收银 does but without its ticket. Blocks on
     * the request: call it off the main thread.
     */
    public static void settleTillSale(ProductOrderAndItems items) {
        // A throwaway instance with no queue. Only the settle path runs here, and with
        // settledStatus true handleStateUpdate never calls processOrder, so the null queue is not
        // touched. Its lastOrderNo starts null, so the repeat guard never blocks this call.
        WebOrderAutoDispatcher dispatcher = new WebOrderAutoDispatcher(null);
        // With tillSale set, checkoutAndPrint returns at once, so both a success and an
        // already-completed failure reply update state without building or printing a ticket.
        dispatcher.tillSale = true;
        ApiRespondData<OrderStateResult> stateRespondData = dispatcher.requestComplete(items.getOrderNo());
        // A null reply (empty order number or failed request) is dropped silently here. A failure
        // reply goes to handleFailure with handleResult true, so a returned state of 4 is still
        // applied.
        if (stateRespondData != null && stateRespondData.isSuccess()) {
            dispatcher.handleStateUpdate(items, stateRespondData, false, true);
        } else if (stateRespondData != null) {
            dispatcher.handleFailure(items, stateRespondData, true);
        }
    }

    /**
     * Applies a successful state change: the returned state goes to the database and to items, and
     * a TakeOutOrderAutoEvent is posted. The two flags then pick the follow-up: refresh the
     * dispatched ticket after a shipping call, or handle checkout after a complete call. When
     * settledStatus is false it re-enters processOrder with the new state, so confirming receipt
     * (0) leads straight into the state-1 accept step on the same thread. Expects a non-null
     * result in the reply.
     */
    private void handleStateUpdate(ProductOrderAndItems items, ApiRespondData<OrderStateResult> apiRespondData, boolean processingTicket, boolean settledStatus) {
        OrderStateResult result = apiRespondData.getResult();
        long itemId = items.getId();
        int newStatus = result.getState();
        TakeoutOrderDao.getInstance().updateState(itemId, newStatus);

        items.setState(newStatus);
        postEvent(new TakeOutOrderAutoEvent(items.getOrderNo(), newStatus));

        if (processingTicket) {
            refreshTicketIfNeeded(items);
        } else if (settledStatus) {
            // A checkState value of 0 sends the order to local checkout; any other value only
            // shows the checked-out toast.
            boolean checkResult = PendingOrderRelatedDao.checkState(apiRespondData.isSuccess(), result) == 0;
            if (checkResult) {
                // Returns before notifyStateChanged as well. A repeated order number still gets
                // its state stored and its event posted, but neither a ticket nor a state-change
                // notification.
                if (lastOrderNo != null && lastOrderNo.equals(items.getOrderNo())) {
                    Logger.getInstance().log("一键接单收银遇到连续相同订单，orderNo=", items.getOrderNo());
                    return;
                }

                lastOrderNo = items.getOrderNo();
                // prepareCheckout is applied to items before checkoutAndPrint builds the ticket
                // from them.
                OrderSourceUtils.prepareCheckout(items);
                checkoutAndPrint(items);
            } else {
                ManagerApp.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        showCheckedOutToast();
                    }
                });
            }

            // Runs after either checkout outcome, passing the delivery type and the new state to
            // OrderSourceUtils.
            OrderSourceUtils.notifyStateChanged(items.getDeliveryType(), newStatus, items.getOrderNo());
        }

        // A completion (settledStatus true) ends the chain; every other success continues with the
        // next automatic step. SystemClock.sleep does not throw on interrupt, so the 100 ms pause
        // always completes.
        if (!settledStatus) {
            SystemClock.sleep(100);
            processOrder(items);
        }
    }

    /**
     * Like requestShipping and requestReceived, returns null for an empty order number, which
     * callers log as a paused flow; otherwise it posts to the order-service path through
     * postOrderState.
     */
    private ApiRespondData<OrderStateResult> requestComplete(final String orderNo) {
        String url = ApiConfig.orderServiceUrl;
        if (!TextUtils.isEmpty(orderNo)) {
            return postOrderState(url + "orderService/orderComplete", orderNo);
        }
        return null;
    }

    private ApiRespondData<OrderStateResult> requestShipping(final String orderNo) {
        String url = ApiConfig.orderServiceUrl;
        if (!TextUtils.isEmpty(orderNo)) {
            return postOrderState(url + "orderService/orderShipping", orderNo);
        }
        return null;
    }

    /**
     * Builds the logistics request from the order's platform, the locally made uid, the cargo
     * type, cargo count and weight (sent as zero when unset), and one ProductOrderAddItem per
     * order item carrying the packaging flag. getOrderItems() must not be null. Returns null for
     * an empty order number, on interrupt (after restoring the flag) or on an execution error,
     * which is only printed.
     */
    private ApiRespondData<TakeoutDeliverOrder> requestAddLogistics(ProductOrderAndItems items, long logisticsOrderUid, Integer cargoType) {
        String orderNo = items.getOrderNo();
        ApiRespondData<TakeoutDeliverOrder> respondData = null;

        if (!TextUtils.isEmpty(orderNo)) {
            // No retry policy is set here, so Volley's default applies, unlike postOrderState and
            // refreshOrderDetail.
            String url = ApiConfig.joinUrl(ApiConfig.posServiceUrl, "pos/v1/logisticsOrder/addByProductOrder");
            Map<String, Object> map = new HashMap<>(ApiConfig.defaultParams);
            map.put("webOrderNo", orderNo);
            map.put("platForm", items.getLogisticsPlatform());
            map.put("logisticsOrderUid", logisticsOrderUid);
            map.put("cargoType", cargoType);

            BigDecimal cargoNum = items.getCargoNum();
            map.put("cargoNum", cargoNum == null ? BigDecimal.ZERO : cargoNum);

            BigDecimal cargoWeight = items.getCargoWeight();
            map.put("cargoWeight", cargoWeight == null ? BigDecimal.ZERO : cargoWeight);

            List<Item> orderItems = items.getOrderItems();
            List<ProductOrderAddItem> params = new ArrayList<>(orderItems.size());
            for (Item item : orderItems) {
                ProductOrderAddItem addItem = ProductOrderAddItem.fromProductOrderItem(item, items.getIsNeedPackage());
                params.add(addItem);
            }
            map.put("items", params);

            Class type = TakeoutDeliverOrder.class;
            // The RequestFuture is both the reply listener and the thing waited on, so get()
            // blocks the dispatcher thread until the queue delivers a result or an error.
            RequestFuture<ApiRespondData<TakeoutDeliverOrder>> future = RequestFuture.newFuture();
            FutureApiRequest request = new FutureApiRequest(url, map, type, future, RamStatic.loginAccount.getValririoTocken().getAccessToken());
            ManagerApp.getRequestQueue().add(request);

            try {
                respondData = future.get();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        return respondData;
    }

    /**
     * Looks up a member by customer number before checkout. It uses the same blocking request and
     * returns null on interrupt or execution error.
     */
    private ApiRespondData<SdkCustomer> queryCustomer(String customerNumber) {
        String url = ApiConfig.joinUrl(ApiConfig.posServiceUrl, "pos/v1/customer/queryCustomerByNumber");
        Map<String, Object> map = new HashMap<>(ApiConfig.defaultParams);
        map.put("customerNumber", customerNumber);

        Class type = SdkCustomer.class;
        RequestFuture<ApiRespondData<SdkCustomer>> future = RequestFuture.newFuture();
        FutureApiRequest request = new FutureApiRequest(url, map, type, future, RamStatic.loginAccount.getValririoTocken().getAccessToken());
        ManagerApp.getRequestQueue().add(request);

        try {
            return future.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * =========================
     * 自动处理入口
     * =========================
     */
    private void processOrder(final ProductOrderAndItems items) {
        // Entry to the state machine. run() calls it, and so do handleStateUpdate and the
        // kitchen-print branch, recursively. Each call handles one state and then does one of
        // three things: stops with a logged skip, puts the order back on the queue, or re-enters
        // with a new state.
        if (items == null) {
            Logger.getInstance().log("WebOrderAutoDispatcher,订单为空，跳过自动流程");
            return;
        }

        int state = items.getState();
        DebugLog.debug("chl", "一键设置  state  = " + state);

        String orderNo = items.getOrderNo();
        long itemId = items.getId();
        // An order counts as a reservation when either time is set. Only the kitchen-print branch
        // (states 5 and 8) reads this, to require the auto-reservation setting.
        boolean reservationOrder = items.getReservationTime() != null || items.getDeliveryTime() != null;

        // 美团、饿了么，并且过滤低收入订单
        boolean meituanWaimai = items.isMeituanWaimai();
        boolean elemeWaimai = items.isElemeWaimai();
        // The low-income filter covers only these two takeaway sources, and only when the setting
        // is on and lowIncomeOrder is exactly 1; null or any other value lets the order through.
        if ((meituanWaimai || elemeWaimai)) {
            ProductOrderTakeAwayInfo productOrderTakeAwayInfo = items.getTakeAwayInfo();
            boolean b = SettingsStore.isFilterLowIncomeOrder();
            if (b && productOrderTakeAwayInfo != null && productOrderTakeAwayInfo.getLowIncomeOrder() != null && productOrderTakeAwayInfo.getLowIncomeOrder() == 1) {
                logSkip(items, "低收入订单，不进入自动处理流程");
                return;
            }
        }

        String orderSource = items.getOrderSource();

        // Checked on every entry, so an order whose delivery was cancelled by hand stops here even
        // mid-chain.
        if (skipIfCancelledByUser(items)) {
            return;
        }

        // States as handled here: 0 confirm receipt, 1 accept, 2 checkout, 100 delivery, 102
        // platform delivery, 103 generic shipping, 3 and 4 finished, 5 and 8 kitchen print; any
        // other value is logged and left alone.
        switch (state) {
            // Runs without any settings switch; on success the chain continues through
            // handleStateUpdate.
            case 0:
                PlatformLogHelper.logReceiveStart(orderNo, itemId, null, "auto_task", orderSource, state, "一键确认收到");
                ApiRespondData<OrderStateResult> receivedApiRespondData = requestNewOrderReceived(orderNo);
                if (receivedApiRespondData != null) {
                    if (receivedApiRespondData.isSuccess()) {
                        PlatformLogHelper.logReceiveResult(orderNo, itemId, null, "success", "auto_task", orderSource, state, receivedApiRespondData.getResult() != null ? receivedApiRespondData.getResult().getState() : null, "确认收到成功", null);
                        handleStateUpdate(items, receivedApiRespondData, false, false);
                    } else {
                        PlatformLogHelper.logReceiveResult(orderNo, itemId, null, "fail", "auto_task", orderSource, state, null, "确认收到失败", PlatformLogHelper.joinMessages(receivedApiRespondData.getMessages()));
                        handleFailure(items, receivedApiRespondData, false);
                    }
                } else {
                    logSkip(items, "确认收到接口返回空，流程暂停");
                }
                break;

            // Accept runs only when auto-receive is on. On success the ext data is saved first,
            // then handleStateUpdate continues the whole chain. Only after that chain returns are
            // the optional accept receipt printed and the TV mark sent.
            case 1:
                if (SettingsStore.isAutoReceive()) {
                    PlatformLogHelper.logReceiveStart(orderNo, itemId, null, "auto_task", orderSource, state, "一键接单");
                    ApiRespondData<OrderStateResult> aprApiRespondData = requestReceived(orderNo);
                    if (aprApiRespondData != null) {
                        if (aprApiRespondData.isSuccess()) {
                            PlatformLogHelper.logReceiveResult(orderNo, itemId, null, "success", "auto_task", orderSource, state, aprApiRespondData.getResult() != null ? aprApiRespondData.getResult().getState() : null, "接单成功", null);
                            applyOrderResult(items, aprApiRespondData);
                            handleStateUpdate(items, aprApiRespondData, false, false);

                            Logger.getInstance().log("WebOrderAutoDispatcher PrintReceiveReceipts = " + SettingsStore.isPrintReceiveReceipts());
                            if (SettingsStore.isPrintReceiveReceipts()) {
                                OrderSourceUtils.printReceipt(currentItems, 2, false);
                            }
                            TvMarkSender.getInstance().send(TvMarkVo.buildByProductOrderAndItems(currentItems, false));
                        } else {
                            PlatformLogHelper.logReceiveResult(orderNo, itemId, null, "fail", "auto_task", orderSource, state, null, "接单失败", PlatformLogHelper.joinMessages(aprApiRespondData.getMessages()));
                            handleFailure(items, aprApiRespondData, false);
                        }
                    } else {
                        logSkip(items, "自动接单接口返回空，流程暂停");
                    }
                } else {
                    logSkip(items, "已关闭自动接单，停留在待接单状态");
                }
                break;

            // Checkout needs auto-checkout on, a due reservation time, a non-downgraded order,
            // fresh order details, no serial-numbered items in pro mode with SN enabled, and pay
            // type 2. Only then is orderComplete called.
            case 2:
                if (SettingsStore.isAutoCheckout()) {
                    if (!OrderSourceUtils.isReservationDue(items)) {
                        logSkip(items, "预约单未到处理时间，跳过自动收银");
                        break;
                    }

                    if (items.getDowngraded() == 1) {
                        logSkip(items, "降级单不执行自动收银");
                        break;
                    }

                    // Order details are fetched again before checkout, and the due-time and
                    // downgrade checks below repeat on the refreshed copy. Calls from here on use
                    // refreshed, while the platform logs keep the original order number and id.
                    ProductOrderAndItems refreshed = refreshOrderDetail(items);
                    if (refreshed == null) {
                        logSkip(items, "收银前刷新网单详情失败，跳过自动收银");
                        break;
                    }

                    if (AppConfig.proMode && DeviceUtil.isSnEnabled()) {
                        boolean hasSerialNumberProducts = false;
                        for (Item item : refreshed.getOrderItems()) {
                            // An item counts when its item state is not 2, its quantity is
                            // positive, and its product uid has at least one serial-number record.
                            // One such item sends the whole order to manual checkout.
                            if (item.getState() != 2
                                    && item.getProductQuantity().signum() > 0
                                    && CollectionUtil.isNotEmpty(ProductSnDao.getInstance().query("productUid=?", new String[]{"" + item.getProductUid()}))) {
                                hasSerialNumberProducts = true;
                                break;
                            }
                        }

                        if (hasSerialNumberProducts) {
                            logSkip(refreshed, "存在序列号商品，需人工收银");
                            break;
                        }
                    }

                    if (!OrderSourceUtils.isReservationDue(refreshed)) {
                        logSkip(refreshed, "预约单未到处理时间，跳过自动收银");
                        break;
                    }

                    if (refreshed.getDowngraded() == 1) {
                        logSkip(refreshed, "降级单不执行自动收银");
                        break;
                    }

                    // Only pay type 2 is settled automatically; the skip message marks the others
                    // as not paid online.
                    if (refreshed.getPayType() == 2) {
                        PlatformLogHelper.logCashierStart(orderNo, itemId, null, "auto_task", orderSource, state, "一键收银");
                        // Fixed one-second pause before the customer lookup and the completion
                        // call.
                        SystemClock.sleep(1000);
                        String customerNumber = refreshed.getCustomerNumber();
                        // With a customer number, the member lookup must succeed before
                        // completing, and a failed lookup skips checkout. A successful lookup with
                        // a null result still completes, just without storing a TicketCustomer.
                        if (!TextUtils.isEmpty(customerNumber)) {
                            ApiRespondData<SdkCustomer> customerRespondData = queryCustomer(customerNumber);
                            if (customerRespondData != null && customerRespondData.isSuccess()) {
                                SdkCustomer customer = customerRespondData.getResult();
                                if (customer != null) {
                                    TicketCustomer ticketCustomer = new TicketCustomer(customer, refreshed.getOrderNo());
                                    TicketCustomerDao.getInstance().insert(ticketCustomer);
                                }

                                ApiRespondData<OrderStateResult> stateRespondData = requestComplete(refreshed.getOrderNo());
                                if (stateRespondData != null) {
                                    if (stateRespondData.isSuccess()) {
                                        PlatformLogHelper.logCashierResult(orderNo, itemId, null, "success", "auto_task", orderSource, state, stateRespondData.getResult() != null ? stateRespondData.getResult().getState() : null, "收银接口成功", null);
                                        handleStateUpdate(refreshed, stateRespondData, false, true);
                                    } else {
                                        PlatformLogHelper.logCashierResult(orderNo, itemId, null, "fail", "auto_task", orderSource, state, null, "收银接口失败", PlatformLogHelper.joinMessages(stateRespondData.getMessages()));
                                        handleFailure(refreshed, stateRespondData, true);
                                    }
                                } else {
                                    logSkip(refreshed, "自动收银接口返回空，流程暂停");
                                }
                            } else {
                                logSkip(refreshed, "会员信息查询失败，跳过自动收银");
                            }
                        } else {
                            // Without a customer number the order is completed directly, with the
                            // same success and failure handling as the member path.
                            ApiRespondData<OrderStateResult> stateRespondData = requestComplete(refreshed.getOrderNo());
                            if (stateRespondData != null) {
                                if (stateRespondData.isSuccess()) {
                                    PlatformLogHelper.logCashierResult(orderNo, itemId, null, "success", "auto_task", orderSource, state, stateRespondData.getResult() != null ? stateRespondData.getResult().getState() : null, "收银接口成功", null);
                                    handleStateUpdate(refreshed, stateRespondData, false, true);
                                } else {
                                    PlatformLogHelper.logCashierResult(orderNo, itemId, null, "fail", "auto_task", orderSource, state, null, "收银接口失败", PlatformLogHelper.joinMessages(stateRespondData.getMessages()));
                                    handleFailure(refreshed, stateRespondData, true);
                                }
                            } else {
                                logSkip(refreshed, "自动收银接口返回空，流程暂停");
                            }
                        }
                    } else {
                        logSkip(refreshed, "非线上支付，跳过自动收银");
                    }
                } else {
                    logSkip(items, "已关闭自动收银，停留在待收银状态");
                }
                break;

            // Delivery needs auto-delivery on and a due reservation time. Outside the allowed
            // window the order goes back on the queue, except for isMeituanSelfDelivery orders:
            // those are requeued only when their ext data has a preparation date, and otherwise
            // dropped with a log.
            case 100:
                if (SettingsStore.isAutoDelivery()) {
                    if (!OrderSourceUtils.isReservationDue(items)) {
                        logSkip(items, "预约单未到处理时间，跳过自动配送");
                        break;
                    }

                    if (!OrderSourceUtils.isInAllowedTime(items)) {
                        if (OrderSourceUtils.isMeituanSelfDelivery(items)) {
                            SdkTakeoutOrderExt ext = OrderSourceUtils.getTakeoutOrderExt(items);
                            if (ext != null) {
                                if (ext.getWaimaiTimes().getPreparationDate() != null) {
                                    pendingQueue.add(items);
                                    logSkip(items, "美团自配送未到配送时间，已回队列轮询");
                                } else {
                                    logSkip(items, "美团自配送缺少备餐时间，跳过自动配送");
                                }
                            } else {
                                logSkip(items, "美团自配送扩展信息为空，跳过自动配送");
                            }
                        } else {
                            pendingQueue.add(items);
                            logSkip(items, "当前不在配送允许时间，已回队列轮询");
                        }
                        // Returns rather than breaks; either way nothing below runs for an order
                        // that was put back.
                        return;
                    }

                    PlatformLogHelper.logDispatchStart(orderNo, itemId, null, "auto_task", orderSource, state, "一键配送");
                    // For orders where isDeliveryOrder is true: with a shipping template the
                    // shipping call is made at once. Without one, the configured delivery types
                    // decide between stopping for manual input and booking a platform delivery.
                    boolean selfDelivery = OrderSourceUtils.isDeliveryOrder(items);
                    boolean shipping;
                    ApiRespondData<OrderStateResult> aspApiRespondData;
                    if (selfDelivery) {
                        if (items.getShippingtemplateUid() > 0) {
                            aspApiRespondData = requestShipping(items.getOrderNo());
                            if (aspApiRespondData != null) {
                                if (aspApiRespondData.isSuccess()) {
                                    PlatformLogHelper.logDispatchResult(orderNo, itemId, null, "success", "auto_task", orderSource, state, aspApiRespondData.getResult() != null ? aspApiRespondData.getResult().getState() : null, "配送成功", null);
                                    handleStateUpdate(items, aspApiRespondData, true, false);
                                } else {
                                    PlatformLogHelper.logDispatchResult(orderNo, itemId, null, "fail", "auto_task", orderSource, state, null, "配送失败", PlatformLogHelper.joinMessages(aspApiRespondData.getMessages()));
                                    handleFailure(items, aspApiRespondData, false);
                                }
                            } else {
                                logSkip(items, "自动配送接口返回空，流程暂停");
                            }
                        } else {
                            // With no delivery types, a RefreshEvent carrying the order number is
                            // posted on the main thread, and the automatic flow stops until a
                            // delivery method is chosen by hand.
                            if (!OrderSourceUtils.hasDeliveryTypes()) {
                                ManagerApp.getInstance().getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        RefreshEvent refreshEvent = new RefreshEvent();
                                        refreshEvent.setType(40);
                                        refreshEvent.setContent(items.getOrderNo());
                                        BusProvider.getInstance().post(refreshEvent);
                                    }
                                });
                                logSkip(items, "需人工选择配送方式后继续流程");
                            } else {
                                // 按配送方式类型决定需人工补充的信息，其余类型直接平台下单
                                final int typeId = RamStatic.deliveryTypes.get(1).getTypeId();
                                switch (typeId) {
                                    case 4:
                                    case 8:
                                        ManagerApp.getInstance().getHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                RefreshEvent refreshEvent = new RefreshEvent();
                                                refreshEvent.setType(39);
                                                refreshEvent.setContent(items.getOrderNo());
                                                refreshEvent.setDeliveryTypeId(typeId);
                                                BusProvider.getInstance().post(refreshEvent);
                                            }
                                        });
                                        logSkip(items, "需人工选择商品信息后继续配送");
                                        break;
                                    case 2:
                                    case 5:
                                    case 11:
                                        ManagerApp.getInstance().getHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                RefreshEvent refreshEvent = new RefreshEvent();
                                                refreshEvent.setType(43);
                                                refreshEvent.setContent(items.getOrderNo());
                                                Intent intent = new Intent();
                                                intent.putExtra("id", typeId);
                                                refreshEvent.setData(intent);
                                                BusProvider.getInstance().post(refreshEvent);
                                            }
                                        });
                                        logSkip(items, "需人工确认配送物品后继续流程");
                                        break;
                                    default:
                                        pushPlatformDelivery(items);
                                        break;
                                }
                            }
                        }
                    } else {
                        // Shipping is called when any of these holds: the source is non-empty and
                        // not ZIYING_, the delivery type is null, autoShipAllTypes is set, the
                        // type is 1 or 2, or the type is 3 with no delivery time. Example: source
                        // ZIYING_A, type 3 with a delivery time and the global flag off gives
                        // false, so the order is skipped; the same order with no delivery time
                        // ships.
                        String orderType = items.getOrderSource();
                        Integer deliveryType = items.getDeliveryType();
                        shipping = !(TextUtils.isEmpty(orderType) || orderType.contains("ZIYING_"))
                                || deliveryType == null
                                || AppConfig.autoShipAllTypes
                                || deliveryType == 1
                                || deliveryType == 2
                                || (deliveryType == 3 && items.getDeliveryTime() == null);
                        if (shipping) {
                            aspApiRespondData = requestShipping(items.getOrderNo());
                            if (aspApiRespondData != null) {
                                if (aspApiRespondData.isSuccess()) {
                                    PlatformLogHelper.logDispatchResult(orderNo, itemId, null, "success", "auto_task", orderSource, state, aspApiRespondData.getResult() != null ? aspApiRespondData.getResult().getState() : null, "配送成功", null);
                                    handleStateUpdate(items, aspApiRespondData, true, false);
                                } else {
                                    PlatformLogHelper.logDispatchResult(orderNo, itemId, null, "fail", "auto_task", orderSource, state, null, "配送失败", PlatformLogHelper.joinMessages(aspApiRespondData.getMessages()));
                                    handleFailure(items, aspApiRespondData, false);
                                }
                            } else {
                                logSkip(items, "自动配送接口返回空，流程暂停");
                            }
                        } else {
                            logSkip(items, "当前配送类型不在自动配送范围，跳过配送");
                        }
                    }
                } else {
                    logSkip(items, "已关闭自动配送，停留在厨打完成状态");
                }
                break;

            // Books the third-party delivery directly, with no settings or time checks.
            case 102:
                pushPlatformDelivery(items);
                break;

            // Calls the shipping endpoint directly, also with no settings check, and refreshes the
            // ticket on success.
            case 103:
                PlatformLogHelper.logDispatchStart(orderNo, itemId, null, "auto_task", orderSource, state, "一键配送(通用)");
                ApiRespondData<OrderStateResult> commonApiRespondData = requestShipping(orderNo);
                if (commonApiRespondData != null) {
                    if (commonApiRespondData.isSuccess()) {
                        PlatformLogHelper.logDispatchResult(orderNo, itemId, null, "success", "auto_task", orderSource, state, commonApiRespondData.getResult() != null ? commonApiRespondData.getResult().getState() : null, "配送成功", null);
                        handleStateUpdate(items, commonApiRespondData, true, false);
                    } else {
                        PlatformLogHelper.logDispatchResult(orderNo, itemId, null, "fail", "auto_task", orderSource, state, null, "配送失败", PlatformLogHelper.joinMessages(commonApiRespondData.getMessages()));
                        handleFailure(items, commonApiRespondData, false);
                    }
                } else {
                    logSkip(items, "通用配送接口返回空，流程暂停");
                }
                break;

            // A finished or cancelled order ends the chain here.
            case 3:
            case 4:
                logSkip(items, "订单已完成或已取消，无需继续自动流转");
                break;
            // Kitchen print runs when auto kitchen print is on and at least one holds: the
            // delivery type is not 3, the terminal mode is 1 or 6, or pro mode runs where
            // supportsPosPro() is true. Otherwise control drops to the delivery or checkout choice
            // below.
            case 5:
            case 8:
                if (SettingsStore.isAutoKitchenPrint()) {
                    int terminalType = AppConfig.terminalMode;
                    if (items.getDeliveryType() != 3
                            || (terminalType == 1 || terminalType == 6)
                            || (AppConfig.proMode && DeviceUtil.supportsPosPro())) {
                        // A reservation order needs the auto-reservation setting; when it is off,
                        // the whole case breaks out and the delivery and checkout fallback is
                        // skipped too.
                        boolean reservedOff = reservationOrder && !SettingsStore.isAutoReservation();
                        if (reservedOff) {
                            logSkip(items, "预约单未开启自动处理，跳过自动厨打");
                            break;
                        }
                        if (!OrderSourceUtils.isReservationDue(items)) {
                            logSkip(items, "预约单未到处理时间，跳过自动厨打");
                            break;
                        }

                        // Outside the allowed window the order goes back on the queue and is tried
                        // again when run() reaches it.
                        if (!OrderSourceUtils.isInAllowedTime(items)) {
                            pendingQueue.add(items);
                            logSkip(items, "当前不在厨打允许时间，已回队列轮询");
                            break;
                        }

                        PlatformLogHelper.logProductionStart(orderNo, itemId, null, "auto_task", orderSource, state, "一键厨打");
                        OrderSourceUtils.kitchenPrint(items);

                        // State 100 is set in memory and in the database before the event and
                        // before re-entry, so the recursive call takes the delivery branch.
                        items.setState(100);

                        TakeoutOrderDao.getInstance().updateState(itemId, 100);
                        PlatformLogHelper.logProductionResult(orderNo, itemId, null, "success", "auto_task", orderSource, state, 100, "厨打完成", null);
                        postEvent(new TakeOutOrderAutoEvent(orderNo, 100));

                        // processingOrderNo marks this order for the 100 ms pause. If the state of
                        // the shared items object changed during that time, the change is logged
                        // and the state forced back to 100 before re-entering.
                        DebugLog.processingOrderNo = items.getOrderNo();
                        SystemClock.sleep(100);
                        DebugLog.processingOrderNo = null;

                        if (items.getState() != 100) {
                            OperateLogHelper.logDebug("网络订单状态被修改，单号：" + items.getOrderNo() + "，状态:" + items.getState());
                            items.setState(100);
                        }
                        processOrder(items);
                        break;
                    }
                }

                // Reached when kitchen print is off or not allowed for this terminal or order;
                // isMeituanSelfDelivery orders stop here.
                if (OrderSourceUtils.isMeituanSelfDelivery(items)) {
                    logSkip(items, "美团自配送订单，厨打后不继续自动流转");
                    break;
                }

                // Picks the next step without calling the server, and auto delivery wins over auto
                // checkout. The new state is set only in memory, so the database still holds 5 or
                // 8. Example: state 8 with delivery off and checkout on re-enters as state 2 and
                // goes through the checkout gates.
                if (SettingsStore.isAutoDelivery()) {
                    boolean reservedOff = reservationOrder && !SettingsStore.isAutoReservation();
                    if (reservedOff) {
                        logSkip(items, "预约单未开启自动处理，跳过自动配送");
                        break;
                    }

                    items.setState(100);
                    processOrder(items);
                } else if (SettingsStore.isAutoCheckout()) {
                    boolean reservedOff = reservationOrder && !SettingsStore.isAutoReservation();
                    if (reservedOff) {
                        logSkip(items, "预约单未开启自动处理，跳过自动收银");
                        break;
                    }

                    items.setState(2);
                    processOrder(items);
                } else {
                    logSkip(items, "自动厨打/配送/收银均未命中，流程暂停");
                }
                break;

            default:
                logSkip(items, "未匹配到可自动处理状态，state=" + state);
                break;
        }
    }

    private ApiRespondData<OrderStateResult> requestReceived(final String orderNo) {
        String url = ApiConfig.orderServiceUrl;
        if (!TextUtils.isEmpty(orderNo)) {
            return postOrderState(url + "orderService/orderReceived", orderNo);
        }
        return null;
    }

    private ApiRespondData<OrderStateResult> requestNewOrderReceived(final String orderNo) {
        String url = ApiConfig.baseUrl + "pos/v1_02/order/NewOrderReceived";
        if (!TextUtils.isEmpty(orderNo)) {
            return postOrderState(url, orderNo);
        }
        return null;
    }

    /**
     * Builds and prints the local sale ticket for a completed web order, and does nothing at all
     * for till sales. Products are converted first so the printer job gets both lists. A null
     * ticket means nothing is logged or printed; otherwise printing still depends on
     * shouldPrintTicket with the delivery type and reservation time.
     */
    private void checkoutAndPrint(ProductOrderAndItems items) {
        if (tillSale) {
            return;
        }
        List<Product> product = OrderSourceUtils.toProducts(items);
        Ticket ticket = OrderSourceUtils.createTicket(items, null, null, loginCashier);
        if (ticket != null) {
            PlatformLogHelper.logCashierPrint(items.getOrderNo(), items.getId(), null, "success", "auto_task", items.getOrderSource(), items.getState(), 4, "一键收银出单完成", null);

            if (OrderSourceUtils.shouldPrintTicket(items.getDeliveryType(), items.getReservationTime())) {
                PrinterConfig.printerService.print(new TicketReceiptPrinter(ticket, product, 0, null));
            }
        }
    }

    /**
     * Stores a booked delivery: state 101, the locally made uid, logistics order type 0, and the
     * platform name and key from the server, all in one updateOrder call. It then posts an event
     * with the uid and platform and refreshes the ticket if needed. It is only called after a
     * success reply, whose result it reads.
     */
    private void applyDeliveryResult(ProductOrderAndItems items, long logisticsOrderUid, ApiRespondData<TakeoutDeliverOrder> apiRespondData) {
        TakeoutDeliverOrder deliverOrder = apiRespondData.getResult();
        items.setState(101);
        items.setLogisticsOrderUid(logisticsOrderUid);
        // Type 0 keeps isLogisticsCancelled, which needs type 1, false for this order.
        items.setLogisticsOrderType(0);
        items.setLogisticsPlatform(deliverOrder.getLogisticsPlatform());
        items.setLogisticsPlatformKey(deliverOrder.getLogisticsPlatformKey());
        TakeoutOrderDao.getInstance().updateOrder(items);
        postEvent(new TakeOutOrderAutoEvent(
                items.getOrderNo(),
                items.getState(),
                items.getLogisticsOrderUid(),
                items.getLogisticsPlatform()
        ));
        refreshTicketIfNeeded(items);
    }

    /**
     * Handles a failure reply. If the reply still carries a result, that state is written to the
     * database and announced even though the call failed; items itself keeps its old state. With
     * handleResult true and state 4, the local ticket is made when checkState returns 0, and
     * otherwise the checked-out toast shows. Server messages are toasted only while isDirty stays
     * -1, that is for every other failure or when getIsDirty() itself returns -1.
     */
    private void handleFailure(ProductOrderAndItems items, ApiRespondData<OrderStateResult> apiRespondData, boolean handleResult) {
        // -1 stands for "not read"; only the state-4 checkout case replaces these.
        int newState = -1;
        int isDirty = -1;
        OrderStateResult result = null;
        if (apiRespondData.getResult() != null) {
            result = apiRespondData.getResult();
            if (result != null) {
                newState = result.getState();
                if (handleResult && newState == 4) {
                    isDirty = result.getIsDirty();
                    boolean checkResult = PendingOrderRelatedDao.checkState(apiRespondData.isSuccess(), result) == 0;
                    if (checkResult) {
                        checkoutAndPrint(items);
                    } else {
                        ManagerApp.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                showOrderCheckedOutToast();
                            }
                        });
                    }
                }
                TakeoutOrderDao.getInstance().updateState(items.getId(), newState);
                OrderSourceUtils.notifyStateChanged(items.getDeliveryType(), newState, items.getOrderNo());
            }
        }
        if (isDirty == -1) {
            final String[] messageList = apiRespondData.getMessages();
            if (messageList != null && messageList.length > 0) {
                ManagerApp.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        showMessage(messageList);
                    }
                });
            }
        }
    }

    /**
     * Delivery cancelled by hand is recognised as state -1 together with logistics order type 1;
     * null never counts as cancelled.
     */
    private boolean isLogisticsCancelled(ProductOrderAndItems items) {
        return items != null
                && items.getState() == -1
                && items.getLogisticsOrderType() == 1;
    }

    /**
     * Writes the skip reason to the app log with the source name, order number and state. It also
     * writes it to the platform log under stageTag of the current state, with that same state as
     * both the old and the new value.
     */
    private void logSkip(ProductOrderAndItems items, String reason) {
        if (items == null) {
            Logger.getInstance().log("WebOrderAutoDispatcher,订单为空，跳过原因=" + reason);
        } else {
            Logger.getInstance().log("WebOrderAutoDispatcher," + OrderSourceUtils.getSourceName(items.getOrderSource()) + "外卖orderNo=" + items.getOrderNo() + ",state=" + items.getState() + " 跳过原因=" + reason);

            int state = items.getState();
            PlatformLogHelper.logSkipped(items.getOrderNo(), items.getId(), null, stageTag(state), "auto_task", items.getOrderSource(), state, state, reason);
        }
    }

    /**
     * Shared by the order-state calls: posts orderNo plus the default params with the access token
     * and the state retry policy, then blocks for the reply. Any exception, including an interrupt
     * or a Volley error wrapped in ExecutionException, is logged and returned as null. A failure
     * reply is logged but still returned, so callers can read its result and messages.
     */
    private ApiRespondData<OrderStateResult> postOrderState(final String url, final String orderNo) {
        Map<String, Object> map = new HashMap<>(ApiConfig.defaultParams);
        map.put("orderNo", orderNo);
        Class type = OrderStateResult.class;
        RequestFuture<ApiRespondData<OrderStateResult>> future = RequestFuture.newFuture();
        Request<ApiRespondData<OrderStateResult>> request = new FutureApiRequest(url, map, type, future, RamStatic.loginAccount.getValririoTocken().getAccessToken());
        request.setRetryPolicy(ApiRequest.stateRetryPolicy());
        ManagerApp.getRequestQueue().add(request);

        try {
            ApiRespondData<OrderStateResult> respondData = future.get();
            logResponseError(url, map, respondData);
            return respondData;
        } catch (Exception e) {
            if (e instanceof InterruptedException) {
                // Restoring the flag makes the next interruptible call, the take() in run(), throw
                // at once; that is how shutdown() during a request still reaches the stopped
                // check.
                Thread.currentThread().interrupt();
            }
            logRequestError(url, map, e);
            return null;
        }
    }

    /**
     * Acts only when shouldHandleDispatched says so; called after a shipping success and after a
     * booked platform delivery.
     */
    private void refreshTicketIfNeeded(ProductOrderAndItems items) {
        if (OrderSourceUtils.shouldHandleDispatched(items)) {
            OrderSourceUtils.handleDispatched(items);
        }
    }

    /**
     * For requests that threw: logs the URL, the params as JSON and the exception.
     */
    public static void logRequestError(String url, Map<String, Object> params, Exception e) {
        Logger.getInstance().logError("请求出错：url: " + url + ", 参数：" + GsonUtil.getGson().toJson(params) + ", 错误：" + e);
    }

    /**
     * Silent for null replies and successes. For a failure it logs the Volley error text, falling
     * back to the combined server messages.
     */
    public static void logResponseError(String url, Map<String, Object> params, ApiRespondData<?> respondData) {
        if (respondData != null && !respondData.isSuccess()) {
            VolleyError error = respondData.getVolleyError();
            String errorMessage = error != null ? error.toString() : respondData.getAllErrorMessage();
            Logger.getInstance().logError("请求出错：url: " + url + ", 参数：" + GsonUtil.getGson().toJson(params) + ", 错误：" + errorMessage);
        }
    }

    /**
     * 刷新订单详情。用于收银前
     */
    private ProductOrderAndItems refreshOrderDetail(ProductOrderAndItems items) {
        // Returns null for an empty order number, a failed or null reply, or a reply without a
        // product order. Otherwise it returns the server data merged into items, or items
        // unchanged when the merge yields null. Uses the query retry policy rather than the state
        // one.
        String orderNo = items.getOrderNo();
        if (TextUtils.isEmpty(orderNo)) {
            return null;
        }

        String url = ApiConfig.joinUrl(ApiConfig.orderServiceUrl, "orderService/queryProductOrderInfoForClient");
        Map<String, Object> map = new HashMap<>(ApiConfig.defaultParams);
        map.put("orderNo", orderNo);

        Class type = ProductOrderInfo.class;
        RequestFuture<ApiRespondData<ProductOrderInfo>> future = RequestFuture.newFuture();
        Request<ApiRespondData<ProductOrderInfo>> request = new FutureApiRequest(url, map, type, future, RamStatic.loginAccount.getValririoTocken().getAccessToken());
        request.setRetryPolicy(ApiRequest.queryRetryPolicy());
        ManagerApp.getRequestQueue().add(request);

        try {
            ApiRespondData<ProductOrderInfo> respondData = future.get();
            logResponseError(url, map, respondData);
            if (respondData == null || !respondData.isSuccess()) {
                return null;
            }
            ProductOrderInfo info = respondData.getResult();
            if (info != null && info.getProductOrder() != null) {
                ProductOrderAndItems merged = OrderSourceUtils.mergeOrderInfo(info, items);
                return merged != null ? merged : items;
            }

            return null;
        } catch (Exception e) {
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            logRequestError(url, map, e);
            return null;
        }
    }

    /**
     * Loops forever: take() blocks until an order arrives, a 300 ms pause follows, then
     * processOrder runs on this thread. An interrupt during take() ends the loop only when stopped
     * is set; otherwise it is logged and waiting resumes.
     */
    @Override
    public void run() {
        while (true) {
            try {
                DebugLog.debug("chl", "queue Take！！！！！！！！！！！！！");
                currentItems = pendingQueue.take();
                // SystemClock.sleep keeps sleeping through an interrupt and leaves it pending, so
                // an interrupt arriving here surfaces at the next take().
                SystemClock.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
                DebugLog.debug("chl", "InterruptedException!!!!!!!!!!!!!!!");
                if (stopped) {
                    return;
                }
                continue;
            }

            DebugLog.debug("chl", "autoProcessOrders: " + currentItems);
            processOrder(currentItems);
        }
    }

    /**
     * Sets stopped before interrupting so the handler in run() sees it. An interrupt during a
     * blocking request makes that request return null; the restored flag then ends the loop at the
     * next take().
     */
    public void shutdown() {
        stopped = true;
        this.interrupt();
    }

    private void postEvent(TakeOutOrderAutoEvent event) {
        BusProvider.getInstance().post(event);
    }

    /**
     * Maps a state to the platform-log stage tag. Unknown states, including the -1 of a cancelled
     * delivery, fall back to the receive tag; for example 101 gives WebOrderDispatch and 8 gives
     * WebOrderProduction.
     */
    private String stageTag(int state) {
        switch (state) {
            case 0:
            case 1:
                return "WebOrderReceive";
            case 2:
                return "WebOrderCashier";
            case 3:
            case 4:
                return "WebOrderComplete";
            case 5:
            case 8:
                return "WebOrderProduction";
            case 100:
            case 101:
            case 102:
            case 103:
                return "WebOrderDispatch";
            default:
                return "WebOrderReceive";
        }
    }

    /**
     * Shows the same string resource as showCheckedOutToast; handleFailure uses this one,
     * handleStateUpdate the other, both posted to the main handler.
     */
    private static void showOrderCheckedOutToast() {
        ManagerApp.getInstance().showToast(R.string.takeout_order_have_checkouted);
    }

    /**
     * Shows only the first message; callers post it only when the array is non-empty.
     */
    private static void showMessage(String[] messageList) {
        ManagerApp.getInstance().showToast(messageList[0]);
    }

    private static void showCheckedOutToast() {
        ManagerApp.getInstance().showToast(R.string.takeout_order_have_checkouted);
    }

    /**
     * Returns the order last taken by run(); it stays set after processing ends, until the next
     * take replaces it.
     */
    public ProductOrderAndItems getCurrentItems() {
        return currentItems;
    }
}
