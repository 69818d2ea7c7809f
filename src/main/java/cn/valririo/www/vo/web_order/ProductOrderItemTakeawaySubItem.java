/*
 * Holds one sub-line belonging to an order item: its prices, quantity, totals, discount text,
 * comment, attributes and the ids that tie it to an order and an order item. Every getter returns
 * the stored value, and every setter replaces it with no check or calculation. All fields start
 * null until written.
 */
package cn.valririo.www.vo.web_order;

import cn.valririo.www.vo.ItemAttribute;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ProductOrderItemTakeawaySubItem implements Serializable {
    /**
     * eShopSellPrice and productEShopSellPrice are two independent fields with separate accessors.
     * Writing one leaves the other unchanged, so readers must know which one their data source
     * fills.
     */
    private BigDecimal eShopSellPrice;
    private String discountTypes;
    private BigDecimal manualDiscount;
    /**
     * The totals are stored, not computed: a quantity of 2 and a productSellPrice of 5.00 do not
     * make productTotalAmount 10.00 unless a caller sets it so.
     */
    private BigDecimal productTotalProfit;
    private BigDecimal productTotalAmount;
    private BigDecimal productSellPrice;
    private BigDecimal productBuyPrice;
    private BigDecimal productEShopSellPrice;
    private String comment;
    private String productBarcode;
    private Long productUid;
    /**
     * The ids are Long and may be null. productOrderItemId and productOrderId link this sub-line
     * to its parents only if a caller sets them to matching values.
     */
    private Long productOrderItemId;
    private Long productOrderId;
    private Long id;
    private List<ItemAttribute> attributes;
    private String productName;
    private BigDecimal productQuantity;

    /**
     * Returns the stored attribute list itself, or null, so edits made through it change this
     * sub-line.
     */
    public List<ItemAttribute> getAttributes() {
        return attributes;
    }

    public String getProductName() {
        return productName;
    }

    public BigDecimal getProductQuantity() {
        return productQuantity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProductOrderId() {
        return productOrderId;
    }

    public void setProductOrderId(Long productOrderId) {
        this.productOrderId = productOrderId;
    }

    public Long getProductOrderItemId() {
        return productOrderItemId;
    }

    public void setProductOrderItemId(Long productOrderItemId) {
        this.productOrderItemId = productOrderItemId;
    }

    public Long getProductUid() {
        return productUid;
    }

    public void setProductUid(Long productUid) {
        this.productUid = productUid;
    }

    public String getProductBarcode() {
        return productBarcode;
    }

    public void setProductBarcode(String productBarcode) {
        this.productBarcode = productBarcode;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public BigDecimal getProductEShopSellPrice() {
        return productEShopSellPrice;
    }

    public void setProductEShopSellPrice(BigDecimal productEShopSellPrice) {
        this.productEShopSellPrice = productEShopSellPrice;
    }

    public BigDecimal getProductBuyPrice() {
        return productBuyPrice;
    }

    public void setProductBuyPrice(BigDecimal productBuyPrice) {
        this.productBuyPrice = productBuyPrice;
    }

    public BigDecimal getProductSellPrice() {
        return productSellPrice;
    }

    public void setProductSellPrice(BigDecimal productSellPrice) {
        this.productSellPrice = productSellPrice;
    }

    public BigDecimal getProductTotalAmount() {
        return productTotalAmount;
    }

    public void setProductTotalAmount(BigDecimal productTotalAmount) {
        this.productTotalAmount = productTotalAmount;
    }

    public BigDecimal getProductTotalProfit() {
        return productTotalProfit;
    }

    public void setProductTotalProfit(BigDecimal productTotalProfit) {
        this.productTotalProfit = productTotalProfit;
    }

    public BigDecimal getManualDiscount() {
        return manualDiscount;
    }

    public void setManualDiscount(BigDecimal manualDiscount) {
        this.manualDiscount = manualDiscount;
    }

    public String getDiscountTypes() {
        return discountTypes;
    }

    public void setDiscountTypes(String discountTypes) {
        this.discountTypes = discountTypes;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductQuantity(BigDecimal productQuantity) {
        this.productQuantity = productQuantity;
    }

    public void setAttributes(List<ItemAttribute> attributes) {
        this.attributes = attributes;
    }

    /**
     * geteShopSellPrice and seteShopSellPrice keep the field's lowercase e, so there is no
     * getEShopSellPrice method. The similar-looking getProductEShopSellPrice reads the other
     * field.
     */
    public BigDecimal geteShopSellPrice() {
        return eShopSellPrice;
    }

    public void seteShopSellPrice(BigDecimal eShopSellPrice) {
        this.eShopSellPrice = eShopSellPrice;
    }
}
