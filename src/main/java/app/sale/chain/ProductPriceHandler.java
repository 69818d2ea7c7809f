/*
 * Decides how to handle a product flagged as current-price. A product counts as one only when
 * neither point exchange nor pass use applies to it. For hysType 3 or 4 such a product is refused
 * with a toast. When it is not a barcode-scale product and the session could not apply a current
 * price, it goes to process. Otherwise it goes to the next handler.
 */
package app.sale.chain;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.Product;
import cn.valririo.www.vo.SdkProduct;

import app.config.AppConfig;
import app.config.RamStatic;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

public abstract class ProductPriceHandler extends SaleChainHandler {

    @Override
    public boolean checkProduct(Product product) {
        SdkProduct sdkProduct = product.getSdkProduct();
        boolean isPoint = RamStatic.PosSession.canExchangeByPoint(sdkProduct);
        // hasPass starts true unless point exchange is active for a point-exchangeable product,
        // then turns false when no pass product is available. Trace: pointExchangeMode 0 and
        // passProductMode 1 with a pass available give hasPass true, so currentProduct is false.
        boolean hasPass = RamStatic.PosSession.sellingData.pointExchangeMode != 1 || !isPoint;
        if (hasPass && RamStatic.PosSession.getAvailablePassProducts(sdkProduct) == null) {
            hasPass = false;
        }
        // 积分兑换或使用次卡时不按当前价商品处理
        boolean currentProduct = (RamStatic.PosSession.sellingData.pointExchangeMode != 1 || !isPoint)
                && (RamStatic.PosSession.sellingData.passProductMode != 1 || !hasPass)
                && sdkProduct.isCurrentProduct();
        if ((AppConfig.hysType == 3 || AppConfig.hysType == 4) && currentProduct) {
            ManagerApp.getInstance().showToast(R.string.hys_can_not_buy_current_price);
            return false;
        }
        if (!sdkProduct.isBarcodeScaleProduct()
                && currentProduct
                && !RamStatic.PosSession.applyCurrentPrice(sdkProduct)) {
            // The result of process becomes the chain's result, and the next handler is not
            // called.
            return process(product);
        }
        return next.checkProduct(product);
    }
}
