package cn.valririo.www.valririo_pos_android_new.activity.main;

import cn.valririo.www.mo.Product;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;

import java.math.BigDecimal;

import app.config.RamStatic;

/** The sale screen's sale area: the lines of the sale being rung up. */
public class MainSellFragment extends BaseFragment {

    /** Shows the new stock of a product on every line of the sale that sells it. */
    public void updateProductStock(long productUid, BigDecimal stock) {
        for (Product product : RamStatic.PosSession.sellingData.products) {
            if (product.getSdkProduct() != null && product.getSdkProduct().getUid() == productUid) {
                product.getSdkProduct().setStock(stock);
            }
        }
    }
}
