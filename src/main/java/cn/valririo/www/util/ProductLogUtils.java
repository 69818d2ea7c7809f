package cn.valririo.www.util;

import cn.valririo.www.mo.Product;
import cn.valririo.www.vo.SdkProduct;

/** How a sale line is written in the operation log. */
public class ProductLogUtils {

    /** The line as "name(uid=.., barcode=..), qty=.., price=.."; "null" without a line. */
    public static String describe(Product product) {
        if (product == null) {
            return "null";
        }
        SdkProduct sdkProduct = product.getSdkProduct();
        StringBuilder builder = new StringBuilder();
        if (sdkProduct != null) {
            builder.append(sdkProduct.getName())
                    .append("(uid=").append(sdkProduct.getUid())
                    .append(", barcode=").append(sdkProduct.getBarcode()).append(")");
        }
        builder.append(", qty=").append(product.getQty())
                .append(", price=").append(product.getPriceAfterDiscount());
        return builder.toString();
    }
}
