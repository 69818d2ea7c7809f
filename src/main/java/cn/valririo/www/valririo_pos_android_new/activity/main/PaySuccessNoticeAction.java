package cn.valririo.www.valririo_pos_android_new.activity.main;

/** A click on the self-order payment notice opens the self-service orders. */
class PaySuccessNoticeAction implements Runnable {

    final HangEventRunnable outer;

    PaySuccessNoticeAction(HangEventRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.activity.openSelfServiceOrders();
    }
}
