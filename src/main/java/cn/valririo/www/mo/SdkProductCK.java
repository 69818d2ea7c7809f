/*
 * Collects data about one product and its quantities as a Serializable bean: quantities and gift
 * quantities, unit and area names and ids, plan and participant ids, remarks, order numbers, a
 * list of EPC strings and the product itself. Most members read or write one field; the
 * two-argument constructor fills the product and syncUid together, and deepCopy clones the whole
 * object graph through Java serialization. Because deepCopy writes every field, any type reachable
 * from here, the product above all, must be Serializable or the copy fails.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkProductCK implements Serializable {
    /**
     * All the decimal quantities start null; none is derived from another, so actualQuantity,
     * giftQuantity and updateStock stay consistent only through their callers.
     */
    private BigDecimal actualGiftQuantity;
    private BigDecimal actualQuantity;
    private int adjustType;
    /**
     * enableSn, stockReset and varianceConfirmation are boxed Integers that may be null, unlike
     * adjustType; unboxing a null one into int throws NullPointerException.
     */
    private Integer enableSn;
    private BigDecimal giftQuantity;
    private long participantUid;
    private long planUid;
    private String productAreaName;
    private long productAreaUid;
    private String productRequestOrderNumber;
    private String productUnitName;
    private long productUnitUid;
    private String remarks;
    /**
     * The list is stored and returned by reference, while deepCopy gives the copy its own list
     * holding equal strings.
     */
    private java.util.List<String> rfidCardEpcs;
    private cn.valririo.www.vo.SdkProduct sdkProduct;
    private String stockFlowOrderNo;
    private Integer stockReset;
    private long syncUid;
    private BigDecimal updateStock;
    private String updateUnitName;
    private Integer varianceConfirmation;

    /**
     * Leaves every field at its default: 0 for primitives, null for objects.
     */
    public SdkProductCK() {
    }

    /**
     * Only sdkProduct and syncUid are set, and the product is stored as the same reference the
     * caller passed; all other fields keep their defaults until their setters run.
     */
    public SdkProductCK(cn.valririo.www.vo.SdkProduct sdkProduct, long syncUid) {
        this.sdkProduct = sdkProduct;
        this.syncUid = syncUid;
    }

    public BigDecimal getActualGiftQuantity() {
        return actualGiftQuantity;
    }

    public void setActualGiftQuantity(BigDecimal actualGiftQuantity) {
        this.actualGiftQuantity = actualGiftQuantity;
    }

    public BigDecimal getActualQuantity() {
        return actualQuantity;
    }

    public void setActualQuantity(BigDecimal actualQuantity) {
        this.actualQuantity = actualQuantity;
    }

    public int getAdjustType() {
        return adjustType;
    }

    public void setAdjustType(int adjustType) {
        this.adjustType = adjustType;
    }

    public Integer getEnableSn() {
        return enableSn;
    }

    public void setEnableSn(Integer enableSn) {
        this.enableSn = enableSn;
    }

    public BigDecimal getGiftQuantity() {
        return giftQuantity;
    }

    public void setGiftQuantity(BigDecimal giftQuantity) {
        this.giftQuantity = giftQuantity;
    }

    public long getParticipantUid() {
        return participantUid;
    }

    public void setParticipantUid(long participantUid) {
        this.participantUid = participantUid;
    }

    public long getPlanUid() {
        return planUid;
    }

    public void setPlanUid(long planUid) {
        this.planUid = planUid;
    }

    public String getProductAreaName() {
        return productAreaName;
    }

    public void setProductAreaName(String productAreaName) {
        this.productAreaName = productAreaName;
    }

    public long getProductAreaUid() {
        return productAreaUid;
    }

    public void setProductAreaUid(long productAreaUid) {
        this.productAreaUid = productAreaUid;
    }

    public String getProductRequestOrderNumber() {
        return productRequestOrderNumber;
    }

    public void setProductRequestOrderNumber(String productRequestOrderNumber) {
        this.productRequestOrderNumber = productRequestOrderNumber;
    }

    public String getProductUnitName() {
        return productUnitName;
    }

    public void setProductUnitName(String productUnitName) {
        this.productUnitName = productUnitName;
    }

    public long getProductUnitUid() {
        return productUnitUid;
    }

    public void setProductUnitUid(long productUnitUid) {
        this.productUnitUid = productUnitUid;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public java.util.List<String> getRfidCardEpcs() {
        return rfidCardEpcs;
    }

    public void setRfidCardEpcs(java.util.List<String> rfidCardEpcs) {
        this.rfidCardEpcs = rfidCardEpcs;
    }

    public cn.valririo.www.vo.SdkProduct getSdkProduct() {
        return sdkProduct;
    }

    public void setSdkProduct(cn.valririo.www.vo.SdkProduct sdkProduct) {
        this.sdkProduct = sdkProduct;
    }

    public String getStockFlowOrderNo() {
        return stockFlowOrderNo;
    }

    public void setStockFlowOrderNo(String stockFlowOrderNo) {
        this.stockFlowOrderNo = stockFlowOrderNo;
    }

    public Integer getStockReset() {
        return stockReset;
    }

    public void setStockReset(Integer stockReset) {
        this.stockReset = stockReset;
    }

    public long getSyncUid() {
        return syncUid;
    }

    public void setSyncUid(long syncUid) {
        this.syncUid = syncUid;
    }

    public BigDecimal getUpdateStock() {
        return updateStock;
    }

    public void setUpdateStock(BigDecimal updateStock) {
        this.updateStock = updateStock;
    }

    public String getUpdateUnitName() {
        return updateUnitName;
    }

    public void setUpdateUnitName(String updateUnitName) {
        this.updateUnitName = updateUnitName;
    }

    public Integer getVarianceConfirmation() {
        return varianceConfirmation;
    }

    public void setVarianceConfirmation(Integer varianceConfirmation) {
        this.varianceConfirmation = varianceConfirmation;
    }

    /** A copy that shares nothing with this one, by a serialization round trip (Gson cannot walk SdkProduct's field types). */
    public SdkProductCK deepCopy() {
        try {
            // Bytes gather in memory, so each call builds a full serialized form of this object
            // and its product before reading it back.
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            // try-with-resources closes the ObjectOutputStream before toByteArray is read, which
            // flushes its buffered block data; reading the array before that close could yield a
            // truncated stream.
            try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes)) {
                out.writeObject(this);
            }
            // Reading back builds a new object graph: objects referenced twice in this instance
            // stay shared within the copy, but nothing in the copy is shared with the original.
            try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray()))) {
                // The cast holds because the stream carries exactly one object, written from this
                // SdkProductCK just above.
                return (SdkProductCK) in.readObject();
            }
        } catch (java.io.IOException | ClassNotFoundException e) {
            // Checked failures, such as NotSerializableException when a reachable field's type is
            // not Serializable, surface as an unchecked IllegalStateException wrapping the cause,
            // so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
