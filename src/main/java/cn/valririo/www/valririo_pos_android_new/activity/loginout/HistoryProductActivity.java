package cn.valririo.www.valririo_pos_android_new.activity.loginout;

import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;

/** The list of products sold in the current shift, opened from the handover screen. */
public class HistoryProductActivity extends BaseActivity {
}
