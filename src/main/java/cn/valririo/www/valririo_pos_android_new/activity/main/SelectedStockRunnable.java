/*
 * Pushes one product's synced stock into the activity's current fragment, but only when that
 * fragment is the sell fragment.
 */
package cn.valririo.www.valririo_pos_android_new.activity.main;

import androidx.fragment.app.Fragment;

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
        // Read when the runnable executes, since the current fragment may have changed since the
        // sync started.
        Fragment recallFragment = outer.activity.currentFragment;
        if (recallFragment instanceof MainSellFragment) {
            ((MainSellFragment) recallFragment).updateProductStock(outer.productUid, latestStock);
        }
    }
}
