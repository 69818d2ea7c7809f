/*
 * Binds the history order setting panel with a close text and upload and exception order buttons.
 * The three-argument inflate and bind both reach the private constructor, which runs the three
 * lookups itself against the LinearLayout root.
 */
package cn.valririo.www.valririo_pos_android_new.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/** View binding of layout fragment_history_order_setting, written out: the root and the views with ids. */
public final class FragmentHistoryOrderSettingBinding {

    private final LinearLayout rootView;
    public final TextView closeTv;
    public final Button uploadBtn;
    public final Button exceptionOrderBtn;

    /**
     * These lookups run once per binding. A missing id leaves its field null, and a view of the
     * wrong class throws ClassCastException.
     */
    private FragmentHistoryOrderSettingBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.closeTv = rootView.findViewById(R.id.close_tv);
        this.uploadBtn = rootView.findViewById(R.id.upload_btn);
        this.exceptionOrderBtn = rootView.findViewById(R.id.exception_order_btn);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentHistoryOrderSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_history_order_setting, parent, false);
        if (attachToParent) {
            // Valid only with a non-null parent; otherwise addView throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentHistoryOrderSettingBinding bind(View rootView) {
        return new FragmentHistoryOrderSettingBinding((LinearLayout) rootView);
    }
}
