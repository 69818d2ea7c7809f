/*
 * One sale line as mirrored to the customer display, filled field by field through setters. The
 * class derives nothing, so price, discount, quantity and subtotal show exactly what the sender
 * computed.
 */
package cn.valririo.www.otto.data;

import java.math.BigDecimal;
import java.util.HashMap;

/** Customer-display data: one product line of the sale. */
public class CDProduct {
    /**
     * Written through setId only. imgPath, miniImgPath, discount and scaleProduct likewise have a
     * setter but no getter here.
     */
    private long id;
    private String name;
    private String unitName;
    private String flavor;
    private String imgPath;
    private String miniImgPath;
    /**
     * price and discountedSellPrice are separate fields, and nothing here ties them to discount or
     * to the isDiscount flag.
     */
    private BigDecimal price;
    private BigDecimal discountedSellPrice;
    private BigDecimal discount;
    /**
     * A boolean set and read through setIsDiscount and getIsDiscount. It is not worked out from
     * discount or the two prices.
     */
    private boolean isDiscount;
    /**
     * quantity is a BigDecimal, so fractional quantities stay exact.
     */
    private BigDecimal quantity;
    private BigDecimal subtotal;
    /**
     * Maps string keys to BigDecimal amounts. getOriginalTags returns the stored map itself, so
     * changes made through it alter this line.
     */
    private HashMap<String, BigDecimal> originalTags;
    /**
     * weighting and counting are independent flags, each with its own getter and setter, and
     * nothing here stops both being true at once.
     */
    private boolean weighting;
    private boolean counting;
    private boolean scaleProduct;

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getFlavor() {
        return flavor;
    }

    public void setFlavor(String flavor) {
        this.flavor = flavor;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setMiniImgPath(String miniImgPath) {
        this.miniImgPath = miniImgPath;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getDiscountedSellPrice() {
        return discountedSellPrice;
    }

    public void setDiscountedSellPrice(BigDecimal discountedSellPrice) {
        this.discountedSellPrice = discountedSellPrice;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public boolean getIsDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(boolean isDiscount) {
        this.isDiscount = isDiscount;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(BigDecimal subtotal) {
        this.subtotal = subtotal;
    }

    public HashMap<String, BigDecimal> getOriginalTags() {
        return originalTags;
    }

    public void setOriginalTags(HashMap<String, BigDecimal> originalTags) {
        this.originalTags = originalTags;
    }

    public boolean isWeighting() {
        return weighting;
    }

    public void setWeighting(boolean weighting) {
        this.weighting = weighting;
    }

    public boolean isCounting() {
        return counting;
    }

    public void setCounting(boolean counting) {
        this.counting = counting;
    }

    public void setScaleProduct(boolean scaleProduct) {
        this.scaleProduct = scaleProduct;
    }
}
