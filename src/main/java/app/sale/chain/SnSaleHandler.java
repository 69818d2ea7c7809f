/*
 * Applies serial-number checks when SN is enabled and the sale mode is not 13. A product with no
 * SN setting yet is looked up in the batch trace attributes. If the first attribute row enables
 * SN, the product is either refused as sold out or sent to process, and the chain stops. A product
 * that already carries an SN setting is refused when an equal SN is already in the sale. Every
 * other product goes to the next handler.
 */
package app.sale.chain;

import cn.leapad.valririo.sync.entity.SyncProductCommonAttribute;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.Product;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DeviceUtil;

import java.util.List;

import app.config.RamStatic;
import app.db.BatchTraceDb;
import app.db.ProductSnDao;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

public abstract class SnSaleHandler extends SaleChainHandler {

    @Override
    public boolean checkProduct(Product product) {
        //是否需要使用SN码
        if (DeviceUtil.isSnEnabled() && RamStatic.PosSession.saleMode != 13) {
            if (product.getEnableSn() == null) {
                List<SyncProductCommonAttribute> attributies = BatchTraceDb.getInstance().query("productUid=?", new String[]{product.getSdkProduct().getUid() + ""});
                if (attributies.size() > 0) {
                    SyncProductCommonAttribute attribute = attributies.get(0);
                    Integer enableSn = attribute.getEnableSN();
                    if (enableSn != null && enableSn == 1) {
                        // State 2 is queried in sale mode 2 while not unlocked, and state 1
                        // otherwise.
                        int pullState = RamStatic.PosSession.saleMode == 2 && !RamStatic.PosSession.unlockedMode ? 2 : 1;
                        long productUid = product.getSdkProduct().getUid();
                        List<?> productSns = ProductSnDao.getInstance().query("productUid=? and state=?", new String[]{productUid + "", pullState + ""});
                        if (CollectionUtil.isEmpty(productSns)) {
                            ManagerApp.getInstance().showToast(R.string.sn_is_sold_out);
                        } else {
                            process(product);
                        }
                        // Stops here whether or not SN stock was found.
                        return false;
                    }
                }
            } else {
                for (Product p : RamStatic.PosSession.sellingData.products) {
                    if (product.isSnEquals(p)) {
                        ManagerApp.getInstance().showToast(R.string.product_has_added);
                        return false;
                    }
                }
            }
        }

        return next.checkProduct(product);
    }
}
