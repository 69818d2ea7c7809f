/*
 * Binds the editable price row. Its views cover the name, the tag, a symbol, the price, an edit
 * control, minus and plus controls around a quantity, and a subtotal. Both inflate overloads end
 * in bind, which fetches all nine views by id in constructor order and returns the holder. Callers
 * then set text and click listeners on the fields.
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

/** View binding of layout adapter_evvovel_edit_current_price_item, written out: the root and the views with ids. */
public final class AdapterEvvovelEditCurrentPriceItemBinding {

    private final LinearLayout rootView;
    public final AppCompatTextView nameTv;
    public final AppCompatTextView tagTv;
    public final TextView symbolTv;
    public final TextView priceTv;
    /**
     * editBtn, minusBtn and plusBtn are declared as TextView. The views under those ids must be
     * TextView or a subclass (a Button qualifies), or bind throws ClassCastException.
     */
    public final TextView editBtn;
    public final TextView minusBtn;
    public final TextView qtyTv;
    public final TextView plusBtn;
    public final TextView subtotalTv;

    /**
     * The argument order must match bind's lookup order exactly. Many parameters share the
     * TextView type, so swapping two ids would still compile but bind the wrong views.
     */
    private AdapterEvvovelEditCurrentPriceItemBinding(LinearLayout rootView, AppCompatTextView nameTv, AppCompatTextView tagTv, TextView symbolTv, TextView priceTv, TextView editBtn, TextView minusBtn, TextView qtyTv, TextView plusBtn, TextView subtotalTv) {
        this.rootView = rootView;
        this.nameTv = nameTv;
        this.tagTv = tagTv;
        this.symbolTv = symbolTv;
        this.priceTv = priceTv;
        this.editBtn = editBtn;
        this.minusBtn = minusBtn;
        this.qtyTv = qtyTv;
        this.plusBtn = plusBtn;
        this.subtotalTv = subtotalTv;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterEvvovelEditCurrentPriceItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterEvvovelEditCurrentPriceItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies LayoutParams only; attaching is left to the flag below.
        View root = inflater.inflate(R.layout.adapter_evvovel_edit_current_price_item, parent, false);
        // A true flag with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterEvvovelEditCurrentPriceItemBinding bind(View rootView) {
        return new AdapterEvvovelEditCurrentPriceItemBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.name_tv),
                rootView.findViewById(R.id.tag_tv),
                rootView.findViewById(R.id.symbol_tv),
                rootView.findViewById(R.id.price_tv),
                rootView.findViewById(R.id.edit_btn),
                rootView.findViewById(R.id.minus_btn),
                rootView.findViewById(R.id.qty_tv),
                rootView.findViewById(R.id.plus_btn),
                rootView.findViewById(R.id.subtotal_tv));
    }
}
