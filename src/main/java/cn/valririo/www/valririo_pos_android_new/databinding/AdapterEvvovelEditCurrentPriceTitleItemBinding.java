/*
 * Wraps the title row of the price edit list, whose single bound view is the info text. inflate
 * creates the row, and bind finds info_tv under the LinearLayout root, giving callers one object
 * to hold per row.
 */
package cn.valririo.www.valririo_pos_android_new.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/** View binding of layout adapter_evvovel_edit_current_price_title_item, written out: the root and the views with ids. */
public final class AdapterEvvovelEditCurrentPriceTitleItemBinding {

    private final LinearLayout rootView;
    public final TextView infoTv;

    private AdapterEvvovelEditCurrentPriceTitleItemBinding(LinearLayout rootView, TextView infoTv) {
        this.rootView = rootView;
        this.infoTv = infoTv;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterEvvovelEditCurrentPriceTitleItemBinding inflate(LayoutInflater inflater) {
        // No parent means no LayoutParams are built from one, which suits callers that add the
        // root themselves later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterEvvovelEditCurrentPriceTitleItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the addView below is the only attach.
        View root = inflater.inflate(R.layout.adapter_evvovel_edit_current_price_title_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterEvvovelEditCurrentPriceTitleItemBinding bind(View rootView) {
        // A missing info_tv id yields a binding whose infoTv is null.
        return new AdapterEvvovelEditCurrentPriceTitleItemBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.info_tv));
    }
}
