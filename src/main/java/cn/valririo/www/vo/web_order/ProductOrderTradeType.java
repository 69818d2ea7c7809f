package cn.valririo.www.vo.web_order;

import java.io.Serializable;

public class ProductOrderTradeType implements Serializable {
    /** A refund of a web order. */
    public static final String REFUND = "REFUND";
}
