/*
 * Holds one discard record: the product and unit names, its barcode, when and how much was
 * discarded, the reason and an image url. Every field is a reference type, so each reads null
 * until set, and no setter checks or converts its input.
 */
package cn.valririo.www.mo.process;

import java.io.Serializable;
import java.math.BigDecimal;

public class DiscardInventoryResponseDTO implements Serializable {
    private String barcode;
    /**
     * Kept as text, not a date type, so whatever format the sender uses passes through unparsed.
     */
    private String discardInventoryDateTime;
    /**
     * BigDecimal keeps the quantity exact; compare with compareTo, since equals treats 1.0 and
     * 1.00 as different.
     */
    private BigDecimal discardInventoryQuantity;
    private String discardReason;
    private String productName;
    private String productUnitName;
    private String url;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getDiscardInventoryDateTime() {
        return discardInventoryDateTime;
    }

    public void setDiscardInventoryDateTime(String discardInventoryDateTime) {
        this.discardInventoryDateTime = discardInventoryDateTime;
    }

    public BigDecimal getDiscardInventoryQuantity() {
        return discardInventoryQuantity;
    }

    public void setDiscardInventoryQuantity(BigDecimal discardInventoryQuantity) {
        this.discardInventoryQuantity = discardInventoryQuantity;
    }

    public String getDiscardReason() {
        return discardReason;
    }

    public void setDiscardReason(String discardReason) {
        this.discardReason = discardReason;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
