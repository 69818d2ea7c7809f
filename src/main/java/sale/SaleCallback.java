package sale;

import cn.valririo.www.mo.Product;

/** Where products found by a barcode or a scale reading go: the sale being rung up. */
public interface SaleCallback {
    void onProductAdded(Product product);

    void onProductAddedWithQty(Product product, int qty);
}
