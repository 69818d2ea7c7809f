/*
 * Builds a single-choice list of supplier names from the non-null suppliers given to newInstance,
 * checks the row whose uid equals the current supplier's, and sends a row tap to select. select
 * closes the popup through the activity's back press and then hands the supplier to the listener.
 * The suppliers list is filled once, at creation, and the name list, the check search and select
 * all read it, so list position i is always supplier i.
 */
package cn.valririo.www.valririo_pos_android_new.activity.product;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;
import cn.valririo.www.vo.SdkSupplier;

/** A popup listing suppliers for a flow-in line; the current one is checked, a tap picks one and closes it. */
public class PopupProductSupplierSelector extends BaseFragment {

    public interface OnSupplierSelectedListener {
        void onSupplierSelected(SdkSupplier supplier);
    }

    /**
     * Kept in newInstance's order with the null slots dropped, so input [A, null, B] gives row 0 =
     * A and row 1 = B.
     */
    private final List<SdkSupplier> suppliers = new ArrayList<>();
    private SdkSupplier current;
    /**
     * Null until set; select then only closes the popup.
     */
    private OnSupplierSelectedListener onSupplierSelectedListener;

    /** suppliers may hold null slots (suppliers not known here); they are left out. */
    public static PopupProductSupplierSelector newInstance(SdkSupplier[] suppliers, SdkSupplier current) {
        PopupProductSupplierSelector popup = new PopupProductSupplierSelector();
        if (suppliers != null) {
            for (SdkSupplier supplier : suppliers) {
                if (supplier != null) {
                    popup.suppliers.add(supplier);
                }
            }
        }
        popup.current = current;
        return popup;
    }

    public void setOnSupplierSelectedListener(OnSupplierSelectedListener listener) {
        this.onSupplierSelectedListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(requireContext());
        listView.setBackgroundColor(Color.WHITE);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        List<String> names = new ArrayList<>();
        for (SdkSupplier supplier : suppliers) {
            names.add(supplier.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_single_choice, names));
        for (int i = 0; i < suppliers.size(); i++) {
            // Matched by uid, not by reference, so a current supplier that is a separate object
            // with the same uid is still checked; with a null current, no row is checked.
            if (current != null && current.getUid() == suppliers.get(i).getUid()) {
                listView.setItemChecked(i, true);
            }
        }
        listView.setOnItemClickListener((parent, view, position, id) -> select(position));
        rootView = listView;
        return listView;
    }

    /** Picks the supplier at position: the popup closes, then the listener hears of it. */
    public void select(int position) {
        // Drops out-of-range calls, such as -1 or suppliers.size(), so the get below cannot throw.
        if (position < 0 || position >= suppliers.size()) {
            return;
        }
        // Closing comes before the callback. Without an attached activity the popup is not closed,
        // but the listener still runs.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
        if (onSupplierSelectedListener != null) {
            onSupplierSelectedListener.onSupplierSelected(suppliers.get(position));
        }
    }
}
