/*
 * Holds the ordered dishes title row with its info text and total amount text. Each inflate path
 * reaches bind, which finds both views by id under the LinearLayout root and stores them through
 * the private constructor.
 */
package cn.valririo.www.valririo_pos_android_new.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;


import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/** View binding of layout adapter_evvovel_ordered_dishes_title, written out: the root and the views with ids. */
public final class AdapterEvvovelOrderedDishesTitleBinding {

    private final LinearLayout rootView;
    public final TextView infoTv;
    /**
     * Set only by the constructor. A binding built from a layout that lacks total_amount_tv keeps
     * this field null.
     */
    public final TextView totalAmountTv;

    private AdapterEvvovelOrderedDishesTitleBinding(LinearLayout rootView, TextView infoTv, TextView totalAmountTv) {
        this.rootView = rootView;
        this.infoTv = infoTv;
        this.totalAmountTv = totalAmountTv;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterEvvovelOrderedDishesTitleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterEvvovelOrderedDishesTitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.adapter_evvovel_ordered_dishes_title, parent, false);
        if (attachToParent) {
            // Reached only when the flag is true, and then the parent must be non-null because it
            // is dereferenced here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterEvvovelOrderedDishesTitleBinding bind(View rootView) {
        // These lookups must follow the constructor's parameter order. Both fields are TextView,
        // so a swap would still compile.
        return new AdapterEvvovelOrderedDishesTitleBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.info_tv),
                rootView.findViewById(R.id.total_amount_tv));
    }
}
