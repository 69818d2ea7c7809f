/*
 * Handles a hang-receipt result on the activity. It hides the loading indicator and then turns the
 * event into a LoadingEvent, posted on the bus under a tag built from the activity's tag, which
 * the activity then tracks. Success and failure take separate branches keyed by event type. For
 * type 8 with self order enabled, it instead finds the matching hang receipt in
 * RamStatic.hangReceipts and shows a pay-success notice for it.
 */
package cn.valririo.www.valririo_pos_android_new.activity.main;

import core.ErrorMsgConstants;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.HangReceipt;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.HangEvent;
import cn.valririo.www.otto.LoadingEvent;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.HangPaymentInfo;

import java.math.BigDecimal;

import app.config.RamStatic;

import display.ResourceUtil;

import log.Logger;

class HangEventRunnable implements Runnable {

    final HangEvent hangEvent;

    final MainActivity activity;

    HangEventRunnable(MainActivity activity, HangEvent hangEvent) {
        this.activity = activity;
        this.hangEvent = hangEvent;
    }

    /**
     * Shows the pay-success notice with the table name and formatted amount only while the
     * activity is in the foreground; otherwise nothing is shown.
     */
    private void showPaySuccess(String tableName, BigDecimal amount) {
        if (activity.isForeground()) {
            activity.noticeHelper.show(activity.getWindow().getDecorView(), activity.getString(R.string.self_order_pay_success, tableName, DecimalUtil.format(amount)),
                new PaySuccessNoticeAction(this));
        }
    }

    @Override
    public void run() {
        // Called before any branch, so even results that post nothing leave no loading indicator
        // showing.
        activity.hideLoading();
        int type = hangEvent.getType();
        // Result 112233 takes the success branch; any other result falls to the failure branches
        // below, which handle only types 0 and 2.
        if (hangEvent.getResult() == 112233) {
            if (type == 0) {
                String tag = activity.tag + "clientHang";
                LoadingEvent loadingEvent = new LoadingEvent();
                loadingEvent.setTag(tag);
                // Success events use status 1 and failure events use status 2, under the same
                // per-type tag.
                loadingEvent.setStatus(1);
                loadingEvent.setMsg(ResourceUtil.getString(R.string.client_hanged));
                BusProvider.getInstance().post(loadingEvent);
                activity.trackLoading(tag);
            } else if (type == 2) {
                String tag = activity.tag + "clientHangAdd";
                LoadingEvent loadingEvent = new LoadingEvent();
                loadingEvent.setTag(tag);
                loadingEvent.setStatus(1);
                loadingEvent.setMsg(ResourceUtil.getString(R.string.client_add_to_success));
                BusProvider.getInstance().post(loadingEvent);
                activity.trackLoading(tag);
            } else if (type == 8 && DeviceUtil.isSelfOrderEnabled()) {
                HangPaymentInfo paymentInfo = hangEvent.getHangPaymentInfo();
                BigDecimal payAmount = paymentInfo.getPayAmount();
                long vallaDorUid = paymentInfo.getVallaDorUid();
                // Only the first receipt whose uid matches is used. Its first table supplies the
                // name, and the notice is posted 50 ms later on the app handler.
                for (int i = 0; i < RamStatic.hangReceipts.size(); i++) {
                    HangReceipt hangReceipt = RamStatic.hangReceipts.get(i);
                    if (hangReceipt.getUid() == vallaDorUid) {
                        String realTableName = hangReceipt.getSdkRestaurantTables().get(0).getName();
                        ManagerApp.getInstance().getHandler().postDelayed(() -> showPaySuccess(realTableName, payAmount), 50L);
                        break;
                    }
                }
            }
        } else if (type == 0) {
            String errorMsg = hangEvent.getMsg();
            Logger.i("XXXXX errorMsg = " + errorMsg + ", ? = " + errorMsg.equals(ErrorMsgConstants.REPEAT));
            String tag = activity.tag + "clientHang";
            LoadingEvent loadingEvent = new LoadingEvent();
            loadingEvent.setTag(tag);
            loadingEvent.setStatus(2);
            // A "repeat" message is replaced by a text containing the current mark code and is
            // given type 1; any other message is shown as received.
            if (errorMsg.equals("repeat")) {
                loadingEvent.setMsg(activity.getString(R.string.markno_repeat_loading, RamStatic.PosSession.markCode));
                loadingEvent.setType(1);
            } else {
                loadingEvent.setMsg(errorMsg);
            }
            BusProvider.getInstance().post(loadingEvent);
            activity.trackLoading(tag);
        } else if (type == 2) {
            String errorMsg = hangEvent.getMsg();
            String tag = activity.tag + "clientHangAdd";
            LoadingEvent loadingEvent = new LoadingEvent();
            loadingEvent.setTag(tag);
            loadingEvent.setStatus(2);
            loadingEvent.setMsg(errorMsg);
            BusProvider.getInstance().post(loadingEvent);
            activity.trackLoading(tag);
        }
    }
}
