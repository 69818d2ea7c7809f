package cn.leapad.valririo.checkout.discount;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.leapad.valririo.checkout.vo.BasketItem;
import cn.leapad.valririo.checkout.vo.DiscountAnalysis;
import cn.leapad.valririo.checkout.vo.DiscountComposite;
import cn.leapad.valririo.checkout.vo.DiscountContext;
import cn.leapad.valririo.checkout.vo.DiscountType;

/** Checkout: sums a discount result per activity (type with its rule or coupon) for the ticket's discount details. */
public class DiscountAnalysor {
    private final DiscountContext discountContext;
    private final DiscountResult discountResult;

    public DiscountAnalysor(DiscountContext discountContext, DiscountResult discountResult) {
        this.discountContext = discountContext;
        this.discountResult = discountResult;
    }

    /**
     * One analysis per activity: its money summed over all basket items and its times counted once
     * per item it applied to. Without a context or a result there is nothing to analyse.
     */
    public List<DiscountAnalysis> analyze() {
        Map<String, DiscountAnalysis> analyses = new LinkedHashMap<>();
        if (discountContext == null || discountResult == null) {
            return new ArrayList<>();
        }
        for (BasketItem item : discountResult.getDiscountBasketItems()) {
            for (DiscountComposite composite : item.groupDiscountComposites()) {
                DiscountType type = composite.getDiscountType();
                if (type == null || type == DiscountType.NONE) {
                    continue;
                }
                long ruleUid = composite.getPromotionRuleUid() != null ? composite.getPromotionRuleUid()
                        : composite.getPromotionCouponUid() != null ? composite.getPromotionCouponUid() : 0L;
                String key = type + "|" + ruleUid;
                DiscountAnalysis analysis = analyses.get(key);
                if (analysis == null) {
                    analysis = new DiscountAnalysis();
                    analysis.setActivityType(type.getTypeValue());
                    analysis.setActivityName(composite.getActivityName());
                    analysis.setPromotionRuleUid(ruleUid);
                    analyses.put(key, analysis);
                }
                analysis.setDiscountTimes(analysis.getDiscountTimes() + 1);
                analysis.setDiscountMoney(analysis.getDiscountMoney().add(composite.getDiscountMoney()));
            }
        }
        return new ArrayList<>(analyses.values());
    }
}
