/*
 * Holds typed references to the item_label_print_selected_product_v2 layout: its root
 * LinearLayout, three TextViews and an ImageView. inflate creates the layout unattached, adds it
 * to the parent only when attachToParent is set, and passes the root to bind. bind resolves each
 * child by id a single time, so adapters can reuse the fields instead of searching the tree on
 * every bind.
 */
package cn.valririo.www.valririo_pos_android_new.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/** View binding of layout item_label_print_selected_product_v2, written out: the root and the views with ids. */
public final class ItemLabelPrintSelectedProductV2Binding {

    private final LinearLayout rootView;
    public final TextView productNameTv;
    public final TextView specTv;
    public final TextView qtyTv;
    public final ImageView deleteIv;

    /**
     * The three TextView parameters share a type, so swapping two of them here or in bind still
     * compiles but wires the wrong views.
     */
    private ItemLabelPrintSelectedProductV2Binding(LinearLayout rootView, TextView productNameTv, TextView specTv,
                                                   TextView qtyTv, ImageView deleteIv) {
        this.rootView = rootView;
        this.productNameTv = productNameTv;
        this.specTv = specTv;
        this.qtyTv = qtyTv;
        this.deleteIv = deleteIv;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemLabelPrintSelectedProductV2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is always inflated with attach false; the explicit addView below does the
        // attaching, and it needs a non-null parent.
        View root = inflater.inflate(R.layout.item_label_print_selected_product_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemLabelPrintSelectedProductV2Binding bind(View rootView) {
        // Casting to LinearLayout fails if the layout's root type changes. An id that is not in
        // the layout yields a null field rather than an error.
        return new ItemLabelPrintSelectedProductV2Binding((LinearLayout) rootView,
                rootView.findViewById(R.id.product_name_tv),
                rootView.findViewById(R.id.spec_tv),
                rootView.findViewById(R.id.qty_tv),
                rootView.findViewById(R.id.delete_iv));
    }
}
