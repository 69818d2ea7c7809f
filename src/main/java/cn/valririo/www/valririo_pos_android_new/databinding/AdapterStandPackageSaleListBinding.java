/*
 * Binds the package sale list row: name, a reduce image, quantity, sell price, subtotal, a tag
 * layout and remark text. Each inflate ends in bind, which finds the seven children by id under
 * the LinearLayout root and passes them in order to the private constructor. Callers fill the row
 * and attach listeners through the fields.
 */
package cn.valririo.www.valririo_pos_android_new.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.view.PredicateLayout;

/** View binding of layout adapter_stand_package_sale_list, written out: the root and the views with ids. */
public final class AdapterStandPackageSaleListBinding {

    private final LinearLayout rootView;
    public final TextView nameTv;
    /**
     * The only ImageView in this row. Any click handling on it is set by the caller, not here.
     */
    public final ImageView reduceIv;
    public final TextView qtyTv;
    public final TextView sellPriceTv;
    public final TextView subtotalTv;
    public final PredicateLayout pluTagPl;
    public final TextView remarkTv;

    /**
     * Five parameters are TextView, so the lookup order in bind must match this list, or texts
     * land in the wrong views without a compile error.
     */
    private AdapterStandPackageSaleListBinding(LinearLayout rootView, TextView nameTv, ImageView reduceIv, TextView qtyTv,
                                               TextView sellPriceTv, TextView subtotalTv, PredicateLayout pluTagPl, TextView remarkTv) {
        this.rootView = rootView;
        this.nameTv = nameTv;
        this.reduceIv = reduceIv;
        this.qtyTv = qtyTv;
        this.sellPriceTv = sellPriceTv;
        this.subtotalTv = subtotalTv;
        this.pluTagPl = pluTagPl;
        this.remarkTv = remarkTv;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterStandPackageSaleListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterStandPackageSaleListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.adapter_stand_package_sale_list, parent, false);
        // Requires a non-null parent when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterStandPackageSaleListBinding bind(View rootView) {
        // The cast throws ClassCastException for a root other than a LinearLayout.
        return new AdapterStandPackageSaleListBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.name_tv),
                rootView.findViewById(R.id.reduce_iv),
                rootView.findViewById(R.id.qty_tv),
                rootView.findViewById(R.id.sell_price_tv),
                rootView.findViewById(R.id.subtotal_tv),
                rootView.findViewById(R.id.plu_tag_pl),
                rootView.findViewById(R.id.remark_tv));
    }
}
