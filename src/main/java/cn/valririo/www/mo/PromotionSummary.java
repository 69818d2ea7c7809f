package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class PromotionSummary implements Serializable {
    private BigDecimal amount;
    private BigDecimal itemQty;
    private String promotionName;
    private String receiptCnt;
    private String receiptUids;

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

    public String getReceiptCnt() {
        return receiptCnt;
    }

    public void setReceiptCnt(String receiptCnt) {
        this.receiptCnt = receiptCnt;
    }

    public String getReceiptUids() {
        return receiptUids;
    }

    public void setReceiptUids(String receiptUids) {
        this.receiptUids = receiptUids;
    }
}
