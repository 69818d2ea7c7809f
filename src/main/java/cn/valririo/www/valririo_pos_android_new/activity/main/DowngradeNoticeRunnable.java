/*
 * Shows the takeout-order downgrade notice over the main activity's window, with this runnable
 * passed to the notice action.
 */
package cn.valririo.www.valririo_pos_android_new.activity.main;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.web_order.ProductOrderAndItems;

class DowngradeNoticeRunnable implements Runnable {

    final MainActivity activity;
    final ProductOrderAndItems items;

    DowngradeNoticeRunnable(MainActivity activity, ProductOrderAndItems items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run() {
        // If the activity is not in the foreground, the notice is dropped rather than queued.
        if (activity.isForeground()) {
            activity.noticeHelper.show(
                activity.getWindow().getDecorView(),
                activity.getString(R.string.receive_takeout_order_downgrade),
                new DowngradeNoticeAction(this)
            );
        }
    }
}
