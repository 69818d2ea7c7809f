package app.selling;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.leapad.valririo.checkout.vo.BasketItem;

/** A combo the cashier put together: the combo promotion rule and the basket items sold under it. */
public class ComboPackageGroup implements Serializable {
    private long ruleUid;
    private List<BasketItem> basketItems = new ArrayList<>();

    public long getRuleUid() {
        return ruleUid;
    }

    public void setRuleUid(long ruleUid) {
        this.ruleUid = ruleUid;
    }

    public List<BasketItem> getBasketItems() {
        return basketItems;
    }

    public void setBasketItems(List<BasketItem> basketItems) {
        this.basketItems = basketItems;
    }
}
