/*
 * A serializable description of one trade: order id, shop number, type, trade time, trade and pay
 * amounts, pay type, coupon number, a nested CustInfo with the customer's card number, and a list
 * of TradeDetail lines. Every value is a String, amounts and quantities included, so the class
 * does no parsing, rounding or arithmetic and keeps the text exactly as given. The two nested
 * static classes hold no reference back to an outer instance, so each can be built on its own and
 * then attached with setCustInfo or setDetails.
 */
package cn.valririo.www.mo.wanyou;

import java.io.Serializable;
import java.math.BigDecimal;

public class WanYouTicketSyncData implements Serializable {
    private String couponNo;
    private CustInfo custInfo;
    /**
     * The setter keeps the list reference it is given; the list is null until set, and an empty
     * list is accepted.
     */
    private java.util.List<TradeDetail> details;
    private String orderId;
    /**
     * Amounts are Strings, so a value such as "12.50" is kept as that text. A caller that needs a
     * number must parse it, for example with new BigDecimal, which throws NumberFormatException on
     * text that is not a number.
     */
    private String payAmount;
    private String payType;
    private String shopNo;
    private String tradeAmount;
    /**
     * The trade time is a String with no format enforced or checked here.
     */
    private String tradeTime;
    private String type;

    public String getCouponNo() {
        return couponNo;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    public CustInfo getCustInfo() {
        return custInfo;
    }

    public void setCustInfo(CustInfo custInfo) {
        this.custInfo = custInfo;
    }

    public java.util.List<TradeDetail> getDetails() {
        return details;
    }

    public void setDetails(java.util.List<TradeDetail> details) {
        this.details = details;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getShopNo() {
        return shopNo;
    }

    public void setShopNo(String shopNo) {
        this.shopNo = shopNo;
    }

    public String getTradeAmount() {
        return tradeAmount;
    }

    public void setTradeAmount(String tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * A static nested class, so it is created without an outer instance; it carries only the card
     * number, under the same field name as WanYouCustomerResponseData.
     */
    public static class CustInfo implements Serializable {
        private String custCardNo;

        public String getCustCardNo() {
            return custCardNo;
        }

        public void setCustCardNo(String custCardNo) {
            this.custCardNo = custCardNo;
        }
    }

    /**
     * One line of the trade: sku id and name, category, number, unit, price and total, all as
     * Strings. Nothing checks that total equals price times num, so with num "2" and price "3.00"
     * it keeps whatever total it is given rather than deriving "6.00".
     */
    public static class TradeDetail implements Serializable {
        private String skuId;
        private String skuName;
        private String category;
        private String num;
        private String unit;
        private String price;
        private String total;

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }
}
