/*
 * Holds one row of a stock flow request: the product's ids, names, barcode, category and pinyin, a
 * main unit and an auxiliary unit with their quantities, the list of unit exchanges, prices,
 * stock, planned, requested and shipped quantities, and a workshop code. buildByPlanOrder fills
 * the product, unit, category and quantity fields from one ErpProductIngredientSummaryPage, and
 * every other field is set through its setter. Quantities and prices are BigDecimal and stay null
 * until set, while most id fields are primitive longs that read 0 when unset.
 */
package cn.valririo.www.mo.process.v1;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ChainStoreStockFlowRequestItem implements Serializable {
    private BigDecimal actualShipmentQuantity;
    private String attribute6;
    private BigDecimal auxiliaryQuantity;
    private String auxiliaryUnitName;
    /**
     * The auxiliary unit's uid, name and quantity are separate from the main unit fields, and
     * buildByPlanOrder never fills them.
     */
    private long auxiliaryUnitUid;
    private String barcode;
    private String categoryName;
    private BigDecimal originUnitPrice;
    private String pinyin;
    private BigDecimal planQuantity;
    private BigDecimal productBaseQuantity;
    /**
     * buildByPlanOrder writes the summary's category name into categoryName, not here, so this
     * field keeps its old value after that call.
     */
    private String productCategoryName;
    private String productName;
    private long productUid;
    /**
     * The setter stores the given list itself, not a copy, so the caller and this row share it.
     */
    private List<ProductUnitExchangeDTO> productUnitList;
    private String productUnitName;
    private long productUnitUid;
    /**
     * Three separate user ids are kept here; all are primitive longs that read 0 until set, and
     * buildByPlanOrder fills none of them.
     */
    private long productUserId;
    /**
     * qty and unitQuantity are equal right after buildByPlanOrder, but nothing here keeps them
     * equal later, and that method does not set actualShipmentQuantity.
     */
    private BigDecimal qty;
    private long requestUid;
    private long requestUserId;
    private BigDecimal stock;
    private BigDecimal unitPrice;
    private BigDecimal unitQuantity;
    private long userId;
    /**
     * Boxed, so it is null when no workshop is set; unlike the primitive ids it does not default
     * to 0.
     */
    private Integer workshop;

    public BigDecimal getActualShipmentQuantity() {
        return actualShipmentQuantity;
    }

    public void setActualShipmentQuantity(BigDecimal actualShipmentQuantity) {
        this.actualShipmentQuantity = actualShipmentQuantity;
    }

    public String getAttribute6() {
        return attribute6;
    }

    public void setAttribute6(String attribute6) {
        this.attribute6 = attribute6;
    }

    public BigDecimal getAuxiliaryQuantity() {
        return auxiliaryQuantity;
    }

    public void setAuxiliaryQuantity(BigDecimal auxiliaryQuantity) {
        this.auxiliaryQuantity = auxiliaryQuantity;
    }

    public String getAuxiliaryUnitName() {
        return auxiliaryUnitName;
    }

    public void setAuxiliaryUnitName(String auxiliaryUnitName) {
        this.auxiliaryUnitName = auxiliaryUnitName;
    }

    public long getAuxiliaryUnitUid() {
        return auxiliaryUnitUid;
    }

    public void setAuxiliaryUnitUid(long auxiliaryUnitUid) {
        this.auxiliaryUnitUid = auxiliaryUnitUid;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public BigDecimal getOriginUnitPrice() {
        return originUnitPrice;
    }

    public void setOriginUnitPrice(BigDecimal originUnitPrice) {
        this.originUnitPrice = originUnitPrice;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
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

    public String getProductCategoryName() {
        return productCategoryName;
    }

    public void setProductCategoryName(String productCategoryName) {
        this.productCategoryName = productCategoryName;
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

    public List<ProductUnitExchangeDTO> getProductUnitList() {
        return productUnitList;
    }

    public void setProductUnitList(List<ProductUnitExchangeDTO> productUnitList) {
        this.productUnitList = productUnitList;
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

    public long getProductUserId() {
        return productUserId;
    }

    public void setProductUserId(long productUserId) {
        this.productUserId = productUserId;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public long getRequestUid() {
        return requestUid;
    }

    public void setRequestUid(long requestUid) {
        this.requestUid = requestUid;
    }

    public long getRequestUserId() {
        return requestUserId;
    }

    public void setRequestUserId(long requestUserId) {
        this.requestUserId = requestUserId;
    }

    public BigDecimal getStock() {
        return stock;
    }

    public void setStock(BigDecimal stock) {
        this.stock = stock;
    }

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }

    public BigDecimal getUnitQuantity() {
        return unitQuantity;
    }

    public void setUnitQuantity(BigDecimal unitQuantity) {
        this.unitQuantity = unitQuantity;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public Integer getWorkshop() {
        return workshop;
    }

    public void setWorkshop(Integer workshop) {
        this.workshop = workshop;
    }

    /** Fills this request row from one material of a plan's material summary; the quantity asked for is what the plan should receive. */
    public void buildByPlanOrder(ErpProductIngredientSummaryPage summary) {
        // Only these nine fields are overwritten. Request and user ids, prices, stock, auxiliary
        // values and workshop keep their earlier values, so reusing a row carries them over. A
        // null summary throws NullPointerException on the first getter.
        productUid = summary.getProductUid();
        productName = summary.getProductName();
        barcode = summary.getBarcode();
        productUnitUid = summary.getProductUnitUid();
        productUnitName = summary.getProductUnitName();
        categoryName = summary.getProductCategoryName();
        // The same should-quantity goes into the planned, requested and unit quantity, so 12.5 in
        // the summary gives 12.5 in all three. Sharing one BigDecimal reference among them is
        // harmless because BigDecimal is immutable.
        planQuantity = summary.getShouldQuantity();
        qty = summary.getShouldQuantity();
        unitQuantity = summary.getShouldQuantity();
    }
}
