/*
 * Runs one online payment from the request in the starting intent and closes with its outcome.
 * onCreate builds a plain screen, sends the pay request under payTag, and from then on every
 * answer arrives on the event bus in onHttpRespond. That method either ends the screen or posts a
 * status query to the handler, and that query's answer comes back to the same method under
 * queryTag. The cycle repeats until the service reports paid or unpaid, a request fails, or the
 * cashier cancels. All ways out go through finishWithResult, which also drops any query still
 * waiting.
 */
package cn.valririo.www.valririo_pos_android_new.activity.checkout.payment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import app.bridge.OnlinePayApi;
import api.ApiRequest;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import cn.valririo.www.vo.SdkOnlinePayResult;
import cn.valririo.www.vo.pay.PaymentPayRequest;
import cn.valririo.www.vo.pay.PaymentPayResponse;

/**
 * Takes one online payment (extra "paymentPayRequest"): sends it to the pay service, asks again
 * while the customer is still paying, and closes with RESULT_OK and "paymentPayResponse" when the
 * money came in, or RESULT_CANCELED when it did not (or the cashier cancelled).
 */
public class PayActivity extends BaseActivity {

    /** Seconds between two status questions while the customer is paying. */
    private static final long QUERY_DELAY_MS = 2000L;

    /**
     * Runs the delayed status queries on the main thread. Clearing it in finishWithResult,
     * cancelPay and onDestroy means no query fires after the screen has closed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    protected PaymentPayRequest payRequest;
    /**
     * This tag and queryTag pick this screen's answers out of everything else posted on the bus.
     */
    private String payTag;
    private String queryTag;
    /**
     * Starts as the request's order number and is replaced whenever a result carries the service's
     * own local number. Later queries and the cancel use this value.
     */
    private String localOrderNo;
    private TextView msgTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        msgTv = new TextView(this);
        msgTv.setId(R.id.msg_tv);
        layout.addView(msgTv);
        Button cancelBtn = new Button(this);
        cancelBtn.setText(R.string.cancel);
        cancelBtn.setOnClickListener(v -> cancelPay());
        layout.addView(cancelBtn);
        setContentView(layout);

        // readRequest is protected, so a subclass can read the request some other way.
        payRequest = readRequest(getIntent());
        // Without a request or a pay method the screen closes cancelled at once. The tags stay
        // null, so onHttpRespond ignores every answer.
        if (payRequest == null || payRequest.getPayMethod() == null) {
            finishWithResult(false, null, null);
            return;
        }
        // Built from the runtime class name and the order number, for example
        // "PayActivity-pay-123" for order 123.
        payTag = getClass().getSimpleName() + "-pay-" + payRequest.getOrderNo();
        queryTag = getClass().getSimpleName() + "-query-" + payRequest.getOrderNo();
        localOrderNo = String.valueOf(payRequest.getOrderNo());
        msgTv.setText(getString(R.string.online_paying, DecimalUtil.formatAmount(payRequest.getPayAmount())));
        OnlinePayApi.requestOnlinePay(payRequest.getOrderNo(), payRequest.getAuthCode(), payRequest.getPayAmount(),
                payRequest.getPayMethod().getCode(), null, payRequest.getBusinessType(), payRequest.getExtraData(),
                payRequest.getBody(), payTag, ApiRequest.onlinePayRetryPolicy());
    }

    /** The payment this screen takes, from the starting intent. */
    protected PaymentPayRequest readRequest(Intent intent) {
        return (PaymentPayRequest) intent.getSerializableExtra("paymentPayRequest");
    }

    @Subscribe
    public void onHttpRespond(ApiRespondData data) {
        String tag = data.getTag();
        // Answers for other requests on the shared bus are dropped here.
        if (tag == null || !(tag.equals(payTag) || tag.equals(queryTag))) {
            return;
        }
        // A failed call, or a result of another type, ends the payment as unpaid and shows the
        // service's error text.
        if (!data.isSuccess() || !(data.getResult() instanceof SdkOnlinePayResult)) {
            finishWithResult(false, null, data.getAllErrorMessage());
            return;
        }
        SdkOnlinePayResult result = (SdkOnlinePayResult) data.getResult();
        if (result.getLocalOrderNo() != null) {
            localOrderNo = result.getLocalOrderNo();
        }
        // 3: paid; 6: finished without payment; anything else: the customer is still paying.
        if (result.getPayStatus() == 3) {
            finishWithResult(true, result, null);
        } else if (result.getPayStatus() == 6) {
            finishWithResult(false, result, getString(R.string.online_pay_not_paid));
        } else {
            // The customer is still paying, so one query is sent 2000 ms from now. Its answer
            // returns here and schedules at most one more, so the polling is a chain and never
            // runs in parallel.
            handler.postDelayed(() -> OnlinePayApi.queryPaymentStatusAsync(localOrderNo, payRequest.getPayMethod(), queryTag), QUERY_DELAY_MS);
        }
    }

    /** The cashier gave up: the pay service is told to cancel, and the screen closes unpaid. */
    private void cancelPay() {
        // Pending queries go first, so no poll runs after the cancel is sent.
        handler.removeCallbacksAndMessages(null);
        if (payRequest != null && payRequest.getPayMethod() != null) {
            // The cancel names both the local order number (possibly the service's) and the
            // request's order number.
            OnlinePayApi.cancelPaymentRequest(localOrderNo, payRequest.getOrderNo(), payRequest.getPayMethod().getCode(), payTag);
        }
        finishWithResult(false, null, null);
    }

    private void finishWithResult(boolean paid, SdkOnlinePayResult result, String msg) {
        handler.removeCallbacksAndMessages(null);
        if (msg != null) {
            showMessage(msg);
        }
        Intent data = new Intent();
        if (paid) {
            // A response is attached only when paid. That case is reached only after the request
            // passed the check in onCreate, so payRequest is set.
            data.putExtra("paymentPayResponse", new PaymentPayResponse(payRequest, result));
        }
        // The message may be null, for example after a cashier cancel.
        data.putExtra("message", msg);
        setResult(paid ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
