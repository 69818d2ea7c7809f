/*
 * Holds the ordered dishes title row with its time and amount views. inflate produces the root,
 * and bind looks up both views by id before the constructor stores them, so the object is complete
 * once returned.
 */
package cn.valririo.www.valririo_pos_android_new.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;


import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/** View binding of layout adapter_evvovel_customer_ordering_ordered_dishes_title, written out: the root and the views with ids. */
public final class AdapterEvvovelCustomerOrderingOrderedDishesTitleBinding {

    private final LinearLayout rootView;
    public final TextView timeTv;
    public final TextView amountTv;

    /**
     * Only stores references. The lookups happen in bind, so this constructor never fails on a
     * missing id.
     */
    private AdapterEvvovelCustomerOrderingOrderedDishesTitleBinding(LinearLayout rootView, TextView timeTv, TextView amountTv) {
        this.rootView = rootView;
        this.timeTv = timeTv;
        this.amountTv = amountTv;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterEvvovelCustomerOrderingOrderedDishesTitleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterEvvovelCustomerOrderingOrderedDishesTitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach. Otherwise the addView below would throw
        // IllegalStateException because the root would already have a parent.
        View root = inflater.inflate(R.layout.adapter_evvovel_customer_ordering_ordered_dishes_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterEvvovelCustomerOrderingOrderedDishesTitleBinding bind(View rootView) {
        // A layout without time_tv or amount_tv leaves that field null instead of throwing.
        return new AdapterEvvovelCustomerOrderingOrderedDishesTitleBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.time_tv),
                rootView.findViewById(R.id.amount_tv));
    }
}
