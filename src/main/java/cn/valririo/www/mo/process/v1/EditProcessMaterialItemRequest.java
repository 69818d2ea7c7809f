/*
 * Carries one material-line edit as plain fields: the process order, order item and process it
 * belongs to, a source product, a target product with its unit, and a batch flag. Every value is
 * set and read through matching accessors with no checks or conversion between them.
 */
package cn.valririo.www.mo.process.v1;

import java.io.Serializable;

public class EditProcessMaterialItemRequest implements Serializable {
    /**
     * enableBatch is a primitive boolean, so it reads false until set; its getter uses the get
     * prefix rather than is.
     */
    private boolean enableBatch;
    /**
     * The uid fields here are boxed Long, so each starts as null and stays null when not set;
     * unboxing a getter result into a long in that case throws NullPointerException.
     */
    private Long erpProductionProcessOrderUid;
    private Long orderItemUid;
    private Long processUid;
    private String sourceProductName;
    private Long sourceProductUid;
    /**
     * Target name and target uid are stored separately and never compared, so keeping them
     * consistent is up to whoever sets them; the same holds for the target unit name and unit uid
     * below.
     */
    private String targetProductName;
    private Long targetProductUid;
    private String targetProductUnitName;
    private Long targetProductUnitUid;

    public boolean getEnableBatch() {
        return enableBatch;
    }

    public void setEnableBatch(boolean enableBatch) {
        this.enableBatch = enableBatch;
    }

    public Long getErpProductionProcessOrderUid() {
        return erpProductionProcessOrderUid;
    }

    public void setErpProductionProcessOrderUid(Long erpProductionProcessOrderUid) {
        this.erpProductionProcessOrderUid = erpProductionProcessOrderUid;
    }

    public Long getOrderItemUid() {
        return orderItemUid;
    }

    public void setOrderItemUid(Long orderItemUid) {
        this.orderItemUid = orderItemUid;
    }

    public Long getProcessUid() {
        return processUid;
    }

    public void setProcessUid(Long processUid) {
        this.processUid = processUid;
    }

    public String getSourceProductName() {
        return sourceProductName;
    }

    public void setSourceProductName(String sourceProductName) {
        this.sourceProductName = sourceProductName;
    }

    public Long getSourceProductUid() {
        return sourceProductUid;
    }

    public void setSourceProductUid(Long sourceProductUid) {
        this.sourceProductUid = sourceProductUid;
    }

    public String getTargetProductName() {
        return targetProductName;
    }

    public void setTargetProductName(String targetProductName) {
        this.targetProductName = targetProductName;
    }

    public Long getTargetProductUid() {
        return targetProductUid;
    }

    public void setTargetProductUid(Long targetProductUid) {
        this.targetProductUid = targetProductUid;
    }

    public String getTargetProductUnitName() {
        return targetProductUnitName;
    }

    public void setTargetProductUnitName(String targetProductUnitName) {
        this.targetProductUnitName = targetProductUnitName;
    }

    public Long getTargetProductUnitUid() {
        return targetProductUnitUid;
    }

    public void setTargetProductUnitUid(Long targetProductUnitUid) {
        this.targetProductUnitUid = targetProductUnitUid;
    }
}
