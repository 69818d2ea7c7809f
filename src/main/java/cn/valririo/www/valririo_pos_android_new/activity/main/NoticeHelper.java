package cn.valririo.www.valririo_pos_android_new.activity.main;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Shows one notice at a time at the top of the sale screen. A click on the notice closes it and
 * runs its action; a newer notice replaces the one shown.
 */
public class NoticeHelper {

    private final Activity activity;
    private PopupWindow popupWindow;

    public NoticeHelper(Activity activity) {
        this.activity = activity;
    }

    public void show(View anchor, String text, Runnable action) {
        dismiss();
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(0xE0333333);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        final PopupWindow window = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(true);
        textView.setOnClickListener(v -> {
            window.dismiss();
            if (action != null) {
                action.run();
            }
        });
        popupWindow = window;
        window.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
