/*
 * Pairs a DiscountModel with the composites computed under it. getTotalFinaOffsetMoney derives the
 * group's offset by subtracting each composite's money from zero.
 */
package cn.leapad.valririo.checkout.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** Checkout: the discounts computed under one model, and their total offset on the ticket amount (negative when it lowers it). */
public class DiscountCompositeGroup implements Serializable {
    private DiscountModel discountModel;
    /**
     * Final and created with the group, so getDiscountComposites returns the live list and is
     * never null.
     */
    private final List<DiscountComposite> discountComposites = new ArrayList<>();

    public DiscountModel getDiscountModel() {
        return discountModel;
    }

    public void setDiscountModel(DiscountModel discountModel) {
        this.discountModel = discountModel;
    }

    public List<DiscountComposite> getDiscountComposites() {
        return discountComposites;
    }

    public void addDiscountComposite(DiscountComposite discountComposite) {
        discountComposites.add(discountComposite);
    }

    /**
     * Composites with null money are skipped. Example: 2.00 and 0.50 give -2.50, and an empty list
     * gives 0.
     */
    public BigDecimal getTotalFinaOffsetMoney() {
        BigDecimal total = BigDecimal.ZERO;
        for (DiscountComposite composite : discountComposites) {
            if (composite.getDiscountMoney() != null) {
                total = total.subtract(composite.getDiscountMoney());
            }
        }
        return total;
    }
}
