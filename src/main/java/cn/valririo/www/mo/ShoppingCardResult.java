package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class ShoppingCardResult implements Serializable {
    private BigDecimal shoppingCardCostAmount;
    private String shoppingCardCosts;

    public BigDecimal getShoppingCardCostAmount() {
        return shoppingCardCostAmount;
    }

    public void setShoppingCardCostAmount(BigDecimal shoppingCardCostAmount) {
        this.shoppingCardCostAmount = shoppingCardCostAmount;
    }

    public String getShoppingCardCosts() {
        return shoppingCardCosts;
    }

    public void setShoppingCardCosts(String shoppingCardCosts) {
        this.shoppingCardCosts = shoppingCardCosts;
    }
}
