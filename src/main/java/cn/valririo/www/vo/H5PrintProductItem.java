/*
 * Text values of one product line for printing: name, barcode, unit, specification, attributes,
 * prices, discount, tax and totals. All private fields are Strings filled without setters and
 * exposed only through getters. The filler does any formatting.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class H5PrintProductItem implements Serializable {
    private String attributeName;
    private String barcode;
    private String colorSizes;
    /**
     * Held as text beside comboUid. This class does not link the two.
     */
    private String comboInfo;
    private String discount;
    private String dstPrice;
    private String guider;
    private String num;
    /**
     * Held apart from totalAmount. No check relates it to totalAmount or to price times num.
     */
    private String originalItemAmount;
    private String price;
    /**
     * Not derived here from price and taxFee. All three are filled independently.
     */
    private String priceWithoutTax;
    private String productName;
    private String productUnit;
    private String specification;
    private String taxFee;
    private String totalAmount;
    /**
     * The only public field and the only one with no getter. Callers read and write it directly,
     * and it is null unless set.
     */
    public String comboUid;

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

    public String getDiscount() {
        return discount;
    }

    public String getDstPrice() {
        return dstPrice;
    }

    public String getGuider() {
        return guider;
    }

    public String getNum() {
        return num;
    }

    public String getOriginalItemAmount() {
        return originalItemAmount;
    }

    public String getPrice() {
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

    public String getTaxFee() {
        return taxFee;
    }

    public String getTotalAmount() {
        return totalAmount;
    }
}
