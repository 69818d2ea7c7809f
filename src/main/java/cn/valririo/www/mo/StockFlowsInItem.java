/*
 * Carries one stock flow-in line: the product, its category and barcode, the quantity to add, buy
 * and sell prices, and the supplier. It also has unit, check and RFID fields that only setters
 * fill. The single constructor takes nine values, and every method after it is a plain getter or
 * setter with no validation or derived value.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Because the only constructor takes nine arguments, there is no no-arg constructor, and code that
 * creates instances reflectively through one fails. Java deserialization still works, since it
 * does not call this class's constructors.
 */
public class StockFlowsInItem implements Serializable {
    /**
     * actualQuantity and checkQuantity, like every field the constructor does not take, start
     * null, or 0 for the uid.
     */
    private BigDecimal actualQuantity;
    private String barcode;
    private BigDecimal buyPrice;
    private long categoryUid;
    private BigDecimal checkQuantity;
    private String confirmed;
    private String enabled;
    private BigDecimal giftBaseUnitQuantity;
    private String periodDate;
    private String productName;
    private long productUid;
    private String productUnitName;
    private long productUnitUid;
    private String remarks;
    private String rfidCardEpc;
    /**
     * A List<String> here but a String in StockFlowItemRfid. It is null until setRfidCardEpcs is
     * called.
     */
    private List<String> rfidCardEpcs;
    private BigDecimal sellPrice;
    private String stockflowTypeNumber;
    private BigDecimal unitQuantity;
    private BigDecimal updateStock;
    /**
     * supplierUid and supplierName are written only by the constructor and have neither getter nor
     * setter, so an item's supplier cannot be changed after creation.
     */
    private long supplierUid;
    private String supplierName;

    /** A flow-in line of the product with its quantity (updateStock), prices and supplier. */
    public StockFlowsInItem(long productUid, String productName, long categoryUid, BigDecimal updateStock,
                            BigDecimal buyPrice, long supplierUid, String supplierName, String barcode,
                            BigDecimal sellPrice) {
        // The argument order differs from the field order and repeats types: productUid and
        // categoryUid are both long, and updateStock, buyPrice and sellPrice are all BigDecimal.
        // Passing a buy price in the updateStock slot still compiles. Note that barcode comes
        // before sellPrice at the end of the list.
        this.productUid = productUid;
        this.productName = productName;
        this.categoryUid = categoryUid;
        this.updateStock = updateStock;
        this.buyPrice = buyPrice;
        this.supplierUid = supplierUid;
        this.supplierName = supplierName;
        this.barcode = barcode;
        this.sellPrice = sellPrice;
    }

    public BigDecimal getActualQuantity() {
        return actualQuantity;
    }

    public void setActualQuantity(BigDecimal actualQuantity) {
        this.actualQuantity = actualQuantity;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public BigDecimal getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(BigDecimal buyPrice) {
        this.buyPrice = buyPrice;
    }

    public long getCategoryUid() {
        return categoryUid;
    }

    public void setCategoryUid(long categoryUid) {
        this.categoryUid = categoryUid;
    }

    public BigDecimal getCheckQuantity() {
        return checkQuantity;
    }

    public void setCheckQuantity(BigDecimal checkQuantity) {
        this.checkQuantity = checkQuantity;
    }

    public String getConfirmed() {
        return confirmed;
    }

    public void setConfirmed(String confirmed) {
        this.confirmed = confirmed;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public BigDecimal getGiftBaseUnitQuantity() {
        return giftBaseUnitQuantity;
    }

    public void setGiftBaseUnitQuantity(BigDecimal giftBaseUnitQuantity) {
        this.giftBaseUnitQuantity = giftBaseUnitQuantity;
    }

    public String getPeriodDate() {
        return periodDate;
    }

    public void setPeriodDate(String periodDate) {
        this.periodDate = periodDate;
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

    public String getRfidCardEpc() {
        return rfidCardEpc;
    }

    public void setRfidCardEpc(String rfidCardEpc) {
        this.rfidCardEpc = rfidCardEpc;
    }

    /**
     * Returns the stored list itself, so adding or removing EPCs through it changes this item.
     */
    public List<String> getRfidCardEpcs() {
        return rfidCardEpcs;
    }

    public void setRfidCardEpcs(List<String> rfidCardEpcs) {
        this.rfidCardEpcs = rfidCardEpcs;
    }

    public BigDecimal getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(BigDecimal sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getStockflowTypeNumber() {
        return stockflowTypeNumber;
    }

    public void setStockflowTypeNumber(String stockflowTypeNumber) {
        this.stockflowTypeNumber = stockflowTypeNumber;
    }

    public BigDecimal getUnitQuantity() {
        return unitQuantity;
    }

    public void setUnitQuantity(BigDecimal unitQuantity) {
        this.unitQuantity = unitQuantity;
    }

    /**
     * Returns the quantity passed to the constructor or to the last setUpdateStock call, including
     * null.
     */
    public BigDecimal getUpdateStock() {
        return updateStock;
    }

    public void setUpdateStock(BigDecimal updateStock) {
        this.updateStock = updateStock;
    }
}
