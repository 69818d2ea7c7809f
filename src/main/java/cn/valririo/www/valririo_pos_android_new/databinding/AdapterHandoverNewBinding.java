/*
 * Binds a handover row with title, quantity and value texts. The only entry points are the
 * three-argument inflate and bind, and both end in the private constructor. Callers must therefore
 * supply a parent, or pass null with attachToParent false.
 */
package cn.valririo.www.valririo_pos_android_new.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/** View binding of layout adapter_handover_new, written out: the root and the views with ids. */
public final class AdapterHandoverNewBinding {

    private final LinearLayout rootView;
    public final TextView titleTv;
    public final TextView qtyTv;
    public final TextView valueTv;

    private AdapterHandoverNewBinding(LinearLayout rootView, TextView titleTv, TextView qtyTv, TextView valueTv) {
        this.rootView = rootView;
        this.titleTv = titleTv;
        this.qtyTv = qtyTv;
        this.valueTv = valueTv;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passing null with attachToParent false works and gives a root without parent LayoutParams.
     * Null with true throws at addView.
     */
    public static AdapterHandoverNewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.adapter_handover_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AdapterHandoverNewBinding bind(View rootView) {
        // A missing id leaves its field null, and a root that is not a LinearLayout throws
        // ClassCastException.
        return new AdapterHandoverNewBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.title_tv),
                rootView.findViewById(R.id.qty_tv),
                rootView.findViewById(R.id.value_tv));
    }
}
