/*
 * Final step of the chain: checkProduct never consults a next handler and adds the product
 * straight to the session through process, which always returns true.
 */
package app.sale.chain;

import cn.valririo.www.mo.Product;

import app.config.AppConfig;
import app.config.RamStatic;
import app.vallador.SettingsStore;
import cn.valririo.www.hardware.electronic_scale.ElectronicScale;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.vo.KdsBakeResult;
import log.Logger;

public class NormalSaleHandler extends SaleChainHandler {
    @Override
    public boolean checkProduct(Product product) {
        return process(product);
    }

    @Override
    public boolean process(Product product) {
        // Applies only in sale mode 13 with bake KDS enabled and a non-empty bake KDS list. Bake
        // settings already on the product are kept; otherwise they are parsed from the stored
        // JSON.
        if (RamStatic.PosSession.saleMode == 13 && DeviceUtil.isBakeKdsEnabled() && CollectionUtil.isNotEmpty(RamStatic.bakeKdsList)) {
            if (product.getBakeKds() == null) {
                product.setBakeKds(GsonUtil.getGson().fromJson(SettingsStore.getBakeKds(), KdsBakeResult.class));
            }
        }
        // Products with assigned batches take the batch-aware add path.
        if (CollectionUtil.isNotEmpty(product.getProductBatches())) {
            RamStatic.PosSession.addProductWithBatches(product);
        } else {
            RamStatic.PosSession.addProductItem(product);
        }
        // The session's hang weight values are cleared after a weighed product is added.
        if (product.getSdkProduct().isWeighting()) {
            RamStatic.PosSession.sellingData.hangWeight = null;
            RamStatic.PosSession.sellingData.hangWeightQty = null;
        }

        // 自动退皮
        if (AppConfig.autoPeeling) {
            // With auto peeling on, the scale's auto-peeling value is only logged here; no command
            // is sent to the scale.
            ElectronicScale electronicScale = RamStatic.electronicScale;
            if (electronicScale != null) {
                Logger.logTag("lucky---->", "NormalHandler auto peeling = " + electronicScale.getAutoPeeling());
            }
        }
        return true;
    }
}
