/*
 * Holds the result of looking up a scale barcode. It keeps the barcode and a code, the quantity,
 * price and amount stored under scale-barcode names, a separate quantity and amount, an int
 * status, and a database cursor over matching rows. Because the cursor field is transient, a copy
 * made through Java serialization comes back with the cursor null and carries no rows.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class ScaleBarcodeSearchResult implements Serializable {
    private BigDecimal amount;
    private String barcode;
    private String code;
    /** The matched products' rows; not kept when the result is serialized. */
    private transient android.database.Cursor cursor;
    /**
     * qty and amount sit beside the scaleBarcode-prefixed values; nothing here computes either
     * pair from the other.
     */
    private BigDecimal qty;
    private BigDecimal scaleBarcodeAmount;
    private BigDecimal scaleBarcodePrice;
    private BigDecimal scaleBarcodeQty;
    private String scaleBarcodeType;
    /**
     * A plain int that reads 0 until set.
     */
    private int status;

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public android.database.Cursor getCursor() {
        return cursor;
    }

    /**
     * Only stores the reference. This class never closes the cursor, so closing it stays with
     * whoever opened it.
     */
    public void setCursor(android.database.Cursor cursor) {
        this.cursor = cursor;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public BigDecimal getScaleBarcodeAmount() {
        return scaleBarcodeAmount;
    }

    public void setScaleBarcodeAmount(BigDecimal scaleBarcodeAmount) {
        this.scaleBarcodeAmount = scaleBarcodeAmount;
    }

    public BigDecimal getScaleBarcodePrice() {
        return scaleBarcodePrice;
    }

    public void setScaleBarcodePrice(BigDecimal scaleBarcodePrice) {
        this.scaleBarcodePrice = scaleBarcodePrice;
    }

    public BigDecimal getScaleBarcodeQty() {
        return scaleBarcodeQty;
    }

    public void setScaleBarcodeQty(BigDecimal scaleBarcodeQty) {
        this.scaleBarcodeQty = scaleBarcodeQty;
    }

    public String getScaleBarcodeType() {
        return scaleBarcodeType;
    }

    public void setScaleBarcodeType(String scaleBarcodeType) {
        this.scaleBarcodeType = scaleBarcodeType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
