/*
 * A refresh request whose type selects what to refresh. content, deliveryTypeId and an Intent can
 * ride along through setters, while scaleProduct has both a getter and a setter.
 */
package cn.valririo.www.otto;

import android.content.Intent;
import cn.valririo.www.mo.Product;

/** Bus event: refresh a view or data, by type. */
public class RefreshEvent {
    private int type;
    private String content;
    private int deliveryTypeId;
    private Intent data;
    private Product scaleProduct;

    public RefreshEvent() {
    }

    /**
     * Builds an event that needs only its type. Every other field stays at its default: 0 or null.
     */
    public RefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDeliveryTypeId(int deliveryTypeId) {
        this.deliveryTypeId = deliveryTypeId;
    }

    public void setData(Intent data) {
        this.data = data;
    }

    public Product getScaleProduct() {
        return scaleProduct;
    }

    public void setScaleProduct(Product scaleProduct) {
        this.scaleProduct = scaleProduct;
    }
}
