package cn.valririo.www.valririo_pos_android_new.activity.checkout;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;

import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;

/**
 * Popup of the pay screen for the gratuity: the total before the gratuity, the product amount and the
 * current gratuity are shown; the typed number is taken as a fixed gratuity (target 1) or as a rate
 * of the product amount (target 0).
 */
public class PopCheckoutGratuityInput extends BaseFragment {

    /** The gratuity entered: target 1 for a fixed amount, 0 for a rate. True when it was taken. */
    public interface GratuityInputListener {
        boolean onGratuityInput(int target, BigDecimal gratuityOrRate);
    }

    private final BigDecimal totalAmount;
    private final BigDecimal productAmount;
    private final BigDecimal gratuity;
    private int target;
    private GratuityInputListener gratuityInputListener;
    private EditText inputEt;

    public PopCheckoutGratuityInput(BigDecimal totalAmount, BigDecimal productAmount, BigDecimal gratuity, int target) {
        this.totalAmount = totalAmount;
        this.productAmount = productAmount;
        this.gratuity = gratuity;
        this.target = target;
    }

    public void setGratuityInputListener(GratuityInputListener listener) {
        gratuityInputListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView totalTv = new TextView(requireContext());
        totalTv.setText(DecimalUtil.formatMoney(totalAmount) + " / " + DecimalUtil.formatMoney(productAmount));
        layout.addView(totalTv);
        inputEt = new EditText(requireContext());
        inputEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        if (gratuity != null && gratuity.signum() != 0) {
            inputEt.setText(DecimalUtil.format(gratuity));
        }
        layout.addView(inputEt);
        Button amountBtn = new Button(requireContext());
        amountBtn.setText("$");
        amountBtn.setOnClickListener(v -> confirm(1));
        Button rateBtn = new Button(requireContext());
        rateBtn.setText("%");
        rateBtn.setOnClickListener(v -> confirm(0));
        layout.addView(amountBtn);
        layout.addView(rateBtn);
        rootView = layout;
        return layout;
    }

    /** Hands the typed number on as a fixed gratuity (1) or a rate (0), and closes when it was taken. */
    public void confirm(int inputTarget) {
        target = inputTarget;
        BigDecimal value = StringUtil3.parseDecimal(inputEt.getText().toString());
        if (gratuityInputListener != null && gratuityInputListener.onGratuityInput(target, value)
                && getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}
