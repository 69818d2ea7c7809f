/*
 * Wraps the pop_printer_cloud layout in typed references to its root LinearLayout, a
 * ValririoTitleBar, a Spinner, three TextViews and four EditTexts. inflate creates the layout
 * unattached, adds the root to the parent only on request, and hands the root to bind. bind finds
 * each child by id once and passes them to the private constructor in a fixed order.
 */
package cn.valririo.www.valririo_pos_android_new.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.view.ValririoTitleBar;

/** View binding of layout pop_printer_cloud, written out: the root and the views with ids. */
public final class PopPrinterCloudBinding {

    private final LinearLayout rootView;
    public final ValririoTitleBar titleBar;
    public final Spinner brandSp;
    public final TextView labelHintTv;
    public final EditText snEt;
    public final TextView keyTv;
    public final EditText keyEt;
    public final TextView nameTv;
    public final EditText nameEt;
    public final EditText telEt;

    /**
     * Four EditText and three TextView parameters share types, so their order has to match bind's
     * lookups. A mismatch compiles but binds the wrong field.
     */
    private PopPrinterCloudBinding(LinearLayout rootView, ValririoTitleBar titleBar, Spinner brandSp, TextView labelHintTv,
                                   EditText snEt, TextView keyTv, EditText keyEt, TextView nameTv, EditText nameEt,
                                   EditText telEt) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.brandSp = brandSp;
        this.labelHintTv = labelHintTv;
        this.snEt = snEt;
        this.keyTv = keyTv;
        this.keyEt = keyEt;
        this.nameTv = nameTv;
        this.nameEt = nameEt;
        this.telEt = telEt;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static PopPrinterCloudBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches the view; addView below does it when asked, so parent must then
        // be non-null.
        View root = inflater.inflate(R.layout.pop_printer_cloud, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PopPrinterCloudBinding bind(View rootView) {
        // The root must be a LinearLayout, or the cast throws. A missing id gives a null field
        // rather than an error at this point.
        return new PopPrinterCloudBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.title_bar),
                rootView.findViewById(R.id.brand_sp),
                rootView.findViewById(R.id.label_hint_tv),
                rootView.findViewById(R.id.sn_et),
                rootView.findViewById(R.id.key_tv),
                rootView.findViewById(R.id.key_et),
                rootView.findViewById(R.id.name_tv),
                rootView.findViewById(R.id.name_et),
                rootView.findViewById(R.id.tel_et));
    }
}
