/*
 * Builds the one-line description of a recharge rule from formatted string resources, so
 * ResourceUtil must be initialised first. The pay and gift amounts are always shown; the gift
 * points and the shopping card part are added only when the rule has them.
 */
package formatter;

import java.math.BigDecimal;

import app.config.AppHelper;
import cn.valririo.www.mo.ChargeRule;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import display.ResourceUtil;

/** The line that describes a recharge rule: the amount to pay, the gift money, and the gift points and shopping card it adds. */
public class ChargeRuleFormatter {

    private ChargeRuleFormatter() {
    }

    public static String format(ChargeRule rule) {
        // A null rule gives an empty line instead of failing.
        if (rule == null) {
            return "";
        }
        StringBuilder text = new StringBuilder(ResourceUtil.getFormattedString(R.string.charge_rule_desc,
                AppHelper.currencySymbol + DecimalUtil.format(rule.getRequireAmount()),
                AppHelper.currencySymbol + DecimalUtil.format(rule.getGiftAmount())));
        BigDecimal giftPoint = rule.getGiftPoint();
        // Only a positive gift point adds its part, so a rule with 0 or null points shows just the
        // pay and gift amounts.
        if (giftPoint != null && giftPoint.signum() > 0) {
            text.append(ResourceUtil.getFormattedString(R.string.charge_rule_gift_point, DecimalUtil.format(giftPoint)));
        }
        String cardName = rule.getGiftShoppingCardRuleName();
        // The card part is added only when the rule has a card rule name that is not empty.
        if (cardName != null && !cardName.isEmpty()) {
            text.append(ResourceUtil.getFormattedString(R.string.charge_rule_gift_card, cardName));
        }
        return text.toString();
    }
}
