package cn.leapad.valririo.checkout.discount;

import java.io.Serializable;

import cn.leapad.valririo.checkout.domain.SceneMarketingRuleMatchResult;

/** Checkout: what the discount optimisation found besides the discounts, e.g. the scene marketing rules the basket matched. */
public class DiscountOptimization implements Serializable {
    private SceneMarketingRuleMatchResult sceneMarketingRuleMatchedBasketItems;

    public SceneMarketingRuleMatchResult getSceneMarketingRuleMatchedBasketItems() {
        return sceneMarketingRuleMatchedBasketItems;
    }

    public void setSceneMarketingRuleMatchedBasketItems(SceneMarketingRuleMatchResult sceneMarketingRuleMatchedBasketItems) {
        this.sceneMarketingRuleMatchedBasketItems = sceneMarketingRuleMatchedBasketItems;
    }
}
