package cn.leapad.valririo.checkout.discount;

import java.io.Serializable;

import cn.leapad.valririo.checkout.domain.SceneMarketingRuleMatchResult;

/** Checkout: what the discount optimisation found besides the discounts: the scene marketing rules the basket matched and the point deduction it applies. */
public class DiscountOptimization implements Serializable {
    private SceneMarketingRuleMatchResult sceneMarketingRuleMatchedBasketItems;
    private ApplyingCustomerPoint applyingCustomerPoint = new ApplyingCustomerPoint();

    public SceneMarketingRuleMatchResult getSceneMarketingRuleMatchedBasketItems() {
        return sceneMarketingRuleMatchedBasketItems;
    }

    public void setSceneMarketingRuleMatchedBasketItems(SceneMarketingRuleMatchResult sceneMarketingRuleMatchedBasketItems) {
        this.sceneMarketingRuleMatchedBasketItems = sceneMarketingRuleMatchedBasketItems;
    }

    public ApplyingCustomerPoint getApplyingCustomerPoint() {
        return applyingCustomerPoint;
    }

    public void setApplyingCustomerPoint(ApplyingCustomerPoint applyingCustomerPoint) {
        this.applyingCustomerPoint = applyingCustomerPoint;
    }
}
