/*
 * Stores a BigDecimal total and the per-card cost list side by side; the constructor sets only the
 * total, so shoppingCardCosts stays null until setShoppingCardCosts is called.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import cn.valririo.www.vo.ShoppingCardCost;

/** What shopping cards pay in a sale: the total and the cost per card. */
public class ShoppingCardResult implements Serializable {
    private BigDecimal shoppingCardCostAmount;
    private List<ShoppingCardCost> shoppingCardCosts;

    /**
     * No check ties the total to the sum of the list; a caller changing one must update the other.
     */
    public ShoppingCardResult(BigDecimal shoppingCardCostAmount) {
        this.shoppingCardCostAmount = shoppingCardCostAmount;
    }

    public BigDecimal getShoppingCardCostAmount() {
        return shoppingCardCostAmount;
    }

    public void setShoppingCardCostAmount(BigDecimal shoppingCardCostAmount) {
        this.shoppingCardCostAmount = shoppingCardCostAmount;
    }

    public List<ShoppingCardCost> getShoppingCardCosts() {
        return shoppingCardCosts;
    }

    public void setShoppingCardCosts(List<ShoppingCardCost> shoppingCardCosts) {
        this.shoppingCardCosts = shoppingCardCosts;
    }
}
