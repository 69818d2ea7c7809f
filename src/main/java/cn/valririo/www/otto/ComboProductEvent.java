package cn.valririo.www.otto;

import cn.valririo.www.mo.Product;

/** Bus event: a combo product chosen at a position. */
public class ComboProductEvent {
    private int position;
    private Product product;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProduct(Product product) {
        this.product = product;
    }
}
