/*
 * Binds the views of layout activity_comm_web: inflate builds the layout with no parent and hands
 * its root to bind, which looks up the title bar, progress bar and web view by id and keeps them
 * in final fields.
 */
package cn.valririo.www.valririo_pos_android_new.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebView;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.view.ValririoTitleBar;

/** View binding of layout activity_comm_web, written out: the root and the views with ids. */
public final class ActivityCommWebBinding {

    private final LinearLayout rootView;
    public final ValririoTitleBar titleBar;
    public final ProgressBar pbMain;
    public final WebView webview;

    private ActivityCommWebBinding(LinearLayout rootView, ValririoTitleBar titleBar, ProgressBar pbMain, WebView webview) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.pbMain = pbMain;
        this.webview = webview;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityCommWebBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_comm_web, null, false));
    }

    public static ActivityCommWebBinding bind(View rootView) {
        // The root must be the layout's LinearLayout, or this cast fails; an id missing from the
        // layout makes its findViewById return null, and that null is stored unchecked.
        return new ActivityCommWebBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.title_bar),
                rootView.findViewById(R.id.pb_main),
                rootView.findViewById(R.id.webview));
    }
}
