/*
 * Carries one product line of a production plan request: product, unit and base-unit uids,
 * barcode, an expected time, four quantities and a list of source item ids. Fields are plain and
 * unvalidated. Uids are primitive longs defaulting to 0, and the rest default to null.
 */
package cn.valririo.www.mo.process;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ErpProductionPlanRequestItemDTO implements Serializable {
    private String barcode;
    /**
     * Stored by reference; a null list and an empty one are each kept exactly as given.
     */
    private List<Long> erpProductionPlanSourceItemIdList;
    private String expectTime;
    /**
     * planQuantity, proposeQuantity and quantity are independent BigDecimals, and nothing here
     * checks that they are non-negative or related. BigDecimal.equals also compares scale, so use
     * compareTo when matching two quantities, since 2.0 and 2.00 are not equal by equals.
     */
    private BigDecimal planQuantity;
    private BigDecimal productBaseQuantity;
    /**
     * Paired by name with productBaseQuantity and separate from productUnitUid; it reads 0 when
     * never set.
     */
    private long productBaseQuantityUnitUid;
    private long productUid;
    private long productUnitUid;
    private BigDecimal proposeQuantity;
    private BigDecimal quantity;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public List<Long> getErpProductionPlanSourceItemIdList() {
        return erpProductionPlanSourceItemIdList;
    }

    public void setErpProductionPlanSourceItemIdList(List<Long> erpProductionPlanSourceItemIdList) {
        this.erpProductionPlanSourceItemIdList = erpProductionPlanSourceItemIdList;
    }

    public String getExpectTime() {
        return expectTime;
    }

    public void setExpectTime(String expectTime) {
        this.expectTime = expectTime;
    }

    public BigDecimal getPlanQuantity() {
        return planQuantity;
    }

    public void setPlanQuantity(BigDecimal planQuantity) {
        this.planQuantity = planQuantity;
    }

    public BigDecimal getProductBaseQuantity() {
        return productBaseQuantity;
    }

    public void setProductBaseQuantity(BigDecimal productBaseQuantity) {
        this.productBaseQuantity = productBaseQuantity;
    }

    public long getProductBaseQuantityUnitUid() {
        return productBaseQuantityUnitUid;
    }

    public void setProductBaseQuantityUnitUid(long productBaseQuantityUnitUid) {
        this.productBaseQuantityUnitUid = productBaseQuantityUnitUid;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public long getProductUnitUid() {
        return productUnitUid;
    }

    public void setProductUnitUid(long productUnitUid) {
        this.productUnitUid = productUnitUid;
    }

    public BigDecimal getProposeQuantity() {
        return proposeQuantity;
    }

    public void setProposeQuantity(BigDecimal proposeQuantity) {
        this.proposeQuantity = proposeQuantity;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }
}
