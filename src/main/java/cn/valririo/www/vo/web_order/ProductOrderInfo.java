package cn.valririo.www.vo.web_order;

import java.io.Serializable;

public class ProductOrderInfo implements Serializable {
    private String productOrder;

    public String getProductOrder() {
        return productOrder;
    }
}
