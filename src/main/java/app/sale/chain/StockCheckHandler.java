/*
 * When sales without stock are disallowed, checks the session stock for the product's quantity. On
 * a shortage it calls the subclass's onStockShort, ignores its result, clears pending lines and
 * stops the chain. Otherwise, or when selling without stock is allowed, the product goes to next.
 */
package app.sale.chain;

import cn.valririo.www.mo.Product;
import cn.valririo.www.vo.ProductStockCheckResult;

import app.config.AppConfig;
import app.config.RamStatic;
import app.selling.SellingManager;

public abstract class StockCheckHandler extends SaleChainHandler {

    @Override
    public boolean checkProduct(Product product) {
        if (!AppConfig.allowNoStockSale) {
            ProductStockCheckResult result = RamStatic.PosSession.checkStock(product.getSdkProduct(), product.getQty());
            if (!result.isResult()) {
                onStockShort(product, result);
                SellingManager.clearPendingLines();
                return false;
            }
        }
        return next.checkProduct(product);
    }

    public abstract boolean onStockShort(Product product, ProductStockCheckResult checkResult);
}
