package cn.valririo.www.vo.web_order;

import java.io.Serializable;
import java.math.BigDecimal;

/** One goods line of a logistics (delivery platform) order made from a web order. */
public class ProductOrderAddItem implements Serializable {
    private Long productUid;
    private String productName;
    private String productBarcode;
    private BigDecimal productQuantity;
    private BigDecimal productPrice;
    /** The order's packing request ("1": packed), sent with every line. */
    private String isNeedPackage;

    /** The logistics line of a web order item. */
    public static ProductOrderAddItem fromProductOrderItem(Item item, String isNeedPackage) {
        ProductOrderAddItem addItem = new ProductOrderAddItem();
        addItem.productUid = item.getProductUid();
        addItem.productName = item.getProductName();
        addItem.productBarcode = item.getProductBarcode();
        addItem.productQuantity = item.getProductQuantity();
        addItem.productPrice = item.getProductSellPrice() != null ? item.getProductSellPrice() : item.getProductPrice();
        addItem.isNeedPackage = isNeedPackage;
        return addItem;
    }

    public Long getProductUid() {
        return productUid;
    }

    public String getProductName() {
        return productName;
    }

    public BigDecimal getProductQuantity() {
        return productQuantity;
    }

    public BigDecimal getProductPrice() {
        return productPrice;
    }

    public String getIsNeedPackage() {
        return isNeedPackage;
    }
}
