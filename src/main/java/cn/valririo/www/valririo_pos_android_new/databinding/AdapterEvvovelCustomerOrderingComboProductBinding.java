/*
 * Wraps one inflated combo product row with its name, quantity and tag views. Both inflate
 * overloads lead into bind, which looks up the three child views and hands them to the private
 * constructor, so every path yields the same fully looked-up object.
 */
package cn.valririo.www.valririo_pos_android_new.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.annotation.NonNull;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/** View binding of layout adapter_evvovel_customer_ordering_combo_product, written out: the root and the views with ids. */
public final class AdapterEvvovelCustomerOrderingComboProductBinding {

    private final LinearLayout rootView;
    public final AppCompatTextView nameTv;
    public final TextView qtyTv;
    public final AppCompatTextView tagTv;

    private AdapterEvvovelCustomerOrderingComboProductBinding(LinearLayout rootView, AppCompatTextView nameTv, TextView qtyTv, AppCompatTextView tagTv) {
        this.rootView = rootView;
        this.nameTv = nameTv;
        this.qtyTv = qtyTv;
        this.tagTv = tagTv;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterEvvovelCustomerOrderingComboProductBinding inflate(LayoutInflater inflater) {
        // With no parent, the root gets no LayoutParams built from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterEvvovelCustomerOrderingComboProductBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when a parent is given. Here the parent only supplies
        // LayoutParams, and the add happens below under the caller's flag.
        View root = inflater.inflate(R.layout.adapter_evvovel_customer_ordering_combo_product, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true, which needs a non-null parent or addView
            // throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterEvvovelCustomerOrderingComboProductBinding bind(View rootView) {
        // A root that is not a LinearLayout fails this cast, and a missing id leaves the matching
        // field null.
        return new AdapterEvvovelCustomerOrderingComboProductBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.name_tv),
                rootView.findViewById(R.id.qty_tv),
                rootView.findViewById(R.id.tag_tv));
    }
}
