/*
 * Always passes the product on. First, though, it resets the session's pass-product mode to -1 and
 * the pass amount to zero when point exchange applies to a point-exchangeable product or the sale
 * mode is 13.
 */
package app.sale.chain;

import cn.valririo.www.mo.Product;
import cn.valririo.www.vo.SdkProduct;

import app.config.RamStatic;

import java.math.BigDecimal;

public abstract class StockResetHandler extends SaleChainHandler {

    @Override
    public boolean checkProduct(Product product) {
        SdkProduct sdkProduct = product.getSdkProduct();
        boolean isPoint = RamStatic.PosSession.canExchangeByPoint(sdkProduct);
        // Trace: pointExchangeMode 1 with isPoint false, in sale mode 1, skips the reset.
        if ((RamStatic.PosSession.sellingData.pointExchangeMode != 1 || !isPoint)
                && RamStatic.PosSession.saleMode != 13) {
            return next.checkProduct(product);
        }
        // 积分兑换或模式 13 下重置次卡使用状态
        RamStatic.PosSession.sellingData.passProductMode = -1;
        RamStatic.PosSession.sellingData.passProductAmount = BigDecimal.ZERO;
        return next.checkProduct(product);
    }
}
