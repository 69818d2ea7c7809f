/*
 * Wraps the search header row and its one header text. inflate builds the row from its layout, and
 * bind looks up header_tv under the LinearLayout root, returning a holder the caller keeps for the
 * row.
 */
package cn.valririo.www.valririo_pos_android_new.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/** View binding of layout adapter_evvovel_search_header_item, written out: the root and the views with ids. */
public final class AdapterEvvovelSearchHeaderItemBinding {

    private final LinearLayout rootView;
    public final TextView headerTv;

    private AdapterEvvovelSearchHeaderItemBinding(LinearLayout rootView, TextView headerTv) {
        this.rootView = rootView;
        this.headerTv = headerTv;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterEvvovelSearchHeaderItemBinding inflate(LayoutInflater inflater) {
        // Delegates with a null parent and no attach, so the root has no parent LayoutParams yet.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterEvvovelSearchHeaderItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false leaves the root without a parent, so the optional addView
        // below cannot fail on a root that already has one.
        View root = inflater.inflate(R.layout.adapter_evvovel_search_header_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterEvvovelSearchHeaderItemBinding bind(View rootView) {
        // A root that is not a LinearLayout throws ClassCastException on this cast.
        return new AdapterEvvovelSearchHeaderItemBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.header_tv));
    }
}
