/*
 * Carries four decimal amounts and a text type as plain fields with accessors; no member computes
 * one amount from another, so any relation between an amount and its total is kept by the code
 * that fills them.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkDiscountDetail implements Serializable {
    /**
     * Every BigDecimal field starts as null, so callers adding these amounts must test for null
     * first; BigDecimal.equals also compares scale, so 2.0 and 2.00 differ there and compareTo is
     * the way to compare values.
     */
    private BigDecimal credentialAmount;
    private BigDecimal credentialTotalAmount;
    private BigDecimal discountAmount;
    private BigDecimal discountTotalAmount;
    private String discountType;

    public BigDecimal getCredentialAmount() {
        return credentialAmount;
    }

    public void setCredentialAmount(BigDecimal credentialAmount) {
        this.credentialAmount = credentialAmount;
    }

    public BigDecimal getCredentialTotalAmount() {
        return credentialTotalAmount;
    }

    public void setCredentialTotalAmount(BigDecimal credentialTotalAmount) {
        this.credentialTotalAmount = credentialTotalAmount;
    }

    public BigDecimal getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(BigDecimal discountAmount) {
        this.discountAmount = discountAmount;
    }

    public BigDecimal getDiscountTotalAmount() {
        return discountTotalAmount;
    }

    public void setDiscountTotalAmount(BigDecimal discountTotalAmount) {
        this.discountTotalAmount = discountTotalAmount;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }
}
