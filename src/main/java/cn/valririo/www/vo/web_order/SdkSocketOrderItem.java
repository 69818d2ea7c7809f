package cn.valririo.www.vo.web_order;

import cn.valririo.www.vo.SdkProductAttribute;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class SdkSocketOrderItem implements Serializable {
    private BigDecimal customerDiscount;
    private BigDecimal customerPrice;
    private BigDecimal isCustomerDiscount;
    private BigDecimal isCustomerPoint;
    private String productBarcode;
    private BigDecimal productDiscount;
    private String productName;
    private BigDecimal productPrice;
    private BigDecimal productQuantity;
    private BigDecimal productTotalAmount;
    private BigDecimal productTotalProfit;
    private long productUid;
    private long promotionRuleUid;
    private List<SdkProductAttribute> sdkProductAttributes;
    private BigDecimal totalAmount;

    public BigDecimal getCustomerDiscount() {
        return customerDiscount;
    }

    public BigDecimal getCustomerPrice() {
        return customerPrice;
    }

    public BigDecimal getIsCustomerDiscount() {
        return isCustomerDiscount;
    }

    public BigDecimal getIsCustomerPoint() {
        return isCustomerPoint;
    }

    public String getProductBarcode() {
        return productBarcode;
    }

    public BigDecimal getProductDiscount() {
        return productDiscount;
    }

    public String getProductName() {
        return productName;
    }

    public BigDecimal getProductPrice() {
        return productPrice;
    }

    public BigDecimal getProductQuantity() {
        return productQuantity;
    }

    public BigDecimal getProductTotalAmount() {
        return productTotalAmount;
    }

    public BigDecimal getProductTotalProfit() {
        return productTotalProfit;
    }

    public long getProductUid() {
        return productUid;
    }

    public long getPromotionRuleUid() {
        return promotionRuleUid;
    }

    public List<SdkProductAttribute> getSdkProductAttributes() {
        return sdkProductAttributes;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }
}
