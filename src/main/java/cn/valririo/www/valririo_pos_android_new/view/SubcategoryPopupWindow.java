package cn.valririo.www.valririo_pos_android_new.view;

import android.view.View;
import android.widget.PopupWindow;

/** The popup of a category's subcategories on the sale screen; it takes focus so a tap outside closes it. */
public class SubcategoryPopupWindow extends PopupWindow {

    public SubcategoryPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, true);
    }
}
