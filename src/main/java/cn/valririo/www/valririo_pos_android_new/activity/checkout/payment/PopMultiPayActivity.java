package cn.valririo.www.valririo_pos_android_new.activity.checkout.payment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Subscribe;

import app.bridge.OnlinePayApi;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.util.PayMethodUtil;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.DebtRepaymentHelper;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import cn.valririo.www.vo.SdkOnlinePayResult;

/**
 * Waits for one online payment of a multi-method (or debt) payment: it polls the payment's status
 * until the pay service reports it paid, voided, closed, refunded or failed, and closes with the
 * outcome (RESULT_OK and the message; "paid" true when the money came in).
 * Started with the extras "onlinePayUid" (the local order number) and "payMethodCode".
 */
public class PopMultiPayActivity extends BaseActivity {

    public static final String EXTRA_ONLINE_PAY_UID = "onlinePayUid";
    public static final String EXTRA_PAY_METHOD_CODE = "payMethodCode";
    /** The answer handling of a status query: 1 a single check, 2 a poll that asks again while unpaid. */
    public static final int HANDLE_CHECK = 1;
    public static final int HANDLE_POLL = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String onlinePayUid;
    private SdkCustomerPayMethod payMethod;
    private String queryTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onlinePayUid = getIntent().getStringExtra(EXTRA_ONLINE_PAY_UID);
        payMethod = PayMethodUtil.getCustomerPayMethod(getIntent().getIntExtra(EXTRA_PAY_METHOD_CODE, 0));
        queryTag = getLogTag() + "-queryOnlinePay";
        if (onlinePayUid != null && payMethod != null) {
            queryOnlinePayResult(onlinePayUid, queryTag);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public String getLogTag() {
        return "PopMultiPayActivity";
    }

    public Handler getHandler() {
        return handler;
    }

    public String getOnlinePayUid() {
        return onlinePayUid;
    }

    /** Asks the pay service for the payment's status; the answer comes back under the tag. */
    public void queryOnlinePayResult(String uid, String tag) {
        OnlinePayApi.queryPaymentStatusAsync(uid, payMethod, tag);
    }

    @Subscribe
    public void onHttpRespond(ApiRespondData data) {
        if (queryTag == null || !queryTag.equals(data.getTag())) {
            return;
        }
        if (data.isSuccess() && data.getResult() instanceof SdkOnlinePayResult) {
            DebtRepaymentHelper.handleNewOnlinePayResult(this, data, queryTag, HANDLE_POLL);
        } else {
            finishWithResult(false, data.getAllErrorMessage());
        }
    }

    /** The payment came in. */
    public void showOnlinePayResult(SdkOnlinePayResult result) {
        showOnlinePayResult(result, result.getPayStatus(), null);
    }

    /** The payment came in (or had already): the message is shown and the screen closes as paid. */
    public void showOnlinePayResult(SdkOnlinePayResult result, int payStatus, String msg) {
        if (msg != null) {
            showMessage(msg);
        }
        Intent data = new Intent();
        data.putExtra("paid", true);
        data.putExtra("payStatus", payStatus);
        data.putExtra("message", msg);
        setResult(RESULT_OK, data);
        finish();
    }

    /** Closes with the outcome; "paid" false as the payment did not come in. */
    public void finishWithResult(boolean handled, String msg) {
        handler.removeCallbacksAndMessages(null);
        if (msg != null) {
            showMessage(msg);
        }
        Intent data = new Intent();
        data.putExtra("paid", false);
        data.putExtra("message", msg);
        setResult(handled ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }
}
