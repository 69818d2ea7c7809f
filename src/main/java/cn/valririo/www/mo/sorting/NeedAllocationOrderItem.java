/*
 * A serializable holder for one order line that needs allocation. It carries delivery route data,
 * source keys, product and unit ids and names, several BigDecimal quantities and a price, remarks,
 * and int state codes. Every field has a plain getter and setter, with no checks and no derived
 * values, so an instance holds just what its caller put in. Eight of its product, unit and
 * quantity fields match SortingProductTask by name and type, so values can be carried across by
 * calling matching getter and setter pairs.
 */
package cn.valririo.www.mo.sorting;

import java.io.Serializable;
import java.math.BigDecimal;

public class NeedAllocationOrderItem implements Serializable {
    /**
     * Ids held as primitive long read as 0 when never set, so this class cannot tell an unset id
     * from a real 0.
     */
    private long deliveryRouteId;
    /**
     * This is the only boxed integer in the class, so it can be null. Unboxing a null into an int
     * throws NullPointerException, so check it before comparing or sorting by it.
     */
    private Integer deliveryRouteStoreSortNumber;
    private long id;
    private String innerRemark;
    /**
     * These two String keys are the only fields whose names this class shares with AllocationItem.
     */
    private String orderItemSourceKey;
    private String orderSourceKey;
    private String orderSourceType;
    private String originalRequestProductUnitName;
    private long originalRequestProductUnitUid;
    /**
     * All the BigDecimal quantities and the price start as null rather than zero, so calling a
     * method such as add on an unset one throws NullPointerException.
     */
    private BigDecimal originalRequestQuantity;
    private BigDecimal packingQuantity;
    private long packingUnitUid;
    private String productName;
    private long productUid;
    private String productUnitName;
    private BigDecimal productUnitPrice;
    private long productUnitUid;
    /**
     * qty and quantity are separate fields with no link kept between them; setting one leaves the
     * other unchanged.
     */
    private BigDecimal qty;
    private BigDecimal quantity;
    private String remark;
    /**
     * remark and remarkRaw are stored independently; neither setter touches the other.
     */
    private String remarkRaw;
    private BigDecimal requestGiftQuantity;
    private BigDecimal requestQuantity;
    private BigDecimal shortageQuantity;
    /**
     * shortageState and status are raw ints with no range checked here, so any int can be stored,
     * and this class gives no meaning to the values.
     */
    private int shortageState;
    private BigDecimal sortingAssistQty;
    private long sortingProductUnitUid;
    private BigDecimal sortingQty;
    private int status;
    private long supplierUid;
    private String unitName;

    public long getDeliveryRouteId() {
        return deliveryRouteId;
    }

    public void setDeliveryRouteId(long deliveryRouteId) {
        this.deliveryRouteId = deliveryRouteId;
    }

    public Integer getDeliveryRouteStoreSortNumber() {
        return deliveryRouteStoreSortNumber;
    }

    public void setDeliveryRouteStoreSortNumber(Integer deliveryRouteStoreSortNumber) {
        this.deliveryRouteStoreSortNumber = deliveryRouteStoreSortNumber;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getInnerRemark() {
        return innerRemark;
    }

    public void setInnerRemark(String innerRemark) {
        this.innerRemark = innerRemark;
    }

    public String getOrderItemSourceKey() {
        return orderItemSourceKey;
    }

    public void setOrderItemSourceKey(String orderItemSourceKey) {
        this.orderItemSourceKey = orderItemSourceKey;
    }

    public String getOrderSourceKey() {
        return orderSourceKey;
    }

    public void setOrderSourceKey(String orderSourceKey) {
        this.orderSourceKey = orderSourceKey;
    }

    public String getOrderSourceType() {
        return orderSourceType;
    }

    public void setOrderSourceType(String orderSourceType) {
        this.orderSourceType = orderSourceType;
    }

    public String getOriginalRequestProductUnitName() {
        return originalRequestProductUnitName;
    }

    public void setOriginalRequestProductUnitName(String originalRequestProductUnitName) {
        this.originalRequestProductUnitName = originalRequestProductUnitName;
    }

    public long getOriginalRequestProductUnitUid() {
        return originalRequestProductUnitUid;
    }

    public void setOriginalRequestProductUnitUid(long originalRequestProductUnitUid) {
        this.originalRequestProductUnitUid = originalRequestProductUnitUid;
    }

    public BigDecimal getOriginalRequestQuantity() {
        return originalRequestQuantity;
    }

    public void setOriginalRequestQuantity(BigDecimal originalRequestQuantity) {
        this.originalRequestQuantity = originalRequestQuantity;
    }

    public BigDecimal getPackingQuantity() {
        return packingQuantity;
    }

    public void setPackingQuantity(BigDecimal packingQuantity) {
        this.packingQuantity = packingQuantity;
    }

    public long getPackingUnitUid() {
        return packingUnitUid;
    }

    public void setPackingUnitUid(long packingUnitUid) {
        this.packingUnitUid = packingUnitUid;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public String getProductUnitName() {
        return productUnitName;
    }

    public void setProductUnitName(String productUnitName) {
        this.productUnitName = productUnitName;
    }

    public BigDecimal getProductUnitPrice() {
        return productUnitPrice;
    }

    public void setProductUnitPrice(BigDecimal productUnitPrice) {
        this.productUnitPrice = productUnitPrice;
    }

    public long getProductUnitUid() {
        return productUnitUid;
    }

    public void setProductUnitUid(long productUnitUid) {
        this.productUnitUid = productUnitUid;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemarkRaw() {
        return remarkRaw;
    }

    public void setRemarkRaw(String remarkRaw) {
        this.remarkRaw = remarkRaw;
    }

    public BigDecimal getRequestGiftQuantity() {
        return requestGiftQuantity;
    }

    public void setRequestGiftQuantity(BigDecimal requestGiftQuantity) {
        this.requestGiftQuantity = requestGiftQuantity;
    }

    public BigDecimal getRequestQuantity() {
        return requestQuantity;
    }

    public void setRequestQuantity(BigDecimal requestQuantity) {
        this.requestQuantity = requestQuantity;
    }

    public BigDecimal getShortageQuantity() {
        return shortageQuantity;
    }

    public void setShortageQuantity(BigDecimal shortageQuantity) {
        this.shortageQuantity = shortageQuantity;
    }

    public int getShortageState() {
        return shortageState;
    }

    public void setShortageState(int shortageState) {
        this.shortageState = shortageState;
    }

    public BigDecimal getSortingAssistQty() {
        return sortingAssistQty;
    }

    public void setSortingAssistQty(BigDecimal sortingAssistQty) {
        this.sortingAssistQty = sortingAssistQty;
    }

    public long getSortingProductUnitUid() {
        return sortingProductUnitUid;
    }

    public void setSortingProductUnitUid(long sortingProductUnitUid) {
        this.sortingProductUnitUid = sortingProductUnitUid;
    }

    public BigDecimal getSortingQty() {
        return sortingQty;
    }

    public void setSortingQty(BigDecimal sortingQty) {
        this.sortingQty = sortingQty;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getSupplierUid() {
        return supplierUid;
    }

    public void setSupplierUid(long supplierUid) {
        this.supplierUid = supplierUid;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
