/*
 * Holds one item line of a hang order as serializable data: the product uid and an embedded
 * product object, prices, quantity, manual discount, grouping uids, sort position, tags, remarks
 * and the uid of the order it belongs to. Accessors read and write fields unchanged, and no price
 * is computed here.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SelfVallaDorItem implements Serializable {
    /**
     * package is a Java keyword and cannot name a field, so the field is package_ and the Gson
     * annotation maps it to the JSON key package in both directions; getPackage and setPackage
     * expose it.
     */
    @com.google.gson.annotations.SerializedName("package")
    private String package_;
    private String barcode;
    private cn.valririo.www.vo.SdkProduct belongProduct;
    /**
     * currPrice, promotionalPrice, manualDiscount and quantity are BigDecimal and null until set,
     * so arithmetic on them needs null checks.
     */
    private BigDecimal currPrice;
    private String datetime;
    private boolean disableMergeAndSplit;
    private long groupBatchUId;
    private long groupUId;
    private BigDecimal manualDiscount;
    private long productUId;
    private BigDecimal promotionalPrice;
    private BigDecimal quantity;
    private String remarks;
    /**
     * sort reads 0 until set; this class does no ordering by it.
     */
    private int sort;
    private String tags;
    private long uId;
    /**
     * Links the item to its order by uid; SelfVallaDorContent holds items beside an order, but
     * nothing here checks that the uids match.
     */
    private long vallaDorUId;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public cn.valririo.www.vo.SdkProduct getBelongProduct() {
        return belongProduct;
    }

    public void setBelongProduct(cn.valririo.www.vo.SdkProduct belongProduct) {
        this.belongProduct = belongProduct;
    }

    public BigDecimal getCurrPrice() {
        return currPrice;
    }

    public void setCurrPrice(BigDecimal currPrice) {
        this.currPrice = currPrice;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public boolean getDisableMergeAndSplit() {
        return disableMergeAndSplit;
    }

    public void setDisableMergeAndSplit(boolean disableMergeAndSplit) {
        this.disableMergeAndSplit = disableMergeAndSplit;
    }

    public long getGroupBatchUId() {
        return groupBatchUId;
    }

    public void setGroupBatchUId(long groupBatchUId) {
        this.groupBatchUId = groupBatchUId;
    }

    public long getGroupUId() {
        return groupUId;
    }

    public void setGroupUId(long groupUId) {
        this.groupUId = groupUId;
    }

    public BigDecimal getManualDiscount() {
        return manualDiscount;
    }

    public void setManualDiscount(BigDecimal manualDiscount) {
        this.manualDiscount = manualDiscount;
    }

    public long getProductUId() {
        return productUId;
    }

    public void setProductUId(long productUId) {
        this.productUId = productUId;
    }

    public BigDecimal getPromotionalPrice() {
        return promotionalPrice;
    }

    public void setPromotionalPrice(BigDecimal promotionalPrice) {
        this.promotionalPrice = promotionalPrice;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public long getUId() {
        return uId;
    }

    public void setUId(long uId) {
        this.uId = uId;
    }

    public long getVallaDorUId() {
        return vallaDorUId;
    }

    public void setVallaDorUId(long vallaDorUId) {
        this.vallaDorUId = vallaDorUId;
    }

    public String getPackage() {
        return package_;
    }

    public void setPackage(String package_) {
        this.package_ = package_;
    }
}
