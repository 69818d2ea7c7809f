package cn.valririo.www.valririo_pos_android_new.activity.customer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.List;

import app.config.RamStatic;
import cn.valririo.www.mo.ChargeRule;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import formatter.ChargeRuleFormatter;

/**
 * The recharge rules of a member screen, one line each (ChargeRuleFormatter), with at most one
 * picked. With a sale amount, a rule that counts from the sale (rule type 1) can be picked only
 * when its amount is within the sale's share (requireAmount <= sale × requireAmountRate / 100).
 */
public class ChargeRuleAdapter extends BaseAdapter {

    private final List<ChargeRule> rules;
    private final Context context;
    private final ListView listView;
    private final BigDecimal sellAmount;
    private ChargeRule selectedRule;

    public ChargeRuleAdapter(List<ChargeRule> rules, Context context, ListView listView) {
        this(rules, context, listView, BigDecimal.ZERO);
    }

    public ChargeRuleAdapter(List<ChargeRule> rules, Context context, ListView listView, BigDecimal sellAmount) {
        this.rules = rules;
        this.context = context;
        this.listView = listView;
        this.sellAmount = sellAmount == null ? BigDecimal.ZERO : sellAmount;
    }

    /**
     * Picks the rule, or unpicks it when it was the picked one; true when it is picked now. The
     * list's checked row follows.
     */
    public boolean selectRule(ChargeRule rule) {
        selectedRule = rule == selectedRule ? null : rule;
        int position = selectedRule == null ? -1 : rules.indexOf(selectedRule);
        if (listView != null) {
            listView.clearChoices();
            if (position >= 0) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                listView.setItemChecked(position, true);
            }
        }
        notifyDataSetChanged();
        return selectedRule != null;
    }

    /** Unpicks the picked rule, if any. */
    public void clearSelection() {
        if (selectedRule != null) {
            selectRule(selectedRule);
        }
    }

    public ChargeRule getSelectedRule() {
        return selectedRule;
    }

    /**
     * True when the rule limits the pay methods (its codes, comma separated) and at least one of
     * them is an enabled pay method of this till; a limit naming none of them is not applied.
     */
    public boolean isPayMethodsEnabled(ChargeRule rule) {
        String payMethods = rule == null ? null : rule.getPaymethods();
        if (payMethods == null || payMethods.trim().isEmpty()) {
            return false;
        }
        for (String code : payMethods.split(",")) {
            for (SdkCustomerPayMethod payMethod : RamStatic.customerPayMethods) {
                if (payMethod.getEnable() == 1 && code.trim().equals(String.valueOf(payMethod.getCode()))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        ChargeRule rule = rules.get(position);
        if (sellAmount.signum() <= 0 || rule.getRuleType() == null || rule.getRuleType().intValue() != 1) {
            return true;
        }
        BigDecimal rate = rule.getRequireAmountRate() == null ? BigDecimal.ZERO : rule.getRequireAmountRate();
        BigDecimal share = sellAmount.multiply(rate).divide(DecimalUtil.RATE_DIVISOR, 5, BigDecimal.ROUND_HALF_EVEN);
        return rule.getRequireAmount().compareTo(share) <= 0;
    }

    @Override
    public int getCount() {
        return rules == null ? 0 : rules.size();
    }

    @Override
    public ChargeRule getItem(int position) {
        return rules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return rules.get(position).getUid();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        ChargeRule rule = rules.get(position);
        textView.setText(ChargeRuleFormatter.format(rule));
        textView.setEnabled(isEnabled(position));
        textView.setActivated(rule == selectedRule);
        return textView;
    }
}
