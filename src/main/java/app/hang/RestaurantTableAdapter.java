/*
 * Renders restaurant tables in an adapter. Each cell is colored by the table's service state, and
 * its show state switches it between an empty look and an occupied look with a head count, an
 * amount and elapsed minutes. A cell is drawn activated when it equals the single selected table
 * or appears in the selected-tables list, both set by the caller. Compact mode is read once from
 * AppConfig in the constructor; it hides the state icon and changes the unit string for the count.
 */
package app.hang;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.SdkRestaurantTable;

import app.config.AppConfig;
import app.config.AppHelper;
import display.ResourceUtil;
import log.Logger;

import java.util.List;

public class RestaurantTableAdapter extends BaseAdapter {
    /**
     * Color lists resolved once per adapter instance and reused for the name text in getView.
     */
    ColorStateList grayColor = ResourceUtil.getColorStateList(R.color.hang_gray);
    ColorStateList blueColor = ResourceUtil.getColorStateList(R.color.hang_blue);
    ColorStateList redColor = ResourceUtil.getColorStateList(R.color.hang_red);
    private List<SdkRestaurantTable> tables;
    private SdkRestaurantTable selectedTable;
    /**
     * Multi-selection, checked alongside selectedTable, so a match in either activates a cell.
     */
    private List<SdkRestaurantTable> selectedTables;

    private boolean compactMode = false;

    public RestaurantTableAdapter(List<SdkRestaurantTable> tables) {
        this.tables = tables;
        // Fixed at construction, so a later change to AppConfig.tableUnitType does not reach an
        // existing adapter.
        compactMode = AppConfig.tableUnitType == 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.adapter_hang_table_item, null);
        }

        TableViewHolder tableViewHolder = (TableViewHolder) convertView.getTag();
        if (tableViewHolder == null) {
            tableViewHolder = new TableViewHolder(convertView);
        }

        SdkRestaurantTable sdkRestaurantTable = tables.get(position);

        // The tag is stored only when the holder is new or shows a different table, while bind
        // below runs on every call so the name text stays current.
        if (tableViewHolder.table == null || !tableViewHolder.table.equals(sdkRestaurantTable)) {
            convertView.setTag(tableViewHolder);
        }
        tableViewHolder.bind(sdkRestaurantTable);
        int showState = sdkRestaurantTable.getShowState();
        int serviceState = sdkRestaurantTable.getServiceState();
        Logger.info("table = " + sdkRestaurantTable.getName() + ", serviceState = " + serviceState);
        // Service states 0 to 4 each set the name color, the state text and the strip color; other
        // values change none of the three.
        switch (serviceState) {
            case 0:
                tableViewHolder.nameView.setTextColor(grayColor);
                tableViewHolder.stateView.setText("");
                tableViewHolder.leftLayout.setBackgroundColor(ResourceUtil.getColor(R.color.title_text));
                break;
            case 1:
                tableViewHolder.nameView.setTextColor(grayColor);
                tableViewHolder.stateView.setText(R.string.book);
                tableViewHolder.leftLayout.setBackgroundColor(ResourceUtil.getColor(R.color.title_text));
                break;
            case 2:
                tableViewHolder.nameView.setTextColor(blueColor);
                tableViewHolder.stateView.setText(R.string.minute);
                tableViewHolder.leftLayout.setBackgroundColor(ResourceUtil.getColor(R.color.pp_blue));
                break;
            case 3:
                tableViewHolder.nameView.setTextColor(redColor);
                tableViewHolder.stateView.setText(R.string.kitchenQuick);
                tableViewHolder.leftLayout.setBackgroundColor(ResourceUtil.getColor(R.color.themeRed));
                break;
            case 4:
                tableViewHolder.nameView.setTextColor(redColor);
                tableViewHolder.stateView.setText(R.string.minute);
                tableViewHolder.leftLayout.setBackgroundColor(ResourceUtil.getColor(R.color.title_text));
                break;
        }

        // Any nonzero show state counts as occupied, and show state 5 shows a web-order label in
        // place of the head count.
        if (showState != 0) {
            tableViewHolder.emptyTableView.setVisibility(View.GONE);
            tableViewHolder.usedLayout.setVisibility(View.VISIBLE);
            if (sdkRestaurantTable.getShowState() == 5) {
                tableViewHolder.peopleCountView.setText(ResourceUtil.getString(R.string.hang_self_web_order));
            } else {
                // The unit depends on compact mode, e.g. a count of 4 is shown as 4 followed by
                // the chosen unit string.
                String unitName = ResourceUtil.getString(compactMode ? R.string.unit_zhi : R.string.unit_ren);
                tableViewHolder.peopleCountView.setText(sdkRestaurantTable.getCnt() + unitName);
            }
            tableViewHolder.amountView.setText(AppHelper.currencySymbol + DecimalUtil.formatAmount(sdkRestaurantTable.getAmount()));
            int passTimeMinutes = sdkRestaurantTable.getPassTime();
            // Elapsed minutes are shown as bare digits with no unit.
            tableViewHolder.timeView.setText(passTimeMinutes + "");
            Logger.info("passTimeMinutes = " + passTimeMinutes);
            tableViewHolder.amountView.setTextColor(ResourceUtil.getColorStateList(R.color.clickable_item_text_blue));
            tableViewHolder.peopleCountView.setTextColor(ResourceUtil.getColorStateList(R.color.clickable_item_text_blue));
        } else {
            tableViewHolder.emptyTableView.setVisibility(View.VISIBLE);
            tableViewHolder.usedLayout.setVisibility(View.GONE);
            tableViewHolder.peopleCountView.setText("");
            // Empty tables show a fixed zero amount, not the table's stored amount.
            tableViewHolder.amountView.setText(AppHelper.currencySymbol + "0.00");
            tableViewHolder.amountView.setTextColor(ResourceUtil.getColorStateList(R.color.light_clickable_item_text));
            tableViewHolder.peopleCountView.setTextColor(ResourceUtil.getColorStateList(R.color.light_clickable_item_text));
        }
        // The else branch is needed because recycled cells keep the activated state of the table
        // they showed before.
        if ((selectedTable != null && selectedTable.equals(sdkRestaurantTable)) || (CollectionUtil.isNotEmpty(selectedTables) && selectedTables.contains(sdkRestaurantTable))) {
            convertView.setActivated(true);
        } else {
            convertView.setActivated(false);
        }
        return convertView;
    }

    public void setSelectedTables(List<SdkRestaurantTable> selectedTables) {
        this.selectedTables = selectedTables;
    }

    public void setSelectedTable(SdkRestaurantTable selectedTable) {
        this.selectedTable = selectedTable;
    }

    @Override
    public int getCount() {
        return tables.size();
    }

    @Override
    public Object getItem(int position) {
        return tables.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class TableViewHolder {
        RelativeLayout leftLayout;
        LinearLayout usedLayout;
        TextView nameView, peopleCountView, stateView, timeView, amountView, emptyTableView;
        ImageView stateIcon;
        SdkRestaurantTable table;

        TableViewHolder(View view) {
            leftLayout = view.findViewById(R.id.left_rl);
            usedLayout = view.findViewById(R.id.used_ll);
            nameView = view.findViewById(R.id.name_tv);
            peopleCountView = view.findViewById(R.id.people_cnt_tv);
            amountView = view.findViewById(R.id.amount_tv);
            emptyTableView = view.findViewById(R.id.empty_table_tv);
            stateView = view.findViewById(R.id.state_tv);
            timeView = view.findViewById(R.id.time_tv);
            stateIcon = view.findViewById(R.id.state_iv);
        }

        void bind(SdkRestaurantTable table) {
            if (compactMode) {
                stateIcon.setVisibility(View.GONE);
            }
            // The show name replaces the table name only when it is non-empty and show state is 1;
            // in every other case the table name is shown.
            if (!TextUtils.isEmpty(table.getShowName())) {
                if (table.getShowState() == 1) {
                    nameView.setText(table.getShowName());
                } else {
                    nameView.setText(table.getName());
                }
            } else {
                nameView.setText(table.getName());
            }

            this.table = table;
        }
    }
}
