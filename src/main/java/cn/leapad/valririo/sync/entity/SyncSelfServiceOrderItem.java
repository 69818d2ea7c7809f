/*
 * Describes one line of a self-service order, tied to an order by orderNo and to a product by
 * productUid. It holds name, unit, quantity, sell, discount and total amounts, discount types,
 * package fields, a comment, extra data and a list of item attributes. Each scalar field has a
 * plain getter and setter, while the attribute list has only a getter and reads null on a new
 * instance.
 */
package cn.leapad.valririo.sync.entity;

import java.math.BigDecimal;
import java.util.List;

/** Synced entity: an item of a self-service order. */
public class SyncSelfServiceOrderItem {
    private int id;
    /**
     * Has the same type as SyncSelfServiceOrder's orderNo; nothing here checks that a matching
     * order exists.
     */
    private String orderNo;
    private long productUid;
    private String productName;
    private String unit;
    /**
     * Quantity and the three amounts are independent BigDecimals, and totalAmount is stored, not
     * computed. It need not equal quantity times a price: 2 at 5.00 with a total of 9.00 is kept
     * as is.
     */
    private BigDecimal productQuantity;
    private BigDecimal sellPrice;
    private BigDecimal discountPrice;
    private BigDecimal totalAmount;
    /**
     * Discount types are held as one string that nothing here splits or validates.
     */
    private String discountTypes;
    /**
     * The package uid, group uid and number are primitives, so each reads 0 when unset.
     */
    private long packageUid;
    private long packageGroupUid;
    private long packageNo;
    /**
     * Unlike the package uids, packageCount is a BigDecimal, so it reads null when unset.
     */
    private BigDecimal packageCount;
    private String comment;
    private String extData;
    /**
     * Getter-only and never created here, so iterating getOrderItemAttributes() on a new instance
     * throws NullPointerException. Each attribute carries a long itemId, while this item's id is
     * an int.
     */
    private List<SyncSelfServiceOrderItemAttribute> orderItemAttributes;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public BigDecimal getProductQuantity() {
        return productQuantity;
    }

    public void setProductQuantity(BigDecimal productQuantity) {
        this.productQuantity = productQuantity;
    }

    public BigDecimal getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(BigDecimal sellPrice) {
        this.sellPrice = sellPrice;
    }

    public BigDecimal getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(BigDecimal discountPrice) {
        this.discountPrice = discountPrice;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getDiscountTypes() {
        return discountTypes;
    }

    public void setDiscountTypes(String discountTypes) {
        this.discountTypes = discountTypes;
    }

    public long getPackageUid() {
        return packageUid;
    }

    public void setPackageUid(long packageUid) {
        this.packageUid = packageUid;
    }

    public long getPackageGroupUid() {
        return packageGroupUid;
    }

    public void setPackageGroupUid(long packageGroupUid) {
        this.packageGroupUid = packageGroupUid;
    }

    public long getPackageNo() {
        return packageNo;
    }

    public void setPackageNo(long packageNo) {
        this.packageNo = packageNo;
    }

    public BigDecimal getPackageCount() {
        return packageCount;
    }

    public void setPackageCount(BigDecimal packageCount) {
        this.packageCount = packageCount;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public List<SyncSelfServiceOrderItemAttribute> getOrderItemAttributes() {
        return orderItemAttributes;
    }
}
