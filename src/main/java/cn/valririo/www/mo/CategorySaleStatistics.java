/*
 * Holds sales totals for one product category (amount, number of sales and product quantity)
 * together with the ticket payments behind them, all read and written through plain accessors.
 * Equality and hashing go only by the category uid, so a hash set or map of these keeps at most
 * one entry per category.
 */
package cn.valririo.www.mo;

import cn.valririo.www.vo.SdkCategory;
import cn.valririo.www.vo.SdkTicketPayment;
import java.util.List;
import java.io.Serializable;
import java.math.BigDecimal;

public class CategorySaleStatistics implements Serializable {
    /**
     * The amount and the quantity start at zero rather than null, so a caller can add to them
     * straight away; saleCount starts at 0 as well.
     */
    private BigDecimal saleAmount = BigDecimal.ZERO;
    private int saleCount;
    private BigDecimal saleProductQty = BigDecimal.ZERO;
    private SdkCategory sdkCategory;
    /**
     * Null until set, since neither constructor fills it.
     */
    private List<SdkTicketPayment> sdkTicketPayments;

    public CategorySaleStatistics() {
    }

    public CategorySaleStatistics(SdkCategory sdkCategory) {
        this.sdkCategory = sdkCategory;
    }

    public BigDecimal getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(BigDecimal saleAmount) {
        this.saleAmount = saleAmount;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(int saleCount) {
        this.saleCount = saleCount;
    }

    public BigDecimal getSaleProductQty() {
        return saleProductQty;
    }

    public void setSaleProductQty(BigDecimal saleProductQty) {
        this.saleProductQty = saleProductQty;
    }

    public SdkCategory getSdkCategory() {
        return sdkCategory;
    }

    public void setSdkCategory(SdkCategory sdkCategory) {
        this.sdkCategory = sdkCategory;
    }

    public List<SdkTicketPayment> getSdkTicketPayments() {
        return sdkTicketPayments;
    }

    public void setSdkTicketPayments(List<SdkTicketPayment> sdkTicketPayments) {
        this.sdkTicketPayments = sdkTicketPayments;
    }

    /** Statistics are equal when they are for the same category uid. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CategorySaleStatistics)) {
            return false;
        }
        SdkCategory other = ((CategorySaleStatistics) o).sdkCategory;
        // Two null categories count as equal, and a null one never equals a set one; otherwise
        // only the uids are compared.
        return sdkCategory == null ? other == null : other != null && sdkCategory.getUid() == other.getUid();
    }

    @Override
    public int hashCode() {
        // Matches equals, and a null category hashes to 0. Calling setSdkCategory on an object
        // already held in a hash set or map changes its hash, so the object is no longer found
        // there.
        return sdkCategory == null ? 0 : Long.hashCode(sdkCategory.getUid());
    }
}
