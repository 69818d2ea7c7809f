/*
 * Carries the data of a product request slip for printing. The header holds a time, a remark, an
 * overall quantity and total, and a list of item rows, each with a product's name, unit, quantity,
 * two prices and attributes. Both classes are plain serializable beans that do no arithmetic, so
 * the quantity and total are whatever the caller set and are never recomputed from the items.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ProductRequestPrintModel implements Serializable {
    /**
     * Kept as text, so its format is whatever the caller wrote; nothing here parses or checks it.
     */
    private String datetime;
    private List<ProductRequestProductItemPrintModel> items;
    /**
     * Not derived from the items, so a caller that changes the item list must set this again to
     * keep the printed figure in step.
     */
    private BigDecimal quantity;
    private String remark;
    private BigDecimal totalAmount;

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public List<ProductRequestProductItemPrintModel> getItems() {
        return items;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to that list also show up in
     * this model.
     */
    public void setItems(List<ProductRequestProductItemPrintModel> items) {
        this.items = items;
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

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    /** One requested product as the request slip prints it. */
    public static class ProductRequestProductItemPrintModel implements Serializable {
        private String productName;
        private String productUnitName;
        private BigDecimal quantity;
        /**
         * price and sellPrice are kept apart and may differ; neither is computed from the other
         * here.
         */
        private BigDecimal price;
        private BigDecimal sellPrice;
        private String color;
        private String size;
        private String specification;

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductUnitName() {
            return productUnitName;
        }

        public void setProductUnitName(String productUnitName) {
            this.productUnitName = productUnitName;
        }

        public BigDecimal getQuantity() {
            return quantity;
        }

        public void setQuantity(BigDecimal quantity) {
            this.quantity = quantity;
        }

        public BigDecimal getPrice() {
            return price;
        }

        public void setPrice(BigDecimal price) {
            this.price = price;
        }

        public BigDecimal getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(BigDecimal sellPrice) {
            this.sellPrice = sellPrice;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getSpecification() {
            return specification;
        }

        public void setSpecification(String specification) {
            this.specification = specification;
        }
    }
}
