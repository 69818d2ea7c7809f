package app.customer;

/** What a product grid reports: the add cell, a product (or combo) tapped, its picture tapped, a long press. */
public interface BouquetListener {
    void onAddQuickProduct();

    void onProductClick(long uid);

    void onProductDetailClick(long uid);

    void onProductLongClick(long uid);
}
