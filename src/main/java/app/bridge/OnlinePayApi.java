/*
 * Builds and sends the requests that drive a sale's online payments: paying by a scanned customer
 * code, getting a payment QR code, polling and querying status, cancelling, refunding and member
 * recharge. It also turns cart products into payment item lists, picks the pay method to use for a
 * wallet name, and routes a returned pay status to a PayResultHandler. Every request body starts
 * as a fresh copy of ApiConfig.commonParams and many read session state from RamStatic, so a sale
 * and, for some calls, a logged-in cashier must already exist. Requests go out in three ways:
 * queued on ManagerApp's request queue under a caller-given tag, sent through HttpClient with a
 * context and callback, or sent and then waited on through a RequestFuture. The blocking calls
 * upload stored tickets and update their stored send state through TicketDao.
 */
package app.bridge;

import log.Logger;

import android.content.Context;
import android.text.TextUtils;

import cn.leapad.valririo.sync.entity.SyncPaymethodMergeSetting;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.AliPayProductItem;
import cn.valririo.www.mo.CommissionRuleSourceType;
import cn.valririo.www.mo.OnlinePayBillInfo;
import cn.valririo.www.mo.OnlinePayExtParams;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.SaleGuiderType;
import cn.valririo.www.mo.SdkSaleGuider;
import cn.valririo.www.mo.SdkSchemeCommission;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.RefreshEvent;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.CashierTicketPayment;
import cn.valririo.www.vo.PayQrCodeData;
import cn.valririo.www.vo.PayQrCodeDataNew;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import cn.valririo.www.vo.SdkGuider;
import cn.valririo.www.vo.SdkOnlinePayCancelResult;
import cn.valririo.www.vo.SdkOnlinePayResult;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.OperateDtoRecord;

import com.android.volley.RetryPolicy;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.db.OperateDtoDao;
import app.db.PaymethodSettingHolder;
import app.config.AppConfig;
import app.config.RamStatic;
import app.vallador.OperateLogHelper;
import api.ApiConfig;
import api.ApiRequest;
import http.ApiCallback;
import http.HttpClient;
import pay.allinhk.AllInHkPayHelper;

/**
 * All members are static; apart from the two public code sets further down, the class keeps no
 * state of its own and reads everything else from RamStatic, AppConfig and ApiConfig.
 */
public class OnlinePayApi {
    /**
     * 在线支付退款
     *
     * @param code              支付方式 code
     * @param externalOrderNo   在线支付单号
     * @param totalAmount       订单金额
     */
    public static ApiRequest<ApiRespondData<Object>> refundByExternalOrderNo(Integer code,
                                                                             String externalOrderNo,
                                                                             BigDecimal totalAmount,
                                                                             String reqTag) {
        // buildPayUrl picks the base address from the pay method code, so a refund goes to the
        // same pay service that took the payment.
        String path = ApiConfig.buildPayUrl(code, "/payment/refundByExternalOrderNo");
        Map<String, Object> map = new HashMap<>(ApiConfig.commonParams);
        map.put("externalOrderNo", externalOrderNo);
        map.put("totalAmount", totalAmount);
        // A new refund uid is made on each call, so calling again sends a new refund request
        // rather than repeating the previous one.
        map.put("refundUid", DecimalUtil.generateUid());
        // Returned after it is queued so the caller keeps a handle on it; the answer body is read
        // as an SdkOnlinePayResult.
        ApiRequest<ApiRespondData<Object>> request = new ApiRequest<>(path, map, SdkOnlinePayResult.class, reqTag);
        ManagerApp.getRequestQueue().add(request);
        Logger.getInstance().log("扫码在线退款 " + "/payment/refundByExternalOrderNo"
                + " externalOrderNo=" + externalOrderNo + " ;totalAmount=" + DecimalUtil.formatMoney(totalAmount));
        return request;
    }

    /**
     * 等待用户付款
     *
     * @param orderNo     单据号
     * @param requestCode 请求码
     */
    public static void waitForUserPaying(Context context, String orderNo,
                                         int requestCode, ApiCallback callback) {
        // The answer goes to the callback together with requestCode, and the wait-paying retry
        // policy governs timeouts.
        String path = ApiConfig.buildUrl(ApiConfig.hostUrl, "/pos/v1/UnifiedPayment/WaitForUserPaying");
        Map<String, Object> map = new HashMap<>(ApiConfig.commonParams);
        map.put("localOrderNo", orderNo);
        Logger.getInstance().log("主扫支付WaitForUserPaying：", path);
        Logger.getInstance().log("主扫支付WaitForUserPaying：", "{ localOrderNo: ", orderNo, " }");
        HttpClient.request(
                path,
                context,
                map,
                WaitPayResult.class,
                requestCode,
                callback,
                ApiRequest.waitPayingRetryPolicy()
        );
    }

    /**
     * Same endpoint as waitForUserPaying, but queued under reqTag with the caller's retry policy
     * and no callback.
     */
    public static void waitForUserPayingStatus(String orderNo, String reqTag, RetryPolicy retryPolicy) {
        Logger.i("waitForUserPayingStatus localOrderNo = " + orderNo);
        String path = ApiConfig.buildUrl(ApiConfig.hostUrl, "/pos/v1/UnifiedPayment/WaitForUserPaying");
        Map<String, Object> map = new HashMap<>(ApiConfig.commonParams);
        map.put("localOrderNo", orderNo);
        ApiRequest<ApiRespondData<WaitPayResult>> request =
                new ApiRequest<>(path, map, WaitPayResult.class, reqTag);
        request.setRetryPolicy(retryPolicy);
        ManagerApp.getRequestQueue().add(request);
    }

    public static void waitOnlinePayStatus(String orderId, String reqTag) {
        Logger.i("waitOnlinePayStatus localOrderNo = " + orderId);
        // Polls the QrCodePayment service rather than UnifiedPayment; this is the same service
        // that generateCustomerPayQrCode uses to make its code.
        String path = ApiConfig.buildUrl(ApiConfig.hostUrl, "pos/v1/QrCodePayment/WaitForUserPaying");
        Map<String, Object> map = new HashMap<>(ApiConfig.commonParams);
        map.put("localOrderNo", orderId);
        ApiRequest<ApiRespondData<WaitPayResult>> request =
                new ApiRequest<>(path, map, WaitPayResult.class, reqTag);
        request.setRetryPolicy(ApiRequest.queryRetryPolicy());
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * 取消未支付成功的在线支付
     *
     * @param paymentId 支付单号
     */
    public static void cancelOnlinePay(long paymentId, String orderNo, String requestName) {
        String path = ApiConfig.buildUrl(ApiConfig.hostUrl, "/pos/v1/UnifiedPayment/cancel");
        Map<String, Object> map = new HashMap<>(ApiConfig.commonParams);
        map.put("paymentId", paymentId);
        // The order number is sent under the businessType key; requestPosScanClientPay's siblings
        // use the same key for it in requestOnlinePay.
        map.put("businessType", orderNo);
        ApiRequest<ApiRespondData<SdkOnlinePayCancelResult>> request =
                new ApiRequest<>(path, map, SdkOnlinePayCancelResult.class, requestName + "onlinePayCancel");
        request.setRetryPolicy(ApiRequest.cancelRetryPolicy());
        ManagerApp.getRequestQueue().add(request);
        // No order number is known here, so null is logged. Logging runs right after the request
        // is queued, so it records that a cancel was attempted, not how it ended.
        OperateLogHelper.logCancelPayment(null, paymentId);
        Logger.getInstance().log("取消支付 " + "/pos/v1/UnifiedPayment/cancel" + " paymentId=" + paymentId);
    }


    /**
     * 取消未支付成功的在线支付
     *
     * @param paymentId 支付单号
     */
    public static void cancelOnlinePayAsync(Context context, Long paymentId, ApiCallback apiCallback) {
        String path = ApiConfig.buildUrl(ApiConfig.hostUrl, "/pos/v1/UnifiedPayment/cancel");
        Map<String, Object> map = new HashMap<>(ApiConfig.commonParams);
        // Unlike cancelOnlinePay this sends only paymentId, with no businessType, and hands the
        // answer to the callback with request code 0.
        map.put("paymentId", paymentId);

        HttpClient.request(
                path,
                context,
                map,
                SdkOnlinePayCancelResult.class,
                0,
                apiCallback,
                ApiRequest.cancelCallbackRetryPolicy()
        );
        // Runs as soon as the request is handed over, before any answer arrives.
        OperateLogHelper.logCancelPayment(null, paymentId);
        Logger.getInstance().log("取消支付 " + "/pos/v1/UnifiedPayment/cancel" + " paymentId=" + paymentId);
    }

    /**
     * 取消支付
     *
     * @param orderNo    单据号
     * @param paymentId  支付单号
     * @param paymethodCode 支付方式 code
     */
    public static void cancelPaymentByOrderNo(Context context, String orderNo, Long paymentId, Integer paymethodCode, ApiCallback apiCallback) {
        // The pay service is picked by paymethodCode, and the same code is also sent in the body.
        String path = ApiConfig.buildPayUrl(paymethodCode, "/payment/cancel");
        Map<String, Object> map = new HashMap<>(ApiConfig.commonParams);
        map.put("localOrderNo", orderNo);
        map.put("paymentId", paymentId);
        map.put("paymethodCode", paymethodCode);

        HttpClient.request(
                path,
                context,
                map,
                SdkOnlinePayResult.class,
                0,
                apiCallback,
                ApiRequest.cancelCallbackRetryPolicy()
        );
        // Logged as soon as the request is handed over, so the log shows the attempt even when the
        // cancel later fails.
        OperateLogHelper.logCancelPayment(orderNo, paymentId);
        Logger.getInstance().log("取消支付 " + "/payment/cancel" + " localOrderNo=" + orderNo + " ;paymentId=" + paymentId);
    }

    /**
     * 取消支付
     */
    public static void cancelPaymentRequest(String orderNo, Long paymentId, Integer paymethodCode, String requestName) {
        // Same body as cancelPaymentByOrderNo, but queued under a tag ending in "onlinePayCancel"
        // instead of being sent with a callback.
        String path = ApiConfig.buildPayUrl(paymethodCode, "/payment/cancel");
        Map<String, Object> map = new HashMap<>(ApiConfig.commonParams);
        map.put("localOrderNo", orderNo);
        map.put("paymentId", paymentId);
        map.put("paymethodCode", paymethodCode);
        ApiRequest<ApiRespondData<SdkOnlinePayResult>> request =
                new ApiRequest<>(path, map, SdkOnlinePayResult.class, requestName + "onlinePayCancel");
        request.setRetryPolicy(ApiRequest.cancelRetryPolicy());
        ManagerApp.getRequestQueue().add(request);
        OperateLogHelper.logCancelPayment(orderNo, paymentId);
        Logger.getInstance().log("取消支付 " + "/payment/cancel" + " localOrderNo=" + orderNo + " ;paymentId=" + paymentId);
    }

    /**
     * 会员充值
     *
     * @param guiders     导购信息
     * @param payMethod   支付方式
     * @param customer    会员信息
     * @param amount      充值金额
     * @param rechargeType 充值方式
     */
    public static void rechargeCustomer(
            List<SdkGuider> guiders,
            SdkCustomerPayMethod payMethod,
            SdkCustomer customer,
            BigDecimal amount,
            int rechargeType,
            String requestName) {
        Map<String, Object> params = new HashMap<>(ApiConfig.commonParams);
        // The guider format depends on configuration. In list mode each guider becomes an
        // SdkSaleGuider with one commission entry of recharge type. Otherwise only the first
        // guider's uid is sent.
        if (AppConfig.saleGuiderListEnabled) {
            List<SdkSaleGuider> saleGuiders = null;
            if (CollectionUtil.isNotEmpty(guiders)) {
                int goodsPoolSize = guiders.size();
                saleGuiders = new ArrayList<>(goodsPoolSize);
                for (SdkGuider guider : guiders) {
                    SdkSaleGuider phoneGuider = new SdkSaleGuider();
                    phoneGuider.setGuiderUid(guider.getUid());
                    phoneGuider.setGuiderName(guider.getName());
                    phoneGuider.setGuiderJobNumber(guider.getJobNumber());
                    phoneGuider.setGuiderType(SaleGuiderType.RANDOM.toString());
                    phoneGuider.setAppendMode(0);
                    SdkSchemeCommission phoneSchemeCommission = new SdkSchemeCommission();
                    phoneSchemeCommission.setGuiderType(SaleGuiderType.RANDOM.toString());
                    phoneSchemeCommission.setCommissionRuleSourceType(CommissionRuleSourceType.CUSTOMER_RECHARGE.toString());
                    List<SdkSchemeCommission> sdkSchemeCommissions = new ArrayList<>(1);
                    sdkSchemeCommissions.add(phoneSchemeCommission);
                    phoneGuider.setSdkSchemeCommissions(sdkSchemeCommissions);
                    saleGuiders.add(phoneGuider);
                }
            }
            // If no guiders are given, the key is still put, holding null.
            params.put("saleGuiderList", saleGuiders);
        } else {
            if (CollectionUtil.isNotEmpty(guiders)) {
                params.put("guiderUid", guiders.get(0).getUid());
            }
        }
        // payMethod and customer must be non-null. The cashier read below is also not
        // null-checked, so a logged-in cashier is required here.
        String customerPayMethodName = payMethod.getApiName();
        params.put("customerUid", customer.getUid());
        params.put("rechargeMoney", DecimalUtil.formatMoney(amount));
        // Gift money is always sent as 0 from this call.
        params.put("giftMoney", 0);
        params.put("cashierUid", RamStatic.cashierData.getLoginCashier().getUid());
        params.put("payMethod", customerPayMethodName);
        params.put("datetime", DateUtil.getCurrentDateTime());
        // A new uid is made on each call, so each call counts as a separate recharge.
        params.put("uid", DecimalUtil.generateUid());
        params.put("rechargeChannelCode", SdkCustomerPayMethod.getRechargeChannelCode());

        // The code is added only when the pay method has one; otherwise only its api name
        // identifies it.
        if (payMethod.getCode() != null) {
            params.put("payMethodCode", payMethod.getCode());
        }
        params.put("rechargeType", rechargeType);
        String path = ApiConfig.buildAuthUrl("auth/pad/customer/recharge/");
        // No response class is given, so only the tagged answer reaches the caller.
        ApiRequest<ApiRespondData> request = new ApiRequest<>(path, params, null, requestName);
        request.setRetryPolicy(ApiRequest.rechargeRetryPolicy());
        ManagerApp.getRequestQueue().add(request);
    }

    public static List<AliPayProductItem> getClientScanProductItems(SdkCustomerPayMethod payMethod, List<Product> productList) {
        // payCode is unboxed below, so a pay method without a code throws here.
        Integer payCode = payMethod.getCode();
        List<AliPayProductItem> productPayItems = null;
        // Items are built only for code 15, code -1200, or a method marked client-scan-POS. For
        // any other method the result is null, so callers send no products.
        if (payCode.intValue() == 15
                || payCode.intValue() == -1200
                || payMethod.isClientScanPos()) {
            productPayItems = toAliPayProductItems(productList);
        }
        return productPayItems;
    }

    public static List<AliPayProductItem> toAliPayProductItems(List<Product> productList) {
        // Null or empty input returns null rather than an empty list; callers check with
        // isNotEmpty before sending.
        if (CollectionUtil.isNotEmpty(productList)) {
            List<AliPayProductItem> productItems = new ArrayList<>(productList.size());
            for (Product product : productList) {
                AliPayProductItem aliPayProductItem = new AliPayProductItem();
                // Each Product must have an SdkProduct and a non-null quantity.
                SdkProduct sdkProduct = product.getSdkProduct();
                aliPayProductItem.setBarcode(sdkProduct.getBarcode());
                aliPayProductItem.setName(sdkProduct.getName());
                aliPayProductItem.setQuantity(product.getQty());
                aliPayProductItem.setRemark(product.getRemarks());
                aliPayProductItem.setItemDesc(sdkProduct.getDescription());
                // The unit price is derived as amount divided by quantity, rounded half-up to 2
                // places: amount 10.00 and quantity 3 give 3.33. A zero or negative quantity
                // cannot be divided, so the product's sell price is used instead.
                if (product.getQty().compareTo(BigDecimal.ZERO) > 0) {
                    aliPayProductItem.setPrice(product.getAmount().divide(product.getQty(), 2, RoundingMode.HALF_UP));
                } else {
                    aliPayProductItem.setPrice(sdkProduct.getSellPrice());
                }
                aliPayProductItem.setAmount(product.getAmount());
                productItems.add(aliPayProductItem);
            }
            return productItems;
        }
        return null;
    }

    public static List<AliPayProductItem> getScanPosProductItems(List<String> paymethods, List<Product> productList) {
        List<AliPayProductItem> productPayItems = null;
        // paymethods must be non-null. Items are built only when it contains one of these two
        // exact names.
        if (paymethods.contains("clientScanAliPay")
                || paymethods.contains("pospalopenpay_abc.聚合主扫.clientscanpos")) {
            productPayItems = toAliPayProductItems(productList);
        }
        return productPayItems;
    }

    public static BigDecimal getCashPaymentAmount(List<CashierTicketPayment> payments) {
        // Stays zero when there are no payments or none has code 1.
        BigDecimal cashAmount = BigDecimal.ZERO;

        if (CollectionUtil.isNotEmpty(payments)) {
            // Every payment must have a pay method. The loop stops at the first one with code 1,
            // so it returns that payment's amount, not a sum: two cash payments of 5 and 3 give 5.
            for (CashierTicketPayment payment : payments) {
                if (payment.getSdkCustomerPayMethod().getCode() != null
                        && payment.getSdkCustomerPayMethod().getCode().intValue() == 1) {
                    cashAmount = payment.getAmount();
                    break;
                }
            }
        }

        return cashAmount;
    }

    /**
     * 在线支付
     */
    public static void requestPosScanClientPay(long paymentId,
                                                BigDecimal payAmount, String paymethod,
                                                String scanCode,
                                                String requestName,
                                                RetryPolicy retryPolicy) {
        String path = ApiConfig.buildUrl(ApiConfig.hostUrl, "/pos/v1/UnifiedPayment/posscanclient");
        Map<String, Object> map = new HashMap<>(ApiConfig.commonParams);
        map.put("totalAmount", payAmount);
        // The payment id is sent as a string here, while the QR-code and prePay requests send it
        // as a number.
        map.put("paymentId", String.valueOf(paymentId));
        map.put("paymethod", paymethod);//被扫在线支付的支付方式
        map.put("code", scanCode);
        map.put("remark", ClickUtil.getRemark());
        // The cashier job number is sent only when a cashier is logged in; the request still goes
        // out without it.
        if (RamStatic.cashierData != null && RamStatic.cashierData.getLoginCashier() != null) {
            map.put("cashierNumber", RamStatic.cashierData.getLoginCashier().getJobNumber());
        }

        ApiRequest<ApiRespondData<SdkOnlinePayResult>> request =
                new ApiRequest<>(path, map, SdkOnlinePayResult.class, requestName);
        request.setRetryPolicy(retryPolicy);
        ManagerApp.getRequestQueue().add(request);
        // The whole body is logged after queueing, including the scanned customer code.
        Logger.getInstance().log("被扫在线支付posscanclient：" + GsonUtil.getGson().toJson(map));
    }

    public static void generateCustomerPayQrCode(long paymentId,
                                                  BigDecimal amount, List<String> paymethods,
                                                  List<AliPayProductItem> productPayItems, String requestName) {
        Logger.i("getCustomerPayQrCode paymethods = " + paymethods);
        String path = ApiConfig.buildUrl(ApiConfig.hostUrl, "pos/v1/QrCodePayment/Generate");
        Map<String, Object> map = new HashMap<>(ApiConfig.commonParams);
        // The payment id goes under ticketUid for this service, not paymentId.
        map.put("ticketUid", paymentId);
        map.put("totalAmount", amount);
        map.put("paymethods", paymethods);
        // The description is a fixed literal, whatever the sale is.
        map.put("description", "自助点餐");
        // Products are attached only when there are any, so getClientScanProductItems returning
        // null leaves them out.
        if (CollectionUtil.isNotEmpty(productPayItems)) {
            map.put("products", productPayItems);
        }

        ApiRequest<ApiRespondData<PayQrCodeData>> request =
                new ApiRequest<>(path, map, PayQrCodeData.class, requestName);
        request.setRetryPolicy(ApiRequest.queryRetryPolicy());
        ManagerApp.getRequestQueue().add(request);
    }

    public static void queryPaymentStatus(Context context, String orderNo, SdkCustomerPayMethod payMethod, int requestCode, ApiCallback apiCallback ) {
        // payMethod must be non-null; its code picks the pay service to ask.
        String path = ApiConfig.buildPayUrl(payMethod.getCode(), "/payment/query");
        Map<String, Object> map = new HashMap<>(ApiConfig.commonParams);
        map.put("localOrderNo", orderNo);

        HttpClient.request(
                path,
                context,
                map,
                SdkOnlinePayResult.class,
                requestCode,
                apiCallback,
                ApiRequest.queryRetryPolicy()
        );
    }

    public static void queryPaymentStatusAsync(String orderId, SdkCustomerPayMethod payMethod, String reqTag) {
        // Tagged variant of queryPaymentStatus: same endpoint and body, but the answer is routed
        // by reqTag instead of a callback.
        String path = ApiConfig.buildPayUrl(payMethod.getCode(), "/payment/query");
        Map<String, Object> map = new HashMap<>(ApiConfig.commonParams);
        map.put("localOrderNo", orderId);
        ApiRequest<ApiRespondData<SdkOnlinePayResult>> request =
                new ApiRequest<>(path, map, SdkOnlinePayResult.class, reqTag);
        request.setRetryPolicy(ApiRequest.queryRetryPolicy());
        ManagerApp.getRequestQueue().add(request);
    }

    public static OnlinePayBillInfo createOnlinePayBillInfo() {
        OnlinePayBillInfo onlinePayBillInfo = new OnlinePayBillInfo();
        // PosSession.sellingData is read without a check, so a sale must be in progress.
        onlinePayBillInfo.setSn(RamStatic.PosSession.sellingData.remark);
        // The order sequence is used as both the ticket uid and the order uid. The order type is
        // always 1.
        onlinePayBillInfo.setTicketUid(RamStatic.PosSession.orderSequence);
        onlinePayBillInfo.setOrderUid(RamStatic.PosSession.orderSequence);
        onlinePayBillInfo.setOrderType(1);
        SdkCustomer sdkCustomer = RamStatic.PosSession.sellingData.customer;
        // The customer uid is set only for a sale that has a member attached.
        if (sdkCustomer != null) {
            onlinePayBillInfo.setCustomerUid(sdkCustomer.getUid());
        }
        return onlinePayBillInfo;
    }

    public static SdkCustomerPayMethod getOnlinePayMethod(String payMethodName) {
        // The name is normalized first, so only the three normalized names below resolve. Any
        // other name returns null without looking at settings.
        payMethodName = RamStatic.normalizePayMethodName(payMethodName);
        if ("alipay".equals(payMethodName)
                || "wexin".equals(payMethodName)
                || "unionpay".equals(payMethodName)) {
            return resolveOnlinePayMethod(payMethodName);
        } else {
            return null;
        }
    }

    /**
     * 解析支付方式，考虑选择器配置的支付方式
     */
    private static SdkCustomerPayMethod resolveOnlinePayMethod(String payMethodName) {
        // A configured code from the merge setting takes precedence; the method is looked up by
        // name only when there is no setting or the setting gives no code.
        SyncPaymethodMergeSetting mergeSetting = PaymethodSettingHolder.getInstance().getMergeSetting();
        Integer payMethodCode = null;

        if (mergeSetting != null) {
            if ("alipay".equals(payMethodName)) {
                payMethodCode = mergeSetting.getAlipayPayMethodCode();
            } else if ("wexin".equals(payMethodName)) {
                payMethodCode = mergeSetting.getWxpayMethodCode();
            } else if ("unionpay".equals(payMethodName)) {
                payMethodCode = mergeSetting.getUnionpayMethodCode();
            }
        }

        if (payMethodCode == null || payMethodCode == 0) { // 没有配置或者配置了无
            return RamStatic.findPayMethod(payMethodName);
        }

        // With a configured code, the first customer pay method with an equal code wins. If none
        // matches, the result is null, and there is no fallback to the name lookup: a setting of
        // 42 with no method coded 42 gives null.
        for (SdkCustomerPayMethod payMethod : RamStatic.customerPayMethods) {
            if (payMethod.getCode() != null && payMethod.getCode().equals(payMethodCode)) {
                return payMethod;
            }
        }

        return null;

    }

    /**
     * 在线支付，获取支付二维码
     */
    public static void requestClientScanPosPay(long paymentId, BigDecimal payAmount,
                                                List<String> paymethods,
                                                RetryPolicy retryPolicy,
                                                String requestName) {
        Logger.i("getCustomerPayQrCode paymethods = " + paymethods);
        String path = ApiConfig.buildUrl(ApiConfig.hostUrl, "/pos/v1/UnifiedPayment/clientscanpos");
        Map<String, Object> map = new HashMap<>(ApiConfig.commonParams);
        map.put("totalAmount", payAmount);
        // The body matches startClientScanPosPay; this variant queues under a tag instead of using
        // a callback.
        map.put("paymentId", String.valueOf(paymentId));
        map.put("paymethods", paymethods);
        map.put("remark", ClickUtil.getRemark());
        if (RamStatic.cashierData != null && RamStatic.cashierData.getLoginCashier() != null) {
            map.put("cashierNumber", RamStatic.cashierData.getLoginCashier().getJobNumber());
        }

        ApiRequest<ApiRespondData<PayQrCodeData>> request =
                new ApiRequest<>(path, map, PayQrCodeData.class, requestName);
        // A null retryPolicy falls back to the client-scan-POS default.
        request.setRetryPolicy((retryPolicy == null) ? ApiRequest.clientScanPosRetryPolicy() : retryPolicy);
        ManagerApp.getRequestQueue().add(request);
        Logger.getInstance().log("主扫在线支付clientscanpos：" + GsonUtil.getGson().toJson(map));
    }

    /**
     * 在线支付，获取支付二维码
     */
    public static void startClientScanPosPay(Context context, long paymentId, BigDecimal payAmount,
                                              List<String> paymethods,
                                              ApiCallback apiCallback) {
        // Callback variant of requestClientScanPosPay with the same body; it always uses the
        // QR-code retry policy.
        String path = ApiConfig.buildUrl(ApiConfig.hostUrl, "/pos/v1/UnifiedPayment/clientscanpos");
        Map<String, Object> map = new HashMap<>(ApiConfig.commonParams);
        map.put("totalAmount", payAmount);
        map.put("paymentId", String.valueOf(paymentId));
        map.put("paymethods", paymethods);
        map.put("remark", ClickUtil.getRemark());
        if (RamStatic.cashierData != null && RamStatic.cashierData.getLoginCashier() != null) {
            map.put("cashierNumber", RamStatic.cashierData.getLoginCashier().getJobNumber());
        }
        Logger.getInstance().log("主扫在线支付:" + path);
        Logger.getInstance().log("主扫在线支付clientscanpos：" + GsonUtil.getGson().toJson(map));
        HttpClient.request(
                path,
                context,
                map,
                PayQrCodeData.class,
                0,
                apiCallback,
                ApiRequest.qrCodeRetryPolicy()
        );
    }

    /**
     * 在线支付，获取支付二维码
     */
    public static void requestPrePayQrCode(long paymentId,
                                            BigDecimal amount,
                                            int paymethodCode,
                                            List<AliPayProductItem> productPayItems,
                                            String requestName) {
        // The int paymethodCode picks the pay service and is also sent in the body.
        Logger.i("getCustomerPayQrCode paymethodCode = " + paymethodCode);
        String path = ApiConfig.buildPayUrl(paymethodCode, "/payment/prePay");
        Map<String, Object> map = new HashMap<>(ApiConfig.commonParams);
        map.put("paymentId", paymentId);
        map.put("totalAmount", amount);
        map.put("paymethodCode", paymethodCode);
        // Unlike showPrePayQrCode, this variant also sends the fixed description.
        map.put("description", "自助点餐");
        if (CollectionUtil.isNotEmpty(productPayItems)) {
            map.put("products", productPayItems);
        }
        OnlinePayExtParams extParams = new OnlinePayExtParams();
        // The order remark is attached according to the pay method code.
        // RamStatic.PosSession.sellingData must be non-null.
        extParams.setOrderRemarkByPayMethodCode(RamStatic.PosSession.sellingData.remark, paymethodCode);
        map.put("extParams", extParams);
        // Always put, taken from RamStatic.getCashierNumber rather than from the login cashier
        // check used by the scan requests.
        map.put("cashierNumber", RamStatic.getCashierNumber());

        ApiRequest<ApiRespondData<PayQrCodeDataNew>> request =
                new ApiRequest<>(path, map, PayQrCodeDataNew.class, requestName);
        // The answer is parsed as PayQrCodeDataNew, while the clientscanpos requests use
        // PayQrCodeData.
        request.setRetryPolicy(ApiRequest.queryRetryPolicy());
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * 在线支付，获取支付二维码
     */
    public static void showPrePayQrCode(Context context, long paymentId,
                                         BigDecimal amount, int paymethodCode,
                                         List<AliPayProductItem> productPayItems,
                                         ApiCallback apiCallback) {
        // Callback variant of requestPrePayQrCode. It sends no description, uses the QR-code retry
        // policy and logs the full body.
        String path = ApiConfig.buildPayUrl(paymethodCode, "/payment/prePay");
        Logger.getInstance().log("获取主扫二维码：" + path);
        Map<String, Object> map = new HashMap<>(ApiConfig.commonParams);
        map.put("paymentId", paymentId);
        map.put("totalAmount", amount);
        map.put("paymethodCode", paymethodCode);
        if (CollectionUtil.isNotEmpty(productPayItems)) {
            map.put("products", productPayItems);
        }
        OnlinePayExtParams extParams = new OnlinePayExtParams();
        // A sale must be in progress, since sellingData is dereferenced without a check.
        extParams.setOrderRemarkByPayMethodCode(RamStatic.PosSession.sellingData.remark, paymethodCode);
        map.put("extParams", extParams);
        map.put("cashierNumber", RamStatic.getCashierNumber());

        Logger.getInstance().log("获取主扫二维码：" + GsonUtil.getGson().toJson(map));

        HttpClient.request(
                path,
                context,
                map,
                PayQrCodeDataNew.class,
                0,
                apiCallback,
                ApiRequest.qrCodeRetryPolicy()
        );
    }

    public static void handlePayResult(final SdkOnlinePayResult result,
                                       final SdkCustomerPayMethod payMethod,
                                       final PayResultHandler checkoutPayResultHandler,
                                       int fromType ) {
        // fromType only affects status 2; every other status is handled the same way for all
        // callers.
        Logger.getInstance().log("CheckoutComm <<新>>支付返回结果：", GsonUtil.getGson().toJson(result), ", handleType=", fromType);

        int payStatus = result.getPayStatus();
        switch (payStatus) {
            // Status 2 leads to success only when fromType is 0 or 2. fromType 1 fails with a
            // state-error message, and any other fromType fails with a message that includes
            // fromType: status 2 with fromType 3 calls payFail.
            case 2:
                if (fromType == 1) {
                    checkoutPayResultHandler.payFail("该单据状态出错");
                } else if (fromType != 2 && fromType != 0) {
                    checkoutPayResultHandler.payFail("支付失败:未知状态 PayStatus = " + fromType);
                } else {
                    checkoutPayResultHandler.paySuccess();
                }
                break;
            case 3:
                // Status 3 does not end the payment; it passes the method and result to the
                // handler so it can wait for the customer.
                checkoutPayResultHandler.waitUserPay(payMethod, result);
                break;
            case 4:
                checkoutPayResultHandler.payFail("该单据已经关闭");
                break;
            // Statuses 4, 5 and 6 each fail with their own message; anything else, including 1 or
            // unknown values, gets the generic retry message.
            case 5:
                checkoutPayResultHandler.payFail("该单据已经取消");
                break;
            case 6:
                checkoutPayResultHandler.payFail("该单据已经退款");
                break;
            default:
                checkoutPayResultHandler.payFail("支付失败，请重试");
                break;
        }
    }


    /**
     * 给FUIOU特殊处理
     */
    public static boolean isFuiouPayMethod(int paymethodCode) {
        // Both parts must hold: the code is one of the online pay codes, and the configured
        // company equals this literal.
        return RamStatic.onlinePayCodes.contains(paymethodCode) &&
                "fuiou".equals(AppConfig.company);
    }

    /**
     * 给landiERP区分处理
     */
    public static boolean isLandiErpPayMethod(int paymethodCode) {
        // Same test as isFuiouPayMethod, against a different company literal.
        return RamStatic.onlinePayCodes.contains(paymethodCode) &&
                "landiERP".equals(AppConfig.company);
    }

    /**
     * 在线支付
     *
     * @param code 付款码
     */
    public static void requestOnlinePay(long paymentId,
                                         String code,
                                         BigDecimal payAmount,
                                         int code2,
                                         List<Product> productList,
                                         String orderNo,
                                         String extraData,
                                         String body,
                                         String requestName,
                                         RetryPolicy retryPolicy) {
        // code is the customer's payment code that gets sent on; code2 is the pay method code,
        // which picks the pay service and is sent as paymethodCode.
        String path = ApiConfig.buildPayUrl(code2, "/payment/pay");
        Map<String, Object> params = new HashMap<>(ApiConfig.commonParams);
        params.put("paymentId", paymentId); // 支付编号
        params.put("code", code);
        // The amount goes through formatAmount here, while refund logging and recharge use
        // formatMoney.
        params.put("totalAmount", DecimalUtil.formatAmount(payAmount));
        params.put("paymethodCode", code2);
        // The item list is always built from productList; a null or empty list leaves the products
        // key out.
        List<AliPayProductItem> productPayItems = toAliPayProductItems(productList);
        if (CollectionUtil.isNotEmpty(productPayItems)) {
            params.put("products", productPayItems);
        }

        params.put("businessType", orderNo);

        if (RamStatic.cashierData != null && RamStatic.cashierData.getLoginCashier() != null) {
            params.put("cashierNumber", RamStatic.cashierData.getLoginCashier().getJobNumber());
        }
        // Put even when extraData is null, unlike body below, which is left out when empty.
        params.put("extraData", extraData);
        OnlinePayExtParams extParams = new OnlinePayExtParams();
        // Like createOnlinePayBillInfo, this reads sellingData without a check, so a sale must be
        // in progress. The checks further down then only decide whether a customer uid is added.
        extParams.setOrderRemarkByPayMethodCode(RamStatic.PosSession.sellingData.remark, code2);
        params.put("extParams", extParams);
        params.put("billInfo", createOnlinePayBillInfo());
        if (!TextUtils.isEmpty(body)) {
            params.put("body", body);
        }

        // The customer uid is added only when the sale has a member, matching the customer uid
        // inside billInfo.
        if (RamStatic.PosSession != null && RamStatic.PosSession.sellingData != null
                && RamStatic.PosSession.sellingData.customer != null) {
            params.put("customerUid", RamStatic.PosSession.sellingData.customer.getUid());
        }

        Logger.i("onlinePay new ApiRequest");
        ApiRequest<ApiRespondData<SdkOnlinePayResult>> request =
                new ApiRequest<>(path, params, SdkOnlinePayResult.class, requestName);
        request.setRetryPolicy(retryPolicy);
        ManagerApp.getRequestQueue().add(request);

        // The log runs after queueing and includes the customer code and the bill info.
        Logger.getInstance().log("<<<新>>>在线支付payment/pay：" + GsonUtil.getGson().toJson(params));
    }

    /**
     * 是否是需要重试的code
     */
    public static boolean isPayRetryError(int payCode) {
        // -205 is always treated as retryable; other codes are retryable only when
        // AllInHkPayHelper says so.
        return payCode == -205 || AllInHkPayHelper.isRetryErrorCode(payCode);
    }

    public static boolean isAbnormalPayCode(int payCode) {
        // True only for -1272, and only when that code is also in the online pay codes.
        return RamStatic.onlinePayCodes.contains(payCode) && payCode == -1272;
    }

    /**
     * Sends one batch of stored tickets to the backend and waits for its answer (call it off the
     * main thread). Accepted tickets get sentState 0, or 5 when reversed; on a refusal or failure
     * each gets sentState 6 with one more upload attempt counted.
     */
    public static void uploadTickets(List<cn.valririo.www.vo.SdkTicketAdd> ticketAdds) {
        // Null or empty input returns before any request, so no send state changes.
        if (CollectionUtil.isEmpty(ticketAdds)) {
            return;
        }
        // The whole batch goes out in one post, so acceptance is all-or-nothing: every ticket in
        // the list gets the same outcome.
        boolean accepted = postTicketAdds(ticketAdds);
        for (cn.valririo.www.vo.SdkTicketAdd ticketAdd : ticketAdds) {
            if (accepted) {
                // The last argument passes 0 as the attempt count on acceptance; on failure it
                // passes the stored count plus one.
                app.db.TicketDao.getInstance().updateSentStateBySn(ticketAdd, ticketAdd.getReversedFlag() ? 5 : 0, 0);
            } else {
                app.db.TicketDao.getInstance().updateSentStateBySn(ticketAdd, 6, ticketAdd.getUploadCount() + 1);
            }
        }
    }

    /** Pay methods (codes) whose refunds are the sale total times the refunded share, and those that also keep a minimum. */
    public static final java.util.Set<Integer> ratioRefundPayCodes = new java.util.HashSet<>();
    public static final java.util.Set<Integer> ratioRefundPayWithMinCodes = new java.util.HashSet<>();

    /**
     * A null code gives false without a set lookup.
     */
    public static boolean isRatioRefundPay(Integer payMethodCode) {
        return payMethodCode != null && ratioRefundPayCodes.contains(payMethodCode);
    }

    public static boolean isRatioRefundPayWithMin(Integer payMethodCode) {
        return payMethodCode != null && ratioRefundPayWithMinCodes.contains(payMethodCode);
    }

    /** Sends the stored tickets still waiting to go up (call it off the main thread). */
    public static void startTicketUpload() {
        // Whatever the DAO returns is passed straight on; a null or empty result sends nothing.
        uploadTickets(app.db.TicketDao.getInstance().findPendingAdds());
    }

    /**
     * Sends the reversal of reversed tickets (sentState 8 or 5) and waits for the answer. An
     * accepted reversal is stored as sent (sentState 2); a refused one stays to be sent again.
     */
    public static void uploadReversedTickets(List<cn.valririo.www.mo.Ticket> tickets) {
        if (CollectionUtil.isEmpty(tickets)) {
            return;
        }
        // Each ticket adds the stored upload records that match its uid; the uid is turned into a
        // string for the selection argument.
        List<cn.valririo.www.vo.SdkTicketAdd> ticketAdds = new ArrayList<>();
        for (cn.valririo.www.mo.Ticket ticket : tickets) {
            ticketAdds.addAll(app.db.TicketDao.getInstance().queryTicketAdds(
                    "uid=?", new String[]{"" + ticket.getSdkTicket().getUid()}, 1));
        }
        // If no records were found, or the backend refused or failed, the method returns without
        // touching the records, so they stay to be sent again.
        if (ticketAdds.isEmpty() || !postTicketAdds(ticketAdds)) {
            return;
        }
        for (cn.valririo.www.vo.SdkTicketAdd ticketAdd : ticketAdds) {
            // Only reached after acceptance; each record is marked sent with its attempt count
            // reset.
            app.db.TicketDao.getInstance().updateSentStateBySn(ticketAdd, 2, 0);
        }
    }

    /**
     * Asks the pay service for the status of the sale's online payment (by its local order number)
     * and waits for the answer (call it off the main thread). The answer's result is an
     * SdkOnlinePayResult; null when no answer came at all.
     */
    public static ApiRespondData<?> queryOnlinePayResult(cn.valririo.www.mo.Ticket ticket,
                                                         cn.valririo.www.vo.SdkTicketPayment payment) {
        // payment must carry its pay method code and local order number, and the ticket its
        // SdkTicket.
        String path = ApiConfig.buildPayUrl(payment.getPayMethodCode(), "/payment/query");
        Map<String, Object> map = new HashMap<>(ApiConfig.commonParams);
        map.put("localOrderNo", payment.getLocalOrderNo());
        map.put("ticketUid", ticket.getSdkTicket().getUid());
        com.android.volley.toolbox.RequestFuture<Object> future = com.android.volley.toolbox.RequestFuture.newFuture();
        // The access token is read from RamStatic.loginAccount without a check, so a logged-in
        // account is required.
        app.http.FutureApiRequest<Object> request = new app.http.FutureApiRequest<>(path, map,
                SdkOnlinePayResult.class, future, RamStatic.loginAccount.getValririoTocken().getAccessToken());
        request.setRetryPolicy(ApiRequest.queryRetryPolicy());
        ManagerApp.getRequestQueue().add(request);
        try {
            // get() has no timeout, so the wait ends only when the request finishes or its retries
            // run out. Any exception, including interruption, is logged and turned into null.
            return (ApiRespondData<?>) future.get();
        } catch (Exception e) {
            Logger.info("queryOnlinePayResult failed: ", e.getMessage());
            return null;
        }
    }

    /** Posts the tickets to the ticket upload address; true when the backend accepted them. */
    private static boolean postTicketAdds(List<cn.valririo.www.vo.SdkTicketAdd> ticketAdds) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("tickets", ticketAdds);
        // Common params are added after the tickets, so on a key clash the common value overwrites
        // the ticket list.
        bodyMap.putAll(ApiConfig.commonParams);
        com.android.volley.toolbox.RequestFuture<Object> future = com.android.volley.toolbox.RequestFuture.newFuture();
        app.http.FutureApiRequest<Object> request = new app.http.FutureApiRequest<>(ApiConfig.ticketAddUrl, bodyMap,
                null, future, RamStatic.loginAccount.getValririoTocken().getAccessToken());
        // Each attempt times out after 8000 ms with no backoff growth, and there are up to 3
        // retries: 4 × 8 s, so about 32 s before the future fails.
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(8000, 3, 0.0F));
        ManagerApp.getRequestQueue().add(request);
        try {
            ApiRespondData<?> respondData = (ApiRespondData<?>) future.get();
            // A null answer counts as a refusal, the same as an answer that is not a success.
            return respondData != null && respondData.isSuccess();
        } catch (Exception e) {
            Logger.info("uploadTickets failed: ", e.getMessage());
            return false;
        }
    }

    /** The RefreshEvent type posted when a pre-saved online-pay ticket has been supplemented. */
    public static final int REFRESH_TICKET_SUPPLEMENTED = 15;

    /** A pre-saved online-pay ticket was completed by hand: views listing such tickets reload. */
    public static void onTicketSupplemented() {
        Logger.getInstance().log("OnlinePayApi onTicketSupplemented");
        // The event is posted through the app's handler, so subscribers get it on that handler's
        // thread whichever thread calls this.
        ManagerApp.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                BusProvider.getInstance().post(new RefreshEvent(REFRESH_TICKET_SUPPLEMENTED));
            }
        });
    }

    /**
     * Sends one stored table-order operation to the backend. It is deleted once accepted; a
     * failure raises its upload count, so it is retried until the limit of the pending query.
     */
    public static void uploadOperateDto(final OperateDtoRecord record) {
        // Built on baseUrl, while the payment calls in this class use hostUrl or the pay-method
        // base.
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/hangOrder/saveOperate");
        Map<String, Object> params = new HashMap<>(ApiConfig.commonParams);
        params.put("operateDto", record);
        // Request code 0 with no response class; no retry policy is set, so ApiRequest's default
        // applies.
        ApiRequest<?> request = new ApiRequest<>(url, params, null, 0, new ApiCallback() {
            @Override
            public void success(ApiRespondData respondData) {
                // respondData is assumed non-null on success. The record is deleted only when the
                // backend reports success; both failure paths keep it and raise its count.
                if (respondData.isSuccess()) {
                    OperateDtoDao.getInstance().delete(record);
                } else {
                    OperateDtoDao.getInstance().incrementUploadCount(record);
                }
            }

            @Override
            public void error(ApiRespondData respondData) {
                OperateDtoDao.getInstance().incrementUploadCount(record);
            }
        });
        ManagerApp.getRequestQueue().add(request);
    }
}
