/*
 * Binds the normal-item row of the price edit list: name and tag views, quantity, price and
 * subtotal texts, and a nested group product list. Every inflate goes through bind, which finds
 * the six children by id under the LinearLayout root; the private constructor stores them. The
 * returned object only holds references and changes nothing on screen.
 */
package cn.valririo.www.valririo_pos_android_new.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import cn.valririo.www.view.NonScrollListView;

import androidx.annotation.NonNull;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/** View binding of layout adapter_evvovel_edit_current_price_normal_item, written out: the root and the views with ids. */
public final class AdapterEvvovelEditCurrentPriceNormalItemBinding {

    private final LinearLayout rootView;
    public final AppCompatTextView nameTv;
    public final AppCompatTextView tagTv;
    public final TextView qtyTv;
    public final TextView priceTv;
    public final TextView subtotalTv;
    /**
     * Declared as NonScrollListView, so the view under group_product_ls must be that class or a
     * subclass, or bind throws ClassCastException.
     */
    public final NonScrollListView groupProductLs;

    /**
     * nameTv and tagTv are AppCompatTextView, while the rest are plain TextView. These parameter
     * types decide the casts made in bind.
     */
    private AdapterEvvovelEditCurrentPriceNormalItemBinding(LinearLayout rootView, AppCompatTextView nameTv, AppCompatTextView tagTv, TextView qtyTv, TextView priceTv, TextView subtotalTv, NonScrollListView groupProductLs) {
        this.rootView = rootView;
        this.nameTv = nameTv;
        this.tagTv = tagTv;
        this.qtyTv = qtyTv;
        this.priceTv = priceTv;
        this.subtotalTv = subtotalTv;
        this.groupProductLs = groupProductLs;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterEvvovelEditCurrentPriceNormalItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterEvvovelEditCurrentPriceNormalItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.adapter_evvovel_edit_current_price_normal_item, parent, false);
        // Adds after inflation, so the LayoutParams built from the parent above still apply. The
        // add happens only when the caller asks for it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterEvvovelEditCurrentPriceNormalItemBinding bind(View rootView) {
        return new AdapterEvvovelEditCurrentPriceNormalItemBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.name_tv),
                rootView.findViewById(R.id.tag_tv),
                rootView.findViewById(R.id.qty_tv),
                rootView.findViewById(R.id.price_tv),
                rootView.findViewById(R.id.subtotal_tv),
                rootView.findViewById(R.id.group_product_ls));
    }
}
