package app.selling;

import java.util.List;

import cn.valririo.www.mo.Product;

/** Told when products for the sale have been loaded (e.g. from an order or a customer's history). */
public interface ProductLoadListener {
    void onProductsLoaded(List<Product> products);
}
