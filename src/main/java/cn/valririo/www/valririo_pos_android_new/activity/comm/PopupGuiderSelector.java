/*
 * Builds a white popup in code with a title, a ListView of guiders and an OK button; the list is
 * single- or multiple-choice by the multiSelect flag given to newInstance. Guiders come from
 * setGuiders, or from GuiderDao's query(null, null) when none are set by the time the view is
 * built. Those passed to newInstance as already picked are checked by uid. confirm reads the
 * checked positions back, maps them to guiders by index, closes the popup through the activity's
 * back handling and then hands the list to the listener.
 */
package cn.valririo.www.valririo_pos_android_new.activity.comm;

import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.db.GuiderDao;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;
import cn.valririo.www.vo.SdkGuider;

/**
 * A popup listing guiders (sales guides, technicians) to pick: one, or several when multi-select
 * is on. OK hands the picked ones to the listener and closes the popup.
 */
public class PopupGuiderSelector extends BaseFragment {

    public interface GuiderSelectListener {
        void onGuidersSelected(List<SdkGuider> guiders);
    }

    /**
     * Filled once by newInstance into its own list, so later changes to the caller's list do not
     * reach it.
     */
    private final List<SdkGuider> selected = new ArrayList<>();
    private List<SdkGuider> guiders;
    private boolean multiSelect;
    private String title;
    private GuiderSelectListener guiderSelectListener;
    private ListView listView;

    /** selected: the guiders picked so far (shown checked), may be null. */
    public static PopupGuiderSelector newInstance(List<SdkGuider> selected, boolean multiSelect) {
        PopupGuiderSelector selector = new PopupGuiderSelector();
        if (selected != null) {
            selector.selected.addAll(selected);
        }
        selector.multiSelect = multiSelect;
        return selector;
    }

    /** The guiders offered; all guiders of the guider table when not set. */
    public void setGuiders(List<SdkGuider> guiders) {
        this.guiders = guiders;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setGuiderSelectListener(GuiderSelectListener listener) {
        this.guiderSelectListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Loaded only when unset: a re-created view reuses the list it already has, so positions
        // keep matching it.
        if (guiders == null) {
            guiders = GuiderDao.getInstance().query(null, null);
        }
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setClickable(true);
        TextView titleTv = new TextView(requireContext());
        titleTv.setId(R.id.title_tv);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setTextSize(18);
        titleTv.setText(title == null ? "" : title);
        root.addView(titleTv);

        List<String> names = new ArrayList<>();
        for (SdkGuider guider : guiders) {
            // Labels follow guiders index for index, which confirm relies on when it maps checked
            // positions back.
            names.add(guider.getJobNumber() == null ? guider.getName() : guider.getJobNumber() + " " + guider.getName());
        }
        listView = new ListView(requireContext());
        listView.setChoiceMode(multiSelect ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(requireContext(),
                multiSelect ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_single_choice, names));
        // A guider is checked if any picked one has the same uid, and null entries are skipped; in
        // single-choice mode a later match replaces an earlier check.
        for (int i = 0; i < guiders.size(); i++) {
            for (SdkGuider picked : selected) {
                if (picked != null && picked.getUid() == guiders.get(i).getUid()) {
                    listView.setItemChecked(i, true);
                }
            }
        }
        // Height 0 with weight 1 gives the list the space left over, so the OK button stays on
        // screen below a long list.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        Button okBtn = new Button(requireContext());
        okBtn.setId(R.id.ok_btn);
        okBtn.setText(R.string.ok);
        okBtn.setOnClickListener(v -> confirm());
        root.addView(okBtn);
        rootView = root;
        return root;
    }

    /** OK: the checked guiders, in list order, go to the listener; the popup closes. */
    public void confirm() {
        List<SdkGuider> picked = new ArrayList<>();
        // Before the view exists listView is null and an empty list is reported.
        SparseBooleanArray checked = listView == null ? null : listView.getCheckedItemPositions();
        if (checked != null) {
            for (int i = 0; i < guiders.size(); i++) {
                // Rows later unchecked can remain in the array as false, so the value is tested;
                // rows 0 and 2 checked give guiders 0 and 2, in that order.
                if (checked.get(i)) {
                    picked.add(guiders.get(i));
                }
            }
        }
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
        if (guiderSelectListener != null) {
            guiderSelectListener.onGuidersSelected(picked);
        }
    }
}
