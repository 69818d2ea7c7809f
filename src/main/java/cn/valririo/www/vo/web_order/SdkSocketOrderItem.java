/*
 * Holds one order line that can only be read through getters, with no setters. Customer discount,
 * customer price and total amount are BigDecimal, while the product's price, quantity, discount,
 * totals and profit stay strings. Any sum that mixes the two kinds needs the strings parsed first.
 */
package cn.valririo.www.vo.web_order;

import cn.valririo.www.vo.SdkProductAttribute;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class SdkSocketOrderItem implements Serializable {
    /**
     * Null when unset, unlike the primitive fields.
     */
    private BigDecimal customerDiscount;
    private BigDecimal customerPrice;
    private int orderId;
    /**
     * Primitive booleans, so an absent flag reads as false.
     */
    private boolean isCustomerDiscount;
    private boolean isCustomerPoint;
    private String productBarcode;
    private String productDiscount;
    private String productName;
    private String productPrice;
    private String productQuantity;
    private String productTotalAmount;
    private String productTotalProfit;
    /**
     * Primitive longs, so a missing product or promotion rule reads as 0, not null.
     */
    private long productUid;
    private long promotionRuleUid;
    private List<SdkProductAttribute> sdkProductAttributes;
    private BigDecimal totalAmount;

    public BigDecimal getCustomerDiscount() {
        return customerDiscount;
    }

    public BigDecimal getCustomerPrice() {
        return customerPrice;
    }

    public boolean getIsCustomerDiscount() {
        return isCustomerDiscount;
    }

    public boolean getIsCustomerPoint() {
        return isCustomerPoint;
    }

    public String getProductBarcode() {
        return productBarcode;
    }

    public String getProductDiscount() {
        return productDiscount;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductQuantity() {
        return productQuantity;
    }

    public String getProductTotalAmount() {
        return productTotalAmount;
    }

    public String getProductTotalProfit() {
        return productTotalProfit;
    }

    public long getProductUid() {
        return productUid;
    }

    public long getPromotionRuleUid() {
        return promotionRuleUid;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes alter this item; the list
     * is null if it was never set.
     */
    public List<SdkProductAttribute> getSdkProductAttributes() {
        return sdkProductAttributes;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }
}
