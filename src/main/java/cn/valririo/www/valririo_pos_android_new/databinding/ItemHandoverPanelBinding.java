/*
 * Wraps the item_handover_panel layout in typed references to its root LinearLayout, two TextViews
 * and a RecyclerView. inflate always inflates the layout unattached and adds the root to the
 * parent only when asked, then hands the root to bind. bind looks up each child by id once, and
 * callers then reach the views through the public fields and getRoot.
 */
package cn.valririo.www.valririo_pos_android_new.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/** View binding of layout item_handover_panel, written out: the root and the views with ids. */
public final class ItemHandoverPanelBinding {

    private final LinearLayout rootView;
    public final TextView titleTv;
    public final TextView headerValueTv;
    public final RecyclerView itemRv;

    private ItemHandoverPanelBinding(LinearLayout rootView, TextView titleTv, TextView headerValueTv, RecyclerView itemRv) {
        this.rootView = rootView;
        this.titleTv = titleTv;
        this.headerValueTv = headerValueTv;
        this.itemRv = itemRv;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemHandoverPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with false and then calling addView gives one path for both cases; when
        // attachToParent is true, parent must be non-null, or addView throws.
        View root = inflater.inflate(R.layout.item_handover_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemHandoverPanelBinding bind(View rootView) {
        // The cast throws ClassCastException if the root is not a LinearLayout. findViewById
        // returns null for an id missing from the layout, so a field can end up null here rather
        // than failing at once.
        return new ItemHandoverPanelBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.title_tv),
                rootView.findViewById(R.id.header_value_tv),
                rootView.findViewById(R.id.item_rv));
    }
}
