package cn.valririo.www.valririo_pos_android_new.activity.history;

import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;

/** The order history screen (sold, refunded and abandoned tickets of the till). */
public class HistoryOrderActivityNew extends BaseActivity {

    /** Request code under which another screen opens the order history and waits for it to close. */
    private static final int REQUEST_CODE = 10061;

    public static int getRequestCode() {
        return REQUEST_CODE;
    }
}
