/*
 * Describes one product line of a quoted bill: product and unit uids, barcode and names, several
 * quantities (plan, actual, proposed, and a base quantity with its own unit uid), an expected
 * time, and two lists of source ids. Its id, quantity and time fields match
 * ErpProductionPlanRequestItemDTO by name and type. That class lacks only the two names and the
 * bill-level source id list, so a line can be copied into a request field by field.
 */
package cn.valririo.www.mo.process;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ErpProductionPlanQuoteBillDetailDTO implements Serializable {
    private String barcode;
    /**
     * Bill-level ids, kept apart from the item-level erpProductionPlanSourceItemIdList; both are
     * stored by reference and may hold duplicates, since a List does not reject them.
     */
    private List<Long> erpProductionPlanSourceIdList;
    /**
     * Four BigDecimal quantities sit on this line with no relation enforced among them; each is
     * null until set.
     */
    private BigDecimal planQuantity;
    private String productName;
    private String productUnitName;
    private BigDecimal quantity;
    /**
     * Primitive uids default to 0, so a missing product or unit cannot be told apart from uid 0.
     */
    private long productUid;
    private long productUnitUid;
    private BigDecimal proposeQuantity;
    private String expectTime;
    /**
     * The base quantity's own unit uid, separate from productUnitUid, so the two units can differ;
     * as a primitive it reads 0 when unset.
     */
    private long productBaseQuantityUnitUid;
    private BigDecimal productBaseQuantity;
    private List<Long> erpProductionPlanSourceItemIdList;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public List<Long> getErpProductionPlanSourceIdList() {
        return erpProductionPlanSourceIdList;
    }

    public void setErpProductionPlanSourceIdList(List<Long> erpProductionPlanSourceIdList) {
        this.erpProductionPlanSourceIdList = erpProductionPlanSourceIdList;
    }

    public BigDecimal getPlanQuantity() {
        return planQuantity;
    }

    public void setPlanQuantity(BigDecimal planQuantity) {
        this.planQuantity = planQuantity;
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

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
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

    public String getExpectTime() {
        return expectTime;
    }

    public void setExpectTime(String expectTime) {
        this.expectTime = expectTime;
    }

    public long getProductBaseQuantityUnitUid() {
        return productBaseQuantityUnitUid;
    }

    public void setProductBaseQuantityUnitUid(long productBaseQuantityUnitUid) {
        this.productBaseQuantityUnitUid = productBaseQuantityUnitUid;
    }

    public BigDecimal getProductBaseQuantity() {
        return productBaseQuantity;
    }

    public void setProductBaseQuantity(BigDecimal productBaseQuantity) {
        this.productBaseQuantity = productBaseQuantity;
    }

    public List<Long> getErpProductionPlanSourceItemIdList() {
        return erpProductionPlanSourceItemIdList;
    }

    public void setErpProductionPlanSourceItemIdList(List<Long> erpProductionPlanSourceItemIdList) {
        this.erpProductionPlanSourceItemIdList = erpProductionPlanSourceItemIdList;
    }
}
