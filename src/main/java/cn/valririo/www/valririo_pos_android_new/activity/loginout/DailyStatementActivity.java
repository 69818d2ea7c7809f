package cn.valririo.www.valririo_pos_android_new.activity.loginout;

import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;

/** The daily statement screen used when no new-style (type 13) statement template exists for the printer width. */
public class DailyStatementActivity extends BaseActivity {
}
