/*
 * Mutable bean for one product line: barcode, name, description and remark, with price, quantity
 * and amount held as BigDecimal so decimal values stay exact. Nothing here ties amount to price
 * times quantity; each is stored exactly as set, and all start null.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class AliPayProductItem implements Serializable {
    /**
     * Independent of price and quantity; a caller that wants them to agree must set amount itself.
     */
    private BigDecimal amount;
    private String barcode;
    private String itemDesc;
    private String name;
    private BigDecimal price;
    private BigDecimal quantity;
    private String remark;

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

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
