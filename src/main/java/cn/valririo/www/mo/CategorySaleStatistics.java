package cn.valririo.www.mo;

import cn.valririo.www.vo.SdkTicketPayment;
import java.util.List;
import java.io.Serializable;
import java.math.BigDecimal;

public class CategorySaleStatistics implements Serializable {
    private BigDecimal saleAmount;
    private int saleCount;
    private BigDecimal saleProductQty;
    private String sdkCategory;
    private List<SdkTicketPayment> sdkTicketPayments;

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

    public String getSdkCategory() {
        return sdkCategory;
    }

    public void setSdkCategory(String sdkCategory) {
        this.sdkCategory = sdkCategory;
    }

    public List<SdkTicketPayment> getSdkTicketPayments() {
        return sdkTicketPayments;
    }

    public void setSdkTicketPayments(List<SdkTicketPayment> sdkTicketPayments) {
        this.sdkTicketPayments = sdkTicketPayments;
    }
}
