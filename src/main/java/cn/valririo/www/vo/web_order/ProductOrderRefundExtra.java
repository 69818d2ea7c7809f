package cn.valririo.www.vo.web_order;

import java.io.Serializable;

public class ProductOrderRefundExtra implements Serializable {
    /** The web order refunded, the refund's own number and the kind of trade (ProductOrderTradeType). */
    private String orderNo;
    private long refundNo;
    private String tradeType;

    public String getOrderNo() {
        return orderNo;
    }

    public long getRefundNo() {
        return refundNo;
    }

    public String getTradeType() {
        return tradeType;
    }

    /** The extra sent with a payment reversal of a web order; the order number is null without a web order. */
    public static ProductOrderRefundExtra buildProductOrderRefundExtra(ProductOrderAndItems orderAndItems, long refundNo, String tradeType) {
        ProductOrderRefundExtra extra = new ProductOrderRefundExtra();
        extra.orderNo = orderAndItems == null ? null : orderAndItems.getOrderNo();
        extra.refundNo = refundNo;
        extra.tradeType = tradeType;
        return extra;
    }
}
