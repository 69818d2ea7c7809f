package cn.leapad.valririo.checkout.vo;

/** Checkout: the model of a discount composite group. */
public enum DiscountModelType {
    THIRD_DISCOUNT
}
