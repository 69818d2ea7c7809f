/*
 * Shows SdkSync records in two-line rows and keeps one highlighted position. setSelectedPosition
 * stores an index and redraws, and getView paints the matching row's background. The list is held
 * by reference, so outside changes show after the next notifyDataSetChanged.
 */
package adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.valririo.www.vo.SdkSync;
import cn.valririo.www.vo.SdkUser;

/**
 * The flow syncs of the flow-sync screen: each row shows the sending and the receiving store and
 * the time; the selected row is highlighted.
 */
public class SyncListAdapter extends BaseAdapter {

    private static final int SELECTED_COLOR = Color.parseColor("#E3F2FD");

    private final List<SdkSync> syncs;
    /**
     * -1 means no row is highlighted, because no position equals it. The index is not moved when
     * the list changes, so it keeps pointing at the same position, not the same sync.
     */
    private int selectedPosition = -1;

    public SyncListAdapter(List<SdkSync> syncs) {
        this.syncs = syncs;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must be non-null, since size() is called on it directly.
        return syncs.size();
    }

    @Override
    public SdkSync getItem(int position) {
        return syncs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from each sync's uid, not from its position.
        return syncs.get(position).getUid();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        SdkSync sync = syncs.get(position);
        TextView storesTv = convertView.findViewById(android.R.id.text1);
        TextView timeTv = convertView.findViewById(android.R.id.text2);
        storesTv.setText(storeName(sync.getFromSdkUser()) + " → " + storeName(sync.getToSdkUser()));
        timeTv.setText(sync.getDatetime());
        // Both branches set the background, so a recycled row that was highlighted loses the
        // highlight when reused.
        convertView.setBackgroundColor(position == selectedPosition ? SELECTED_COLOR : Color.TRANSPARENT);
        return convertView;
    }

    /** The store's company name, else its account; empty for a missing user. */
    private static String storeName(SdkUser user) {
        if (user == null) {
            return "";
        }
        // TextUtils.isEmpty treats a null and an empty company the same way, and in both cases the
        // account is shown instead.
        return TextUtils.isEmpty(user.getCompany()) ? String.valueOf(user.getAccount()) : user.getCompany();
    }
}
