package dialog;

import cn.valririo.www.mo.Product;

/** The sale line last confirmed on the product detail screen, for the screens opened after it. */
public class ProductHolder {
    public static Product currentProduct;
}
