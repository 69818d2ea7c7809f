/*
 * Builds a white popup in code: a title line over a single-choice ListView of what CashierDao's
 * query(null, null) returns. The cashier whose uid matches the selectedUid argument is
 * pre-checked. The cashiers list is filled in onCreateView and row positions index into it, so
 * select has effect only once the view exists. Picking a row closes the popup through the
 * activity's back handling and then passes the cashier to the listener.
 */
package cn.valririo.www.valririo_pos_android_new.activity.comm;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.db.CashierDao;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;
import cn.valririo.www.vo.SdkCashier;

/** A popup listing the store's cashiers (from the cashier table); a tap picks one and closes it. */
public class PopupCashierSelector extends BaseFragment {

    public interface CashierListener {
        void onCashierSelected(SdkCashier cashier);
    }

    private static final String ARG_SELECTED_UID = "selectedUid";

    private String title;
    private CashierListener cashierListener;
    private final List<SdkCashier> cashiers = new ArrayList<>();

    /** selectedUid: the cashier picked so far, shown checked; 0 for none. */
    public static PopupCashierSelector newInstance(long selectedUid) {
        PopupCashierSelector selector = new PopupCashierSelector();
        Bundle args = new Bundle();
        args.putLong(ARG_SELECTED_UID, selectedUid);
        selector.setArguments(args);
        return selector;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCashierListener(CashierListener cashierListener) {
        this.cashierListener = cashierListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments the selection falls back to 0, which checks nothing unless a cashier
        // has uid 0.
        long selectedUid = getArguments() == null ? 0 : getArguments().getLong(ARG_SELECTED_UID);
        // Cleared first so a view re-created after a return from the back stack does not list each
        // cashier twice.
        cashiers.clear();
        cashiers.addAll(CashierDao.getInstance().query(null, null));

        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Clickable so taps on the popup's empty space are taken here and do not reach the views
        // beneath it.
        root.setClickable(true);
        TextView titleTv = new TextView(requireContext());
        titleTv.setId(R.id.title_tv);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setTextSize(18);
        titleTv.setText(TextUtils.isEmpty(title) ? "" : title);
        root.addView(titleTv);

        List<String> names = new ArrayList<>();
        int checked = -1;
        for (int i = 0; i < cashiers.size(); i++) {
            SdkCashier cashier = cashiers.get(i);
            // Labels share indexes with cashiers; job number "12" and name "Front" give "12
            // Front", and a null job number leaves only the name.
            names.add(cashier.getJobNumber() == null ? cashier.getName() : cashier.getJobNumber() + " " + cashier.getName());
            // If several uids matched, the last would be checked; with no match checked stays -1
            // and no row is preselected.
            if (cashier.getUid() == selectedUid) {
                checked = i;
            }
        }
        ListView listView = new ListView(requireContext());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_single_choice, names));
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
        }
        listView.setOnItemClickListener((parent, view, position, id) -> select(position));
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView = root;
        return root;
    }

    /** Picks the cashier at position: the popup closes, then the listener hears of it. */
    public void select(int position) {
        // Ignores positions outside the list, e.g. any call made before onCreateView filled
        // cashiers.
        if (position < 0 || position >= cashiers.size()) {
            return;
        }
        SdkCashier cashier = cashiers.get(position);
        if (getActivity() != null) {
            // The popup is asked to close before the listener runs; with no activity attached the
            // listener is still called.
            getActivity().onBackPressed();
        }
        if (cashierListener != null) {
            cashierListener.onCashierSelected(cashier);
        }
    }
}
