/*
 * Edits two stored limits, a maximum amount shown with the currency symbol and a minimum discount.
 * onCreateView loads both from SettingsStore and fills the fields. validate rejects a maximum
 * above 10000 or a discount field above 100, then defers to the parent check. onSave writes the
 * field values back to SettingsStore. In the English local version the discount field shows 100
 * minus the stored value and onSave converts it back, so the store keeps one form in both
 * versions.
 */
package cn.valririo.www.valririo_pos_android_new.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.util.AppVersion;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.util.DecimalUtil;

import java.math.BigDecimal;

import app.config.AppHelper;

import app.vallador.SettingsStore;

public class MaxAmountErrorSetFragment extends SettingFragment {
    @BindView(R.id.max_amount_et)
    EditText maxAmountEt;
    @BindView(R.id.min_discount_et)
    EditText minDiscountEt;
    @BindView(R.id.unit_tv)
    TextView unitTv;

    /**
     * Loaded only to prefill the fields; validate and onSave read the fields, not these.
     */
    private BigDecimal maxAmount;
    private BigDecimal minDiscount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting_max_amount_error, container, false);
        ButterKnife.bind(this, rootView);

        ((SettingActivity) getActivity()).setupViews();

        // Must run before the fields are filled, because the formatting below uses these values.
        loadSettings();

        maxAmountEt.setText(DecimalUtil.format(maxAmount));

        // The English version shows the discount as its complement to 100
        if (AppVersion.isEnLocalVersion()) {
            // Example: a stored minimum discount of 20 is shown as 80.
            minDiscountEt.setText(DecimalUtil.format(new BigDecimal(100).subtract(minDiscount)));
        } else {
            minDiscountEt.setText(DecimalUtil.format(minDiscount));
        }

        unitTv.setText(AppHelper.currencySymbol);

        ClickUtil.showSoftKeyboard(maxAmountEt);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Protected, so a subclass can load its values from another source before the fields are
     * filled.
     */
    protected void loadSettings() {
        maxAmount = SettingsStore.getMaxAmount();
        minDiscount = SettingsStore.getMinDiscount();
    }

    @Override
    public boolean validate() {
        String maxAmountStr = maxAmountEt.getText().toString();
        // An empty field counts as 0, the same as in onSave, so validate checks the number that
        // gets saved.
        if (TextUtils.isEmpty(maxAmountStr)) {
            maxAmountStr = "0";
        }
        BigDecimal maxAmountTemp = DecimalUtil.toBigDecimal(maxAmountStr);
        // The comparison is strict: 10000 is accepted and anything above it is rejected. No lower
        // limit is checked here.
        if (maxAmountTemp.compareTo(new BigDecimal(10000)) > 0) {
            showMessageRes(R.string.max_amount_set_warn);
            return true;
        }

        String minDiscountStr = minDiscountEt.getText().toString();
        if (TextUtils.isEmpty(minDiscountStr)) {
            minDiscountStr = "0";
        }
        BigDecimal minDiscountTemp = DecimalUtil.toBigDecimal(minDiscountStr);
        // The field value is checked as displayed, which is the complement in the English version.
        // 100 passes and anything above it fails.
        if (minDiscountTemp.compareTo(new BigDecimal(100)) > 0) {
            showMessageRes(R.string.min_discount_set_warn);
            return true;
        }

        // Reached only when both fields pass; the parent's validate then decides.
        return super.validate();
    }

    @Override
    public void onSave() {
        String maxAmountStr = maxAmountEt.getText().toString();
        if (TextUtils.isEmpty(maxAmountStr)) {
            maxAmountStr = "0";
        }
        SettingsStore.setMaxAmount(DecimalUtil.toBigDecimal(maxAmountStr));

        String minDiscountStr = minDiscountEt.getText().toString();
        if (TextUtils.isEmpty(minDiscountStr)) {
            minDiscountStr = "0";
        }
        BigDecimal minDiscountValue = DecimalUtil.toBigDecimal(minDiscountStr);
        // The English version shows the complement, so convert it back before storing.
        if (AppVersion.isEnLocalVersion()) {
            // Example: a field value of 80 is stored as 20, matching the conversion in
            // onCreateView.
            minDiscountValue = new BigDecimal(100).subtract(minDiscountValue);
        }
        SettingsStore.setMinDiscount(minDiscountValue);
    }
}
