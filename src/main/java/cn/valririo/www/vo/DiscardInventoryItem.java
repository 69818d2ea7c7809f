/*
 * Holds one discarded inventory line as a serializable value object: product and unit ids,
 * quantity, buy and sell prices, a discard reason, and optional barcode, RFID EPC strings, images,
 * batches and tag weight log ids. Callers fill it through setters and read it back through
 * getters. Every list getter returns the stored reference itself, so changes a caller makes to a
 * returned list change the item's data. Only getImages does any work: it replaces an empty image
 * list with a new ArrayList before returning it.
 */
package cn.valririo.www.vo;

import cn.valririo.www.util.CollectionUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DiscardInventoryItem implements Serializable {
    /**
     * Fixed serialization id; while it stays unchanged, instances serialized by one build of this
     * class can still be read after compatible field changes.
     */
    private static final long serialVersionUID = 5049151784167075537L;

    private BigDecimal buyPrice;
    private String category;
    /**
     * These discard-case fields are boxed, so each reads null until set. productUid and
     * productUnitUid below are primitives and read 0 until set.
     */
    private BigDecimal discardCaseItemProductQuantity;
    private Long discardCaseItemProductUnitUid;
    private BigDecimal discardCaseProductQuantity;
    private Long discardCaseProductUid;
    private Long discardCaseProductUnitUid;
    private String name;
    /**
     * Because these ids are primitive longs, an id that was never set looks the same as an id of
     * 0.
     */
    private long productUid;
    private long productUnitUid;
    private BigDecimal quantity;
    private String reason;
    private Long reasonUid;
    private BigDecimal sellPrice;

    private String barcode;
    /**
     * Unlike images, these lists are returned exactly as stored by their getters and stay null if
     * never set.
     */
    private List<String> rfidCardEpcs;
    private List<DiscardProductImage> images;
    private List<DiscardInventoryProductBatch> discardProductBatchs;
    private List<Long> tagWeightLogUids;


    public List<DiscardProductImage> getImages() {
        // When CollectionUtil reports the list empty, a fresh ArrayList is stored in the field
        // before it is returned. Items a caller adds to the returned list are therefore kept by
        // this object. An empty list passed to setImages is replaced here rather than reused.
        if (CollectionUtil.isEmpty(images)) {
            images = new ArrayList<>();
        }
        return images;
    }

    public String getBarcode() {
        return barcode;
    }

    public BigDecimal getBuyPrice() {
        return buyPrice;
    }

    public String getCategory() {
        return category;
    }

    public BigDecimal getDiscardCaseItemProductQuantity() {
        return discardCaseItemProductQuantity;
    }

    public Long getDiscardCaseItemProductUnitUid() {
        return discardCaseItemProductUnitUid;
    }

    public BigDecimal getDiscardCaseProductQuantity() {
        return discardCaseProductQuantity;
    }

    public Long getDiscardCaseProductUid() {
        return discardCaseProductUid;
    }

    public Long getDiscardCaseProductUnitUid() {
        return discardCaseProductUnitUid;
    }

    public List<DiscardInventoryProductBatch> getDiscardProductBatchs() {
        return discardProductBatchs;
    }

    public String getName() {
        return name;
    }

    public long getProductUid() {
        return productUid;
    }

    public long getProductUnitUid() {
        return productUnitUid;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public String getReason() {
        return reason;
    }

    public Long getReasonUid() {
        return reasonUid;
    }

    public List<String> getRfidCardEpcs() {
        return rfidCardEpcs;
    }

    public BigDecimal getSellPrice() {
        return sellPrice;
    }

    public List<Long> getTagWeightLogUids() {
        return tagWeightLogUids;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBuyPrice(BigDecimal buyPrice) {
        this.buyPrice = buyPrice;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDiscardCaseItemProductQuantity(BigDecimal discardCaseItemProductQuantity) {
        this.discardCaseItemProductQuantity = discardCaseItemProductQuantity;
    }

    public void setDiscardCaseItemProductUnitUid(Long discardCaseItemProductUnitUid) {
        this.discardCaseItemProductUnitUid = discardCaseItemProductUnitUid;
    }

    public void setDiscardCaseProductQuantity(BigDecimal discardCaseProductQuantity) {
        this.discardCaseProductQuantity = discardCaseProductQuantity;
    }

    public void setDiscardCaseProductUid(Long discardCaseProductUid) {
        this.discardCaseProductUid = discardCaseProductUid;
    }

    public void setDiscardCaseProductUnitUid(Long discardCaseProductUnitUid) {
        this.discardCaseProductUnitUid = discardCaseProductUnitUid;
    }

    public void setDiscardProductBatchs(List<DiscardInventoryProductBatch> discardProductBatchs) {
        this.discardProductBatchs = discardProductBatchs;
    }

    /**
     * The list is kept by reference. getImages returns this same list unless it is empty.
     */
    public void setImages(List<DiscardProductImage> images) {
        this.images = images;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public void setProductUnitUid(long productUnitUid) {
        this.productUnitUid = productUnitUid;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReasonUid(Long reasonUid) {
        this.reasonUid = reasonUid;
    }

    public void setRfidCardEpcs(List<String> rfidCardEpcs) {
        this.rfidCardEpcs = rfidCardEpcs;
    }

    public void setSellPrice(BigDecimal sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setTagWeightLogUids(List<Long> tagWeightLogUids) {
        this.tagWeightLogUids = tagWeightLogUids;
    }
}
