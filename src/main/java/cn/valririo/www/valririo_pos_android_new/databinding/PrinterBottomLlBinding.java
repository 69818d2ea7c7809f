/*
 * Wraps the printer_bottom_ll layout in typed references to its root LinearLayout and three
 * Buttons. inflate creates the layout without attaching it, adds it to the parent only when
 * attachToParent is set, and delegates to bind, which resolves each button by id once.
 */
package cn.valririo.www.valririo_pos_android_new.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/** View binding of layout printer_bottom_ll, written out: the root and the views with ids. */
public final class PrinterBottomLlBinding {

    private final LinearLayout rootView;
    public final Button deleteBtn;
    public final Button testBtn;
    public final Button saveBtn;

    /**
     * All three parameters are Buttons, so the order in bind must stay delete, test, save.
     * Swapping two compiles but swaps their click targets.
     */
    private PrinterBottomLlBinding(LinearLayout rootView, Button deleteBtn, Button testBtn, Button saveBtn) {
        this.rootView = rootView;
        this.deleteBtn = deleteBtn;
        this.testBtn = testBtn;
        this.saveBtn = saveBtn;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static PrinterBottomLlBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated detached; when attachToParent is true, addView attaches the root and
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.printer_bottom_ll, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PrinterBottomLlBinding bind(View rootView) {
        // The cast fails if the root is not a LinearLayout. An id absent from the layout leaves
        // its button field null.
        return new PrinterBottomLlBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.delete_btn),
                rootView.findViewById(R.id.test_btn),
                rootView.findViewById(R.id.save_btn));
    }
}
