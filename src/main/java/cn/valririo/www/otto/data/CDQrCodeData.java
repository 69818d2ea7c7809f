/*
 * A payment QR code for the customer display: the payment method name, the text to encode and the
 * amount, each with a getter and setter.
 */
package cn.valririo.www.otto.data;

import java.math.BigDecimal;

/** Customer-display data: a payment QR code. */
public class CDQrCodeData {
    private String paymethod;
    /**
     * A String, so it holds the content to encode rather than a rendered image.
     */
    private String qrCodeData;
    private BigDecimal amount;

    public String getPaymethod() {
        return paymethod;
    }

    public void setPaymethod(String paymethod) {
        this.paymethod = paymethod;
    }

    public String getQrCodeData() {
        return qrCodeData;
    }

    public void setQrCodeData(String qrCodeData) {
        this.qrCodeData = qrCodeData;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
