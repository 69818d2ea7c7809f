package cn.valririo.www.valririo_pos_android_new.view;

import android.widget.PopupWindow;

/**
 * The "more" menu of a screen's title bar: a popup window holding the screen's own option views,
 * dropped down under the button that opens it. It takes the focus, so back and a touch outside
 * close it.
 */
public class MorePopupMenu extends PopupWindow {

    public MorePopupMenu() {
        super();
        setFocusable(true);
    }
}
