/*
 * A bus event carrying an int type fixed at construction and a Product that is attached afterwards
 * through its setter.
 */
package cn.valririo.www.otto;

import cn.valririo.www.mo.Product;

/** Bus event: a weighed product for AI recognition. */
public class AiWeightEvent {
    private int type;
    /**
     * The constructor does not set this, so getProduct returns null until setProduct is called.
     */
    private Product product;

    public AiWeightEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }
}
