package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class H5PrintProductItem implements Serializable {
    private String attributeName;
    private String barcode;
    private String colorSizes;
    private String comboInfo;
    private BigDecimal discount;
    private BigDecimal dstPrice;
    private String guider;
    private int num;
    private BigDecimal originalItemAmount;
    private BigDecimal price;
    private String priceWithoutTax;
    private String productName;
    private String productUnit;
    private String specification;
    private BigDecimal taxFee;
    private BigDecimal totalAmount;
    public long comboUid;

    public String getAttributeName() {
        return attributeName;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getColorSizes() {
        return colorSizes;
    }

    public String getComboInfo() {
        return comboInfo;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public BigDecimal getDstPrice() {
        return dstPrice;
    }

    public String getGuider() {
        return guider;
    }

    public int getNum() {
        return num;
    }

    public BigDecimal getOriginalItemAmount() {
        return originalItemAmount;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public String getPriceWithoutTax() {
        return priceWithoutTax;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductUnit() {
        return productUnit;
    }

    public String getSpecification() {
        return specification;
    }

    public BigDecimal getTaxFee() {
        return taxFee;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }
}
