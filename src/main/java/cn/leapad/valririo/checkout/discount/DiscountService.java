/*
 * A singleton that reads the shop's stored promotion rules and turns each one into a PromotionRule
 * holding its uid and name.
 */
package cn.leapad.valririo.checkout.discount;

import java.util.ArrayList;
import java.util.List;

import app.db.PromotionRuleDao;
import cn.leapad.valririo.checkout.domain.PromotionRule;
import cn.valririo.www.vo.SdkPromotionRule;

/** Checkout: reads the promotion rules the discount engine may apply. */
public final class DiscountService {
    private static final DiscountService INSTANCE = new DiscountService();

    private DiscountService() {
    }

    public static DiscountService getInstance() {
        return INSTANCE;
    }

    /** The shop's enabled promotion rules whose period covers the given day (yyyy-MM-dd). */
    public List<PromotionRule> getAvailablePromotionRules(int shopId, String date) {
        // A rule qualifies when it starts no later than the day's last second and ends no earlier
        // than its first. Any rule whose period touches the day is returned, and enable must be
        // "1".
        List<SdkPromotionRule> rules = PromotionRuleDao.getInstance().queryRules(
                "userId=? and enable=? and startDatetime<=? and endDatetime>=?",
                new String[]{String.valueOf(shopId), "1", date + " 23:59:59", date + " 00:00:00"});
        List<PromotionRule> available = new ArrayList<>();
        // A null query result gives an empty list.
        if (rules != null) {
            for (SdkPromotionRule rule : rules) {
                available.add(new PromotionRule(rule.getUid(), rule.getName()));
            }
        }
        return available;
    }
}
