/*
 * Sends a product to process, and returns its result, only when the product is point-exchangeable,
 * the sale mode allows point exchange, pointExchangeMode is 0 and the sale mode is not 13; any
 * other product goes to next.
 */
package app.sale.chain;

import cn.valririo.www.mo.Product;
import cn.valririo.www.util.SaleModeUtil;

import app.config.RamStatic;

public abstract class WeighingHandler extends SaleChainHandler {

    @Override
    public boolean checkProduct(Product product) {
        if (!(RamStatic.PosSession.canExchangeByPoint(product.getSdkProduct()) && SaleModeUtil.canExchangePoint()
                && RamStatic.PosSession.sellingData.pointExchangeMode == 0 && RamStatic.PosSession.saleMode != 13)) {
            return next.checkProduct(product);
        }
        return process(product);
    }
}
