package cn.valririo.www.otto;

import cn.valririo.www.mo.Product;

/** Bus event: a search result, by type. */
public class SearchEvent {
    private int type;
    private Product product;

    public int getType() {
        return type;
    }

    public Product getProduct() {
        return product;
    }
}
