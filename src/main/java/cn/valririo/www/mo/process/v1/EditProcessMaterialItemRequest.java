package cn.valririo.www.mo.process.v1;

import java.io.Serializable;

public class EditProcessMaterialItemRequest implements Serializable {
    private boolean enableBatch;
    private long erpProductionProcessOrderUid;
    private long orderItemUid;
    private long processUid;
    private String sourceProductName;
    private long sourceProductUid;
    private String targetProductName;
    private long targetProductUid;
    private String targetProductUnitName;
    private long targetProductUnitUid;

    public boolean getEnableBatch() {
        return enableBatch;
    }

    public void setEnableBatch(boolean enableBatch) {
        this.enableBatch = enableBatch;
    }

    public long getErpProductionProcessOrderUid() {
        return erpProductionProcessOrderUid;
    }

    public void setErpProductionProcessOrderUid(long erpProductionProcessOrderUid) {
        this.erpProductionProcessOrderUid = erpProductionProcessOrderUid;
    }

    public long getOrderItemUid() {
        return orderItemUid;
    }

    public void setOrderItemUid(long orderItemUid) {
        this.orderItemUid = orderItemUid;
    }

    public long getProcessUid() {
        return processUid;
    }

    public void setProcessUid(long processUid) {
        this.processUid = processUid;
    }

    public String getSourceProductName() {
        return sourceProductName;
    }

    public void setSourceProductName(String sourceProductName) {
        this.sourceProductName = sourceProductName;
    }

    public long getSourceProductUid() {
        return sourceProductUid;
    }

    public void setSourceProductUid(long sourceProductUid) {
        this.sourceProductUid = sourceProductUid;
    }

    public String getTargetProductName() {
        return targetProductName;
    }

    public void setTargetProductName(String targetProductName) {
        this.targetProductName = targetProductName;
    }

    public long getTargetProductUid() {
        return targetProductUid;
    }

    public void setTargetProductUid(long targetProductUid) {
        this.targetProductUid = targetProductUid;
    }

    public String getTargetProductUnitName() {
        return targetProductUnitName;
    }

    public void setTargetProductUnitName(String targetProductUnitName) {
        this.targetProductUnitName = targetProductUnitName;
    }

    public long getTargetProductUnitUid() {
        return targetProductUnitUid;
    }

    public void setTargetProductUnitUid(long targetProductUnitUid) {
        this.targetProductUnitUid = targetProductUnitUid;
    }
}
