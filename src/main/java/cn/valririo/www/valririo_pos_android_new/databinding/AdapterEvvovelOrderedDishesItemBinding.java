/*
 * Binds the ordered dish item row: a network image, name, price and quantity texts, a tag layout
 * and a nested group product list. The inflate overloads end in bind, which finds the six children
 * by id and passes them to the private constructor. Callers then load the picture, fill the texts
 * and fill the tags through the fields.
 */
package cn.valririo.www.valririo_pos_android_new.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.valririo.www.view.NonScrollListView;
import cn.valririo.www.view.PredicateLayout;
import com.android.volley.toolbox.NetworkImageView;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/** View binding of layout adapter_evvovel_ordered_dishes_item, written out: the root and the views with ids. */
public final class AdapterEvvovelOrderedDishesItemBinding {

    private final LinearLayout rootView;
    /**
     * A Volley NetworkImageView, which loads its picture from a URL and an ImageLoader that the
     * caller supplies. This class sets neither.
     */
    public final NetworkImageView pictureIv;
    public final TextView nameTv;
    public final TextView priceTv;
    public final TextView qtyTv;
    public final PredicateLayout pluTagPl;
    public final NonScrollListView groupProductLs;

    private AdapterEvvovelOrderedDishesItemBinding(LinearLayout rootView, NetworkImageView pictureIv, TextView nameTv, TextView priceTv, TextView qtyTv, PredicateLayout pluTagPl, NonScrollListView groupProductLs) {
        this.rootView = rootView;
        this.pictureIv = pictureIv;
        this.nameTv = nameTv;
        this.priceTv = priceTv;
        this.qtyTv = qtyTv;
        this.pluTagPl = pluTagPl;
        this.groupProductLs = groupProductLs;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterEvvovelOrderedDishesItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterEvvovelOrderedDishesItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching keeps the parent's LayoutParams, while
        // the flag below decides the add.
        View root = inflater.inflate(R.layout.adapter_evvovel_ordered_dishes_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterEvvovelOrderedDishesItemBinding bind(View rootView) {
        // The cast requires a LinearLayout root, and each field's class must match the view under
        // its id, or ClassCastException is thrown here.
        return new AdapterEvvovelOrderedDishesItemBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.picture_iv),
                rootView.findViewById(R.id.name_tv),
                rootView.findViewById(R.id.price_tv),
                rootView.findViewById(R.id.qty_tv),
                rootView.findViewById(R.id.plu_tag_pl),
                rootView.findViewById(R.id.group_product_ls));
    }
}
