package cn.valririo.www.valririo_pos_android_new.activity.main;

import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;

/** The sale screen's product area. */
public class SellFragment extends BaseFragment {
    /** Columns of the sale screen's product grid; big-picture cells are sized from it. */
    public static int columnCount = 6;
}
