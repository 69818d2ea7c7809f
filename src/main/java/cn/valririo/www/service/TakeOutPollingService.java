package cn.valririo.www.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;

import java.util.HashMap;
import java.util.Map;

import api.ApiConfig;
import api.ApiRequest;
import app.config.RamStatic;
import app.db.OrderAdditionalInfoDao;
import app.db.TakeoutOrderDao;
import app.http.FutureApiRequest;
import app.message2.MessageCenter;
import app.takeout.AutoTakeOutManager;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.vo.web_order.ProductOrderAndItems;
import takeout.auto.WebOrderAutoDispatcher;

/**
 * The service that polls the take-out platforms for new orders while it runs: each new or changed web order the order
 * service lists is stored (TakeoutOrderDao.saveOrder, with its refund requests and additional info) and handed to the takeout automation (AutoTakeOutManager.add).
 * The list's path is this class's own: no other code names the request that lists a store's web orders.
 */
public class TakeOutPollingService extends Service {
    /** The pause between two polls. */
    private static final long POLL_INTERVAL_MS = 30 * 1000L;
    private Thread pollThread;

    public static void start(Context context) {
        context.startService(new Intent(context, TakeOutPollingService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, TakeOutPollingService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (pollThread == null) {
            pollThread = new Thread(() -> {
                while (!Thread.currentThread().isInterrupted()) {
                    poll();
                    try {
                        Thread.sleep(POLL_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }, "TakeOutPolling");
            pollThread.start();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (pollThread != null) {
            pollThread.interrupt();
            pollThread = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Asks the order service for the store's web orders; one new or changed since the last poll is stored and handed on. */
    private static void poll() {
        if (RamStatic.loginAccount == null) {
            return;
        }
        String url = ApiConfig.joinUrl(ApiConfig.orderServiceUrl, "orderService/queryProductOrdersForClient");
        Map<String, Object> map = new HashMap<>(ApiConfig.defaultParams);
        RequestFuture<ApiRespondData<ProductOrderAndItems[]>> future = RequestFuture.newFuture();
        Request<ApiRespondData<ProductOrderAndItems[]>> request = new FutureApiRequest(url, map, ProductOrderAndItems[].class, future, RamStatic.loginAccount.getValririoTocken().getAccessToken());
        request.setRetryPolicy(ApiRequest.queryRetryPolicy());
        ManagerApp.getRequestQueue().add(request);
        try {
            ApiRespondData<ProductOrderAndItems[]> respondData = future.get();
            WebOrderAutoDispatcher.logResponseError(url, map, respondData);
            if (respondData == null || !respondData.isSuccess() || respondData.getResult() == null) {
                return;
            }
            for (ProductOrderAndItems order : respondData.getResult()) {
                // saveOrder: 1 a new order (insertOrder), 0 a changed one, -1 nothing changed or not stored.
                if (TakeoutOrderDao.getInstance().saveOrder(order) >= 0) {
                    // What the order brings beside it: its refund requests (the refund list) and the platform's
                    // additional info under its number (the takeout reminder).
                    TakeoutOrderDao.getInstance().saveRefundRequests(order);
                    if (order.getAdditionalInfo() != null) {
                        order.getAdditionalInfo().setOrderNo(order.getOrderNo());
                        OrderAdditionalInfoDao.instance.save(order.getAdditionalInfo());
                    }
                    AutoTakeOutManager.getInstance().add(order);
                }
            }
            // The bar's message item counts the web orders waiting to be received or accepted.
            MessageCenter.refreshWebOrderCount();
        } catch (Exception e) {
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            WebOrderAutoDispatcher.logRequestError(url, map, e);
        }
    }
}
