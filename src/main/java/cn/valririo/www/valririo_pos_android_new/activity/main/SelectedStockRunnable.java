package cn.valririo.www.valririo_pos_android_new.activity.main;

import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;

import java.math.BigDecimal;

class SelectedStockRunnable implements Runnable {

    final NegativeStockSyncCallback outer;
    final BigDecimal latestStock;

    SelectedStockRunnable(NegativeStockSyncCallback outer, BigDecimal latestStock) {
        this.outer = outer;
        this.latestStock = latestStock;
    }

    @Override
    public void run() {
        BaseFragment recallFragment = outer.activity.currentFragment;
        // Stock is already stored by the caller. Only a visible sale fragment is refreshed;
        // otherwise no view changes.
        if (recallFragment instanceof MainSellFragment) {
            ((MainSellFragment) recallFragment).updateProductStock(outer.productUid, latestStock);
        }
    }
}
