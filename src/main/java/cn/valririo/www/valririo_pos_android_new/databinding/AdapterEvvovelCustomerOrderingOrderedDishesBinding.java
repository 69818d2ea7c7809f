/*
 * Binds the ordered dish row: its name, quantity, subtotal and tag views, plus the nested list of
 * group products. inflate, with or without a parent, inflates the layout and calls bind. bind
 * finds the five children by id and passes them to the private constructor, which only stores
 * them. Callers fill the row through the fields.
 */
package cn.valririo.www.valririo_pos_android_new.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.appcompat.widget.AppCompatTextView;
import cn.valririo.www.view.NonScrollListView;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/** View binding of layout adapter_evvovel_customer_ordering_ordered_dishes, written out: the root and the views with ids. */
public final class AdapterEvvovelCustomerOrderingOrderedDishesBinding {

    private final LinearLayout rootView;
    public final TextView nameTv;
    public final TextView qtyTv;
    public final TextView subtotalTv;
    public final AppCompatTextView tagTv;
    /**
     * The row's own group product list. Its items come from whatever adapter the caller sets on
     * it; this class sets none.
     */
    public final NonScrollListView groupProductLs;

    private AdapterEvvovelCustomerOrderingOrderedDishesBinding(LinearLayout rootView, TextView nameTv, TextView qtyTv, TextView subtotalTv, AppCompatTextView tagTv, NonScrollListView groupProductLs) {
        this.rootView = rootView;
        this.nameTv = nameTv;
        this.qtyTv = qtyTv;
        this.subtotalTv = subtotalTv;
        this.tagTv = tagTv;
        this.groupProductLs = groupProductLs;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterEvvovelCustomerOrderingOrderedDishesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterEvvovelCustomerOrderingOrderedDishesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // If the inflater attached the root here, the addView below would throw
        // IllegalStateException because the root would already have a parent. So the parent is
        // used only for LayoutParams.
        View root = inflater.inflate(R.layout.adapter_evvovel_customer_ordering_ordered_dishes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterEvvovelCustomerOrderingOrderedDishesBinding bind(View rootView) {
        // Each lookup searches the whole subtree under the root, so these views may sit at any
        // depth in the layout.
        return new AdapterEvvovelCustomerOrderingOrderedDishesBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.name_tv),
                rootView.findViewById(R.id.qty_tv),
                rootView.findViewById(R.id.subtotal_tv),
                rootView.findViewById(R.id.tag_tv),
                rootView.findViewById(R.id.group_product_ls));
    }
}
