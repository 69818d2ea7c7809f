package cn.valririo.www.valririo_pos_android_new.activity.main;

/** A click on the takeout-downgrade notice opens the web orders. */
class DowngradeNoticeAction implements Runnable {

    final DowngradeNoticeRunnable outer;

    DowngradeNoticeAction(DowngradeNoticeRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.activity.openWebOrders();
    }
}
