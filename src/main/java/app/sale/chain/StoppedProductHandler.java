/*
 * Refuses products marked as stopped selling when that check is enabled: it shows a toast naming
 * the product, clears pending lines and stops the chain.
 */
package app.sale.chain;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.Product;
import cn.valririo.www.vo.SdkProduct;

import app.config.AppConfig;
import app.selling.SellingManager;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

public abstract class StoppedProductHandler extends SaleChainHandler {

    @Override
    public boolean checkProduct(Product product) {
        SdkProduct sdkProduct = product.getSdkProduct();
        // With the check off, or with any other product state, the product passes straight to
        // next.
        if (!AppConfig.checkStoppedProduct || sdkProduct.getNewlyState() != SdkProduct.NEWLY_STATE_STOP_SELLING) {
            return next.checkProduct(product);
        }

        String message = ManagerApp.getInstance().getString(R.string.product_has_stopped_selling, sdkProduct.getName());
        ManagerApp.getInstance().showToast(message);
        SellingManager.clearPendingLines();
        return false;
    }
}
