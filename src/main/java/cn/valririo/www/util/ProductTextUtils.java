package cn.valririo.www.util;

import cn.valririo.www.vo.SdkProduct;

/** The texts of a product as shown to the user: its display name and display attribute6. */
public final class ProductTextUtils {

    private ProductTextUtils() {
    }

    public static void refreshShowName(SdkProduct product) {
        product.showName = StringUtil3.toDisplayText(product.getName(false));
    }

    public static void refreshShowAttribute6(SdkProduct product) {
        product.showAttribute6 = StringUtil3.toDisplayText(product.getAttribute6(false));
    }
}
