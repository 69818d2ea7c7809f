package cn.valririo.www.valririo_pos_android_new.view;

import android.content.Context;
import android.widget.PopupWindow;

/** The app's popup window made on a screen; it takes the focus, so a touch outside or back closes it. */
public class CustomPopupWindow extends PopupWindow {

    public CustomPopupWindow(Context context) {
        super(context);
        setFocusable(true);
    }
}
