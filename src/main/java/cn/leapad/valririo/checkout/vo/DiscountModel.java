/*
 * Names the model of a DiscountCompositeGroup through a DiscountModelType, of which THIRD_DISCOUNT
 * is the only constant, plus a name. It has plain properties and no logic.
 */
package cn.leapad.valririo.checkout.vo;

import java.io.Serializable;

/** Checkout: the model under which a group of discounts was computed. */
public class DiscountModel implements Serializable {
    private DiscountModelType discountModelType;
    private String name;

    public DiscountModelType getDiscountModelType() {
        return discountModelType;
    }

    public void setDiscountModelType(DiscountModelType discountModelType) {
        this.discountModelType = discountModelType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
