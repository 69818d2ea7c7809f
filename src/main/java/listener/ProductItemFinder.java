package listener;

import item.ProductDetailItem;

/** Finds the entry next to one in the customer ordering list, for swiping through product details. */
public interface ProductItemFinder {
    /** The entry after item when next, else the one before it; null at either end. */
    ProductDetailItem findItem(ProductDetailItem item, boolean next);
}
