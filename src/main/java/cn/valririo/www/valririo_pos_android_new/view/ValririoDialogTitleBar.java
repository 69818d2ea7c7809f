package cn.valririo.www.valririo_pos_android_new.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog's title row: a back button on the left, the title in the middle and a close button on
 * the right. The dialog sets the listeners of the two buttons.
 */
public class ValririoDialogTitleBar extends LinearLayout {

    private final TextView backButton;
    private final TextView titleTv;
    private final TextView closeView;

    public ValririoDialogTitleBar(Context context) {
        this(context, null);
    }

    public ValririoDialogTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        backButton = new TextView(context);
        backButton.setText("<");
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleTv = new TextView(context);
        titleTv.setGravity(Gravity.CENTER);
        addView(titleTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        closeView = new TextView(context);
        closeView.setText("\u00d7");
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitleName(CharSequence name) {
        titleTv.setText(name);
    }

    public void setTitleName(int resId) {
        titleTv.setText(resId);
    }

    public TextView getBackButton() {
        return backButton;
    }

    public TextView getCloseView() {
        return closeView;
    }
}
