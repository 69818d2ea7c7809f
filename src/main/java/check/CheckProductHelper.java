package check;

import android.app.Activity;

import java.math.BigDecimal;

import cn.valririo.www.mo.Product;
import log.Logger;

/** The stock-taking list of the sale screen (sale mode 3). */
public class CheckProductHelper {

    /**
     * A counted product was taken off the stock-taking list: it stays in the screen's full product
     * list, where it shows as not counted again.
     */
    public static void onProductRemoved(Activity activity, Product product) {
        if (product == null) {
            return;
        }
        Logger.i("CheckProductHelper: " + (product.getSdkProduct() == null ? "" : product.getSdkProduct().getName())
                + " taken off the stock-taking list, counted " + product.getQty());
        product.setQty(BigDecimal.ZERO);
    }
}
