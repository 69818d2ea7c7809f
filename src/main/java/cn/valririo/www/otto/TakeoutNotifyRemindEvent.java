/*
 * Carries the reminder kind as a String, the order it concerns and its payload text, all fixed at
 * construction. Only order and data have getters.
 */
package cn.valririo.www.otto;

import cn.valririo.www.vo.web_order.ProductOrderAndItems;

/** Bus event: a takeout platform reminder for an order. */
public class TakeoutNotifyRemindEvent {
    private String type;
    private ProductOrderAndItems order;
    private String data;

    public TakeoutNotifyRemindEvent(String type, ProductOrderAndItems order, String data) {
        this.type = type;
        this.order = order;
        this.data = data;
    }

    public ProductOrderAndItems getOrder() {
        return order;
    }

    public String getData() {
        return data;
    }
}
