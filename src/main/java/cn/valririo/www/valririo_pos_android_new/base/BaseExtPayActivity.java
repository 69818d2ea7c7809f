package cn.valririo.www.valririo_pos_android_new.base;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalriro.BasePaymentProcessor;
import cn.valririo.www.hardware.payment_equipment.PayRequestExtra;
import cn.valririo.www.hardware.payment_equipment.PayRequestRefund;
import cn.valririo.www.hardware.payment_equipment.PayRequestSale;
import cn.valririo.www.hardware.payment_equipment.PayRequestVoid;
import cn.valririo.www.util.PayActivityView;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import log.Logger;

/**
 * The screen a card-terminal payment runs on: it shows the terminal's status and a cancel button,
 * and hands the operation (extra "operation") and its request (extras "saleRequest", "voidRequest",
 * "refundRequest", "extraRequest") to the terminal's processor, named by class in the extra
 * "processor" (the PAX processor when none). The processor finishes the screen with the outcome
 * ("payResultData").
 */
public class BaseExtPayActivity extends BaseActivity implements PayActivityView {

    public static final String EXTRA_PROCESSOR = "processor";
    public static final String PAX_PROCESSOR = "app.zalriro.PaxPaymentProcessor";

    protected BasePaymentProcessor processor;
    private TextView msgTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        msgTv = new TextView(this);
        msgTv.setId(R.id.msg_tv);
        layout.addView(msgTv);
        Button cancelBtn = new Button(this);
        cancelBtn.setText(R.string.cancel);
        cancelBtn.setOnClickListener(v -> {
            if (processor != null) {
                processor.abortPayment(getString(R.string.cancel), true);
            }
        });
        layout.addView(cancelBtn);
        setContentView(layout);

        String processorClass = getIntent().getStringExtra(EXTRA_PROCESSOR);
        try {
            processor = (BasePaymentProcessor) Class.forName(processorClass != null ? processorClass : PAX_PROCESSOR)
                    .getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Logger.i("no payment processor " + processorClass + ": " + e);
            showError(String.valueOf(e.getMessage()));
            finish();
            return;
        }
        processor.init(this, this);
        processor.showStatus(getIntent().getIntExtra("operation", 0),
                (PayRequestSale) getIntent().getSerializableExtra("saleRequest"),
                (PayRequestVoid) getIntent().getSerializableExtra("voidRequest"),
                (PayRequestRefund) getIntent().getSerializableExtra("refundRequest"),
                (PayRequestExtra) getIntent().getSerializableExtra("extraRequest"));
        processor.retryTransaction();
    }

    @Override
    public View findView(int id) {
        return findViewById(id);
    }

    /** Shows the terminal's error on the screen. */
    public void showError(String message) {
        if (msgTv != null) {
            msgTv.setText(message);
        }
        showMessage(message);
    }
}
