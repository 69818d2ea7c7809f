/*
 * Lists the discount kinds, each with a fixed int returned by getTypeValue. The numbers run 0 to
 * 16 in declaration order, so each value currently equals the constant's ordinal().
 */
package cn.leapad.valririo.checkout.vo;

/** Checkout: the kinds of discount on a sale item; typeValue is the stored number. */
public enum DiscountType {
    NONE(0),
    PROMOTION_GIFT(1),
    PROMOTION_PRODUCT_REDEMPTION(2),
    PROMOTION_PRODUCT_DISCOUNT(3),
    PROMOTION_PRODUCT_HALF_PRICE(4),
    CUSTOMER_DISCOUNT(5),
    ITEM_MANUAL_DISCOUNT(6),
    PROMOTION_COMBO(7),
    PROMOTION_CASH_BACK(8),
    CUSTOMER_PASS_PRODUCT_DISCOUNT(9),
    CUSTOMER_POINT_EXCHANGE_MONEY_DISCOUNT(10),
    CUSTOMER_POINT_EXCHANGE_PRODUCT_DISCOUNT(11),
    ENTIRE_DISCOUNT(12),
    PROMOTION_GRADIENT_DISCOUNT(13),
    ITEM_MANUAL_GIFT(14),
    ROUNDING(15),
    PROMOTION_GROUP(16);

    /**
     * The number is set per constant, not taken from ordinal(). Reordering or inserting constants
     * therefore changes ordinal() but not getTypeValue.
     */
    private final int typeValue;

    DiscountType(int typeValue) {
        this.typeValue = typeValue;
    }

    public int getTypeValue() {
        return typeValue;
    }
}
