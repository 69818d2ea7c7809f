package cn.valririo.www.vo.web_order;

import java.io.Serializable;
import java.util.List;

/** The server's detail of one web order: the order and its item lines. */
public class ProductOrderInfo implements Serializable {
    private ProductOrderAndItems productOrder;
    private List<Item> productOrderItems;

    public ProductOrderAndItems getProductOrder() {
        return productOrder;
    }

    public List<Item> getProductOrderItems() {
        return productOrderItems;
    }
}
