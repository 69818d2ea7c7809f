/*
 * One line of a product request, with the product's uid, name and buy price, the chosen unit's
 * uid, name and price, and the quantity. All fields are read-only here.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkProductRequestItem implements Serializable {
    private BigDecimal productBuyPrice;
    private String productName;
    private long productUid;
    private String productUnitName;
    /**
     * The unit price and the buy price are separate values, and this class neither relates them
     * nor derives one from the other.
     */
    private BigDecimal productUnitPrice;
    private long productUnitUid;
    private BigDecimal quantity;

    public BigDecimal getProductBuyPrice() {
        return productBuyPrice;
    }

    public String getProductName() {
        return productName;
    }

    public long getProductUid() {
        return productUid;
    }

    public String getProductUnitName() {
        return productUnitName;
    }

    public BigDecimal getProductUnitPrice() {
        return productUnitPrice;
    }

    public long getProductUnitUid() {
        return productUnitUid;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }
}
