/*
 * Holds the values for a receipt grouped by window. The header has company, date-time, mark
 * number, counts, amounts, payment and money taken. Below it is a list of WindowItem, each with a
 * name and its own ProductItem lines. Most values are preformatted Strings, but deliveryType and
 * orderNum are ints. Those two default to 0 when unset, and the reader must format them. The outer
 * fields have getters only, while the nested classes have setters, so windows and lines can be
 * built up one at a time.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.util.List;
import java.math.BigDecimal;

public class H5SuperPrintContent implements Serializable {
    private String allCnt;
    private String company;
    private String datetime;
    /**
     * An int code, whereas H5PrintContent holds deliveryType as text. An unset value reads as 0
     * and cannot be told from a real 0.
     */
    private int deliveryType;
    private String discountAmount;
    private String markNo;
    /**
     * An int, so it prints without leading zeros unless the reader pads it.
     */
    private int orderNum;
    private String originalAmount;
    private String payment;
    /**
     * Null when unset. Each window holds its own product list, so a total line count needs a sum
     * over all windows.
     */
    private List<WindowItem> printLists;
    private String takeMoney;

    public String getAllCnt() {
        return allCnt;
    }

    public String getCompany() {
        return company;
    }

    public String getDatetime() {
        return datetime;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getMarkNo() {
        return markNo;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public String getOriginalAmount() {
        return originalAmount;
    }

    public String getPayment() {
        return payment;
    }

    public List<WindowItem> getPrintLists() {
        return printLists;
    }

    public String getTakeMoney() {
        return takeMoney;
    }

    /** The products of one pickup window. */
    public static class WindowItem implements Serializable {
        private String windowName;
        /**
         * Null until setProduct is called. The list is stored by reference, not copied, so later
         * changes made by the caller show here.
         */
        private List<ProductItem> product;

        public String getWindowName() {
            return windowName;
        }

        public void setWindowName(String windowName) {
            this.windowName = windowName;
        }

        public List<ProductItem> getProduct() {
            return product;
        }

        public void setProduct(List<ProductItem> product) {
            this.product = product;
        }

        /** One product of the window's order lines, as printed. */
        public static class ProductItem implements Serializable {
            /**
             * Public and also given accessors, so it can be set either directly or through
             * setComboUid. The other fields are private.
             */
            public String comboUid;
            /**
             * Held as text beside comboUid. Nothing here relates the two.
             */
            private String comboInfo;
            private String productName;
            private String specification;
            private String attributeName;
            /**
             * Price, num and totalAmount are independent text values. This class does not check
             * that 2 × 3.50 gives a totalAmount of 7.00; the filler must make them agree.
             */
            private String price;
            private String num;
            private String totalAmount;

            public String getComboUid() {
                return comboUid;
            }

            public void setComboUid(String comboUid) {
                this.comboUid = comboUid;
            }

            public String getComboInfo() {
                return comboInfo;
            }

            public void setComboInfo(String comboInfo) {
                this.comboInfo = comboInfo;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public String getSpecification() {
                return specification;
            }

            public void setSpecification(String specification) {
                this.specification = specification;
            }

            public String getAttributeName() {
                return attributeName;
            }

            public void setAttributeName(String attributeName) {
                this.attributeName = attributeName;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getTotalAmount() {
                return totalAmount;
            }

            public void setTotalAmount(String totalAmount) {
                this.totalAmount = totalAmount;
            }
        }
    }
}
