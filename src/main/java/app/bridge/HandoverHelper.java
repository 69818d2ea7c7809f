/*
 * Ends a cashier's shift. It works out the cash the drawer should hold from the in-memory cashier
 * data, then either records the handover locally or sends it to the server. submitHandover reads
 * and writes the shared RamStatic.cashierData, and calls calculateCashierTotal only for a blind
 * handover, where the cashier typed a counted amount. With no network, or with records still
 * waiting for upload, HandoverLogout closes the shift offline. Otherwise a POST goes out, and its
 * callback saves the handover row, posts a LoadingEvent on the bus, or falls back to the offline
 * path when the request failed at the network level.
 */
package app.bridge;

import log.Logger;

import android.content.Context;

import app.config.RamStatic;
import app.db.DatabaseHelper;
import app.db.HandoverDao;
import app.shift.HandoverLogout;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.CashierData;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.LoadingEvent;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.CashierInputAmount;
import cn.valririo.www.vo.CashierTicketPayment;
import cn.valririo.www.vo.SdkCashier;

import app.vallador.NetworkUtils;

import api.ApiConfig;

import http.ApiCallback;
import http.HttpClient;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

public class HandoverHelper {

    /**
     * Sums the cash the drawer should hold. It adds the OnlinePayApi.getCashPaymentAmount result
     * for the ticket payments, the revolving amount, buyPassProductCashAmount, incomeExpenseAmount
     * and customerReturnAmount. For each side payment list it also adds entries whose pay method
     * code is 1. Example: 200 from tickets, 50 revolving, 30 cash recharge and nothing else gives
     * 280.
     */
    private static BigDecimal calculateCashierTotal() {
        BigDecimal receivableAmount = BigDecimal.ZERO;
        CashierData cashierData = RamStatic.cashierData;

        // Without cashier data or a logged-in cashier there is nothing to total, so zero is
        // returned.
        if (cashierData == null || cashierData.getLoginCashier() == null) {
            return receivableAmount;
        }

        BigDecimal onlineAmount = OnlinePayApi.getCashPaymentAmount(cashierData.getCashierTicketPayments());
        // 循环金额
        BigDecimal revolvingAmount = cashierData.getRevolvingAmount();
        receivableAmount = receivableAmount.add(onlineAmount).add(revolvingAmount);

        // 现金充值
        BigDecimal cashRechargeAmount = BigDecimal.ZERO;
        // Only the first recharge payment with code 1 is taken, and the loop stops there, so later
        // matching entries are not added.
        for (CashierTicketPayment rechargePayment : RamStatic.cashierData.getRechargePayments()) {
            // Comparing from Integer.valueOf(1) lets a null code fail to match instead of
            // throwing.
            if (Integer.valueOf(1).equals(rechargePayment.getSdkCustomerPayMethod().getCode())) {
                cashRechargeAmount = rechargePayment.getAmount();
                break;
            }
        }
        BigDecimal buyPassProductCashAmount = cashierData.getBuyPassProductCashAmount();
        BigDecimal incomeExpenseAmount = cashierData.getIncomeExpenseAmount();
        receivableAmount = receivableAmount.add(cashRechargeAmount).add(buyPassProductCashAmount).add(incomeExpenseAmount);

        // 现金预收款
        BigDecimal cashPrepayAmount = BigDecimal.ZERO;
        // Unlike the other loops, every prepay payment with code 1 is summed: cash prepayments of
        // 10 and 15 contribute 25.
        for (CashierTicketPayment prepayPayment : cashierData.getPrepayPayments()) {
            if (Integer.valueOf(1).equals(prepayPayment.getSdkCustomerPayMethod().getCode())) {
                cashPrepayAmount = cashPrepayAmount.add(prepayPayment.getAmount());
            }
        }
        BigDecimal customerReturnAmount = cashierData.getCustomerReturnAmount();
        receivableAmount = receivableAmount.add(cashPrepayAmount).add(customerReturnAmount);

        // 现金购卡
        BigDecimal cashPayCardAmount = BigDecimal.ZERO;
        // The prepaid card, gift package, upgrade and coupon loops each take only the first code-1
        // entry and then break, the same as the recharge loop.
        for (CashierTicketPayment prepaidCardPayment : cashierData.getPrepaidCardPayments()) {
            if (Integer.valueOf(1).equals(prepaidCardPayment.getSdkCustomerPayMethod().getCode())) {
                cashPayCardAmount = prepaidCardPayment.getAmount();
                break;
            }
        }
        receivableAmount = receivableAmount.add(cashPayCardAmount);

        // 购买礼包
        BigDecimal cashBuyGiftPackageAmount = BigDecimal.ZERO;
        for (CashierTicketPayment buyGiftPackagePayment : cashierData.getBuyGiftPackagePayments()) {
            if (Integer.valueOf(1).equals(buyGiftPackagePayment.getSdkCustomerPayMethod().getCode())) {
                cashBuyGiftPackageAmount = buyGiftPackagePayment.getAmount();
                break;
            }
        }
        receivableAmount = receivableAmount.add(cashBuyGiftPackageAmount);

        // 会员升级
        BigDecimal cashBuyExchangeAmount = BigDecimal.ZERO;
        for (CashierTicketPayment payment : cashierData.getCustomerUpgradePayments()) {
            if (Integer.valueOf(1).equals(payment.getSdkCustomerPayMethod().getCode())) {
                cashBuyExchangeAmount = payment.getAmount();
                break;
            }
        }
        receivableAmount = receivableAmount.add(cashBuyExchangeAmount);

        // 兑换优惠券支付
        BigDecimal cashBuyCouponAmount = BigDecimal.ZERO;
        for (CashierTicketPayment payment : cashierData.getBuyCouponPayments()) {
            if (Integer.valueOf(1).equals(payment.getSdkCustomerPayMethod().getCode())) {
                cashBuyCouponAmount = payment.getAmount();
                break;
            }
        }
        receivableAmount = receivableAmount.add(cashBuyCouponAmount);

        return receivableAmount;
    }

    /**
     * 提交交接班：
     * <p>
     * 盲交接：提交真实金额和应收金额
     * 非盲交接：不提交真实金额
     *
     * @param cashierInputAmount 真实金额（盲交接）
     * @param tag 事件来源
     */
    public static void submitHandover(Context context, final String cashierInputAmount, final String tag) {
        // 获取交接班时间
        final String endDatetime = DateUtil.getNowDateTimeStr();

        //真实金额
        List<CashierInputAmount> cashierInputAmountList = null;
        // A non-empty input marks a blind handover. The typed amount and the computed receivable
        // are stored on the shared cashier data before any network check, so the offline and
        // deferred paths also carry them.
        if (StringUtil2.isNotEmpty(cashierInputAmount)) {
            cashierInputAmountList = new ArrayList<>(1);

            RamStatic.cashierData.setRealCash(DecimalUtil.toBigDecimal(cashierInputAmount));
            RamStatic.cashierData.setBlindHandover(true);
            BigDecimal receivableAmount = calculateCashierTotal(); //  交班的应收金额
            RamStatic.cashierData.setReceivableAmount(receivableAmount);

            //组装  真实金额，应收金额
            cashierInputAmountList.add(new CashierInputAmount(1, DecimalUtil.toBigDecimal(cashierInputAmount), receivableAmount));
        }

        // 处理离线交接班
        if (!NetworkUtils.isNetworkConnected()) {
            // With no network the shift is closed locally with the offline success message and
            // nothing is sent. The end time captured at the start is reused on every path, so the
            // local record, the request and the saved row share one moment.
            HandoverLogout.handOverLogout(tag, endDatetime, ManagerApp.getInstance().getString(R.string.offline_handover_success), RamStatic.cashierData.getLoginCashier());
            return;
        }

        // Records still waiting for upload also force a local handover, with the
        // receipt_update_next_time message. The server is called only when nothing is pending.
        if (DatabaseHelper.getPendingCount() > 0) {
            // 还有未上传的数据时直接本地交班
            HandoverLogout.handOverLogout(tag, endDatetime, ManagerApp.getInstance().getString(R.string.receipt_update_next_time), RamStatic.cashierData.getLoginCashier());
        } else {
            // 交班操作
            final CashierData cashierData = RamStatic.cashierData;

            String url = ApiConfig.getUrl("auth/pad/cashier/handover/");
            // The base parameters are copied into a new map, so adding handover fields leaves
            // ApiConfig.baseParams unchanged.
            Map<String, Object> params = new HashMap<>(ApiConfig.baseParams);

            params.put("number", cashierData.getHandoverNumber());
            params.put("cashierUid", cashierData.getLoginCashier().getUid());
            params.put("revolvingAmount", cashierData.getRevolvingAmount());
            params.put("startDatetime", cashierData.getLoginDatetime());
            params.put("endDatetime", endDatetime);
            // The list exists only for a blind handover, so a normal handover sends no real
            // amount.
            if (CollectionUtil.isNotEmpty(cashierInputAmountList)) {
                params.put("cashierInputAmount", cashierInputAmountList);
            }

            params.put("returnTicketTimes", cashierData.getBackOddNum());
            params.put("returnTicketTotalAmount", cashierData.getBackAmount());
            params.put("reverseTicketTimes", cashierData.getDelOddNum());
            params.put("reverseTicketTotalAmount", cashierData.getDelSaleAmount());

            // The cashier is taken now, so the asynchronous callbacks pass HandoverLogout the
            // cashier from submit time instead of reading RamStatic.cashierData when the response
            // arrives.
            final SdkCashier loginCashier = cashierData.getLoginCashier().deepCopy();

            Logger.getInstance().log("交接班：", "auth/pad/cashier/handover/", "，请求参数：" + GsonUtil.getInstance().toJson(params));
            HttpClient.post(url, context, params, null, 0, new ApiCallback() {
                @Override
                public void success(ApiRespondData data) {
                    // When the server accepts, a handover row is inserted with the end time. The
                    // cashier data is saved against it only if the insert returned an id above -1.
                    if (data.isSuccess()) {
                        // 本地保存交班记录
                        long handoverId = HandoverDao.getInstance().insertHandover(1, endDatetime);
                        if (handoverId > -1) {
                            CashierData.saveCashierData(handoverId, 1);
                        }

                        // 发送交班成功事件
                        LoadingEvent loadingEvent = new LoadingEvent();
                        loadingEvent.setTag(tag);
                        loadingEvent.setStatus(1);
                        loadingEvent.setMsg(ManagerApp.getInstance().getString(R.string.handover_success));
                        BusProvider.getInstance().post(loadingEvent);
                    } else {
                        // A refusal without a Volley error came from the server: listeners get
                        // status 2 with the server's messages, and no handover is recorded here. A
                        // Volley error means the request itself failed, so the shift is closed
                        // offline.
                        if (data.getVolleyError() == null) {
                            LoadingEvent loadingEvent = new LoadingEvent();
                            loadingEvent.setTag(tag);
                            loadingEvent.setStatus(2);
                            loadingEvent.setMsg(data.getAllErrorMessage());
                            BusProvider.getInstance().post(loadingEvent);
                        } else {
                            // 网络异常，执行离线交班
                            HandoverLogout.handOverLogout(tag, endDatetime, ManagerApp.getInstance().getString(R.string.offline_handover_success), loginCashier);
                        }

                    }
                }

                @Override
                public void error(ApiRespondData data) {
                    // error() applies the same split, so a network-level failure on either
                    // callback still ends the shift offline.
                    if (data.getVolleyError() == null) {
                        LoadingEvent loadingEvent = new LoadingEvent();
                        loadingEvent.setTag(tag);
                        loadingEvent.setStatus(2);
                        loadingEvent.setMsg(data.getAllErrorMessage());
                        BusProvider.getInstance().post(loadingEvent);
                    } else {
                        // 网络异常，同样执行离线交班方案
                        HandoverLogout.handOverLogout(tag, endDatetime, ManagerApp.getInstance().getString(R.string.offline_handover_success), loginCashier);
                    }
                }
            });
        }
    }

}
