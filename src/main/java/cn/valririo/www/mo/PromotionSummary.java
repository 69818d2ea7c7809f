/*
 * Groups discount figures under one promotion name: an amount, an item quantity, a receipt count
 * and the receipt ids. In a HashSet, or as HashMap keys, two summaries with the same name collide
 * and only one is kept, whatever their amounts.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** Discount totals of one promotion type over a shift; two summaries are equal when their promotion names are. */
public class PromotionSummary implements Serializable {
    private BigDecimal amount;
    private BigDecimal itemQty;
    private String promotionName;
    private int receiptCnt;
    /**
     * Starts as an empty list so ids can be added at once. receiptCnt is a separate field and is
     * not updated from this list.
     */
    private List<Long> receiptUids = new ArrayList<>();

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getItemQty() {
        return itemQty;
    }

    public void setItemQty(BigDecimal itemQty) {
        this.itemQty = itemQty;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    public int getReceiptCnt() {
        return receiptCnt;
    }

    public void setReceiptCnt(int receiptCnt) {
        this.receiptCnt = receiptCnt;
    }

    public List<Long> getReceiptUids() {
        return receiptUids;
    }

    public void setReceiptUids(List<Long> receiptUids) {
        this.receiptUids = receiptUids;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PromotionSummary)) {
            return false;
        }
        String other = ((PromotionSummary) o).promotionName;
        // Handles null names: two summaries whose names are both null are equal, and a null name
        // never equals a non-null one.
        return promotionName == null ? other == null : promotionName.equals(other);
    }

    @Override
    public int hashCode() {
        // Uses only the name, matching equals. Changing promotionName while the object sits in a
        // hash set or map leaves it filed under its old hash, so later lookups can miss it.
        return promotionName == null ? 0 : promotionName.hashCode();
    }
}
