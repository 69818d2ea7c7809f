/*
 * Describes a stock product: identifiers, barcode and category, current stock, a default unit with
 * a request unit name, the other units it can be counted in as ProductUnitExchangeDTO entries, a
 * batch flag and a user id.
 */
package cn.valririo.www.mo.process.v1;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class Product implements Serializable {
    /**
     * attribute6 is kept as an opaque string; nothing in this class reads or parses it.
     */
    private String attribute6;
    private String barcode;
    private String categoryName;
    private boolean enableBatch;
    /**
     * nowStock starts null; compare stock with compareTo rather than equals, because
     * BigDecimal.equals also compares scale and treats 1.0 and 1.00 as different.
     */
    private BigDecimal nowStock;
    private String productName;
    private long productUid;
    /**
     * productUnitList is separate from productUnitUid and productUnitName; this class does not
     * check that the default unit appears in the list, and the list is null until set.
     */
    private List<ProductUnitExchangeDTO> productUnitList;
    private String productUnitName;
    private long productUnitUid;
    /**
     * requestBaseQuantityUnitName is a second unit name beside productUnitName, with no uid of its
     * own.
     */
    private String requestBaseQuantityUnitName;
    /**
     * userId is a primitive long and reads 0 until set.
     */
    private long userId;

    public String getAttribute6() {
        return attribute6;
    }

    public void setAttribute6(String attribute6) {
        this.attribute6 = attribute6;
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

    public boolean getEnableBatch() {
        return enableBatch;
    }

    public void setEnableBatch(boolean enableBatch) {
        this.enableBatch = enableBatch;
    }

    public BigDecimal getNowStock() {
        return nowStock;
    }

    public void setNowStock(BigDecimal nowStock) {
        this.nowStock = nowStock;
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

    public String getRequestBaseQuantityUnitName() {
        return requestBaseQuantityUnitName;
    }

    public void setRequestBaseQuantityUnitName(String requestBaseQuantityUnitName) {
        this.requestBaseQuantityUnitName = requestBaseQuantityUnitName;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
