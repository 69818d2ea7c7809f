/*
 * Holds one item of an allocation plan as a serializable bean. It has order number, product and
 * unit names, a user name, and BigDecimal allocation, request, amount and per-item allocation sum
 * figures. It also has a manual-add switch and user, product and product unit ids. Each accessor
 * only reads or writes its field.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.mo.allocationPlan;

import java.io.Serializable;
import java.math.BigDecimal;

public class ErpAllocationPlanItemResponseDTO implements Serializable {
    private BigDecimal allocationQuantity;
    private BigDecimal amount;
    /**
     * Exposed as getIsManualAdd and setIsManualAdd, so the JavaBeans property name is isManualAdd;
     * as a primitive boolean it reads false when unset.
     */
    private boolean isManualAdd;
    private String orderNumber;
    private String productName;
    private String productUnitName;
    private BigDecimal requestQuantity;
    /**
     * Set from outside like every other field; nothing in this class computes it from
     * allocationQuantity or any other value.
     */
    private BigDecimal sumAllocationQuantityByItem;
    private String userName;
    /**
     * The three ids are boxed Long, unlike the primitive longs in the other request beans. They
     * read null when unset, and unboxing one into a long at that point throws a
     * NullPointerException.
     */
    private Long userId;
    private Long productUid;
    private Long productUnitUid;

    public BigDecimal getAllocationQuantity() {
        return allocationQuantity;
    }

    public void setAllocationQuantity(BigDecimal allocationQuantity) {
        this.allocationQuantity = allocationQuantity;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public boolean getIsManualAdd() {
        return isManualAdd;
    }

    public void setIsManualAdd(boolean isManualAdd) {
        this.isManualAdd = isManualAdd;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductUnitName() {
        return productUnitName;
    }

    public void setProductUnitName(String productUnitName) {
        this.productUnitName = productUnitName;
    }

    public BigDecimal getRequestQuantity() {
        return requestQuantity;
    }

    public void setRequestQuantity(BigDecimal requestQuantity) {
        this.requestQuantity = requestQuantity;
    }

    public BigDecimal getSumAllocationQuantityByItem() {
        return sumAllocationQuantityByItem;
    }

    public void setSumAllocationQuantityByItem(BigDecimal sumAllocationQuantityByItem) {
        this.sumAllocationQuantityByItem = sumAllocationQuantityByItem;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getProductUid() {
        return productUid;
    }

    public void setProductUid(Long productUid) {
        this.productUid = productUid;
    }

    public Long getProductUnitUid() {
        return productUnitUid;
    }

    public void setProductUnitUid(Long productUnitUid) {
        this.productUnitUid = productUnitUid;
    }
}
