package cn.valririo.www.valririo_pos_android_new.activity.checkout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;

import cn.valririo.www.mo.ChargeRule;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;

/**
 * The recharge offered on the pay screen: the amount to recharge under the rule and what it gives.
 * Taking it closes with RESULT_OK (the rule's uid and amount in the intent); backing out changes nothing.
 */
public class PopRecommendedRecharge extends BaseFragment {

    private final ChargeRule rule;
    private final BigDecimal payableAmount;

    public PopRecommendedRecharge(ChargeRule rule, BigDecimal payableAmount) {
        this.rule = rule;
        this.payableAmount = payableAmount;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView infoTv = new TextView(requireContext());
        infoTv.setText(getString(R.string.customer_recharge) + " " + DecimalUtil.formatMoney(rule.getRequireAmount())
                + " (" + DecimalUtil.formatMoney(payableAmount) + ")");
        layout.addView(infoTv);
        Button okBtn = new Button(requireContext());
        okBtn.setText(R.string.ok);
        okBtn.setOnClickListener(v -> takeRecharge());
        layout.addView(okBtn);
        rootView = layout;
        return layout;
    }

    /** The customer takes the recharge: the pay screen is told and this popup closes. */
    public void takeRecharge() {
        Intent data = new Intent();
        data.putExtra("ruleUid", rule.getUid());
        data.putExtra("requireAmount", rule.getRequireAmount());
        setResult(Activity.RESULT_OK, data);
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}
