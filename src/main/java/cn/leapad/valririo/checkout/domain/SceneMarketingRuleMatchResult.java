/*
 * Collects rule matches in order. addItem wraps a rule and its basket items in a
 * SceneMarketingRuleMatchResultItem and appends it, so getItems lists the matches in the order
 * they were added. getItems returns the live list, so callers can also add or remove entries
 * directly.
 */
package cn.leapad.valririo.checkout.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.leapad.valririo.checkout.vo.BasketItem;

/** Checkout: which basket items each scene marketing rule matched. */
public class SceneMarketingRuleMatchResult implements Serializable {
    /**
     * Final and created with the object, so getItems never returns null, even before any addItem
     * call.
     */
    private final List<SceneMarketingRuleMatchResultItem> items = new ArrayList<>();

    public List<SceneMarketingRuleMatchResultItem> getItems() {
        return items;
    }

    public void addItem(SceneMarketingRule rule, List<BasketItem> basketItems) {
        items.add(new SceneMarketingRuleMatchResultItem(rule, basketItems));
    }

    /** One rule and the basket items it matched. */
    public static class SceneMarketingRuleMatchResultItem implements Serializable {
        private final SceneMarketingRule sceneMarketingRule;
        private final List<BasketItem> basketItems;

        public SceneMarketingRuleMatchResultItem(SceneMarketingRule sceneMarketingRule, List<BasketItem> basketItems) {
            this.sceneMarketingRule = sceneMarketingRule;
            // The list is stored as given, not copied, so later changes to the caller's list show
            // through this entry.
            this.basketItems = basketItems;
        }

        public SceneMarketingRule getSceneMarketingRule() {
            return sceneMarketingRule;
        }

        public List<BasketItem> getBasketItems() {
            return basketItems;
        }
    }
}
