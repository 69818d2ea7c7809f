/*
 * Wraps a remark tag row whose one bound child is tag_tv. inflate builds the row and bind finds
 * the tag text under the LinearLayout root, so each row is looked up once and read through tagTv
 * afterwards.
 */
package cn.valririo.www.valririo_pos_android_new.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/** View binding of layout adapter_remark_tag, written out: the root and the views with ids. */
public final class AdapterRemarkTagBinding {

    private final LinearLayout rootView;
    public final TextView tagTv;

    private AdapterRemarkTagBinding(LinearLayout rootView, TextView tagTv) {
        this.rootView = rootView;
        this.tagTv = tagTv;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterRemarkTagBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterRemarkTagBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the inflater from adding the root, so only the caller's flag
        // decides the add below.
        View root = inflater.inflate(R.layout.adapter_remark_tag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterRemarkTagBinding bind(View rootView) {
        // tagTv is null if the layout has no tag_tv id.
        return new AdapterRemarkTagBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.tag_tv));
    }
}
