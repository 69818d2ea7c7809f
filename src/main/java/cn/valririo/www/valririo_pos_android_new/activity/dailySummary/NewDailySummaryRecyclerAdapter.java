/*
 * Expandable list adapter for the daily summary. Each SummaryParentItem is a group header showing
 * its name, and each SubTypeStaticsData is a child row with name, order count and amount. The base
 * ExpandableRecyclerAdapter drives expansion and calls the two bind methods. Each holder's bind
 * method resets every style it may have changed, because holders are recycled between groups and
 * rows.
 */
package cn.valririo.www.valririo_pos_android_new.activity.dailySummary;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.config.AppHelper;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.view.expandablerecyclerview.ChildViewHolder;
import cn.valririo.www.valririo_pos_android_new.view.expandablerecyclerview.ExpandableRecyclerAdapter;
import cn.valririo.www.valririo_pos_android_new.view.expandablerecyclerview.ParentViewHolder;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.daily_summary.SubTypeStaticsData;

import java.util.List;

import statement.SummaryParentItem;

/**
 * Text colors come from the Context's theme, so the context must be the themed activity rather
 * than an application context.
 */
public class NewDailySummaryRecyclerAdapter extends ExpandableRecyclerAdapter<SummaryParentItem, SubTypeStaticsData, NewDailySummaryRecyclerAdapter.StatementParentViewHolder, NewDailySummaryRecyclerAdapter.StatementChildViewHolder> {
    private LayoutInflater inflater;
    private Context context;


    public NewDailySummaryRecyclerAdapter(Context context, @NonNull List<SummaryParentItem> itemList) {
        super(itemList);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public StatementChildViewHolder onCreateChildViewHolder(@NonNull ViewGroup childViewGroup, int viewType) {
        View view = inflater.inflate(R.layout.item_daily_statement_child, childViewGroup, false);
        return new StatementChildViewHolder(view);
    }

    @NonNull
    @Override
    public StatementParentViewHolder onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup, int viewType) {
        View view = inflater.inflate(R.layout.item_daily_statement_parent, parentViewGroup, false);
        return new StatementParentViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(@NonNull StatementChildViewHolder childViewHolder, int parentPosition, int childPosition, @NonNull SubTypeStaticsData child) {
        childViewHolder.bindChild(child);
    }

    @Override
    public void onBindParentViewHolder(@NonNull StatementParentViewHolder parentViewHolder, int parentPosition, @NonNull SummaryParentItem parent) {
        parentViewHolder.bindParent(parent);
    }

    public class StatementParentViewHolder extends ParentViewHolder<SummaryParentItem, SubTypeStaticsData> {
        private TextView nameText;
        private ImageView expandIcon;

        public StatementParentViewHolder(View view) {
            super(view);

            nameText = view.findViewById(R.id.name_tv);
            expandIcon = view.findViewById(R.id.expand_iv);
        }

        /**
         * Resolves a theme attribute, following references, and uses the resolved value as a
         * color. The attribute must resolve to a color value.
         */
        private void applyTextColor(TextView view, int attrId) {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(attrId, typedValue, true);
            view.setTextColor(typedValue.data);
        }

        /**
         * An expanded header shows the open icon with bold gray01 text; a collapsed one shows the
         * closed icon with normal gray02 text.
         */
        private void updateExpandState(boolean expanded) {
            if (expanded) {
                expandIcon.setImageResource(R.drawable.ic_has_expand);
                nameText.setTypeface(null, Typeface.BOLD);
                applyTextColor(nameText, R.attr.gray01);
            } else {
                expandIcon.setImageResource(R.drawable.ic_expand);
                nameText.setTypeface(null, Typeface.NORMAL);
                applyTextColor(nameText, R.attr.gray02);
            }
        }

        @Override
        public void onExpandChanged(boolean expanded) {
            super.onExpandChanged(expanded);
            updateExpandState(expanded);
        }

        @Override
        public void onExpandToggled(boolean expanded) {
            super.onExpandToggled(expanded);
        }

        /**
         * The expand icon and style are set from isExpanded() on every bind, so a recycled holder
         * does not keep the state of the group it showed before.
         */
        public void bindParent(SummaryParentItem staticsItem) {
            nameText.setText(staticsItem.getStaticsData().getName());
            updateExpandState(isExpanded());
        }
    }


    public class StatementChildViewHolder extends ChildViewHolder<SubTypeStaticsData> {
        private TextView nameText;
        private TextView qtyText;
        private TextView amountText;

        public StatementChildViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.name_tv);
            qtyText = view.findViewById(R.id.qty_tv);
            amountText = view.findViewById(R.id.amount_tv);
        }

        /**
         * A total row always shows the localized "total" label in bold, whatever its name. Other
         * rows use their own name in normal weight, and every typeface is reset so recycled rows
         * lose old bold styling.
         */
        public void bindChild(SubTypeStaticsData subTypeStaticsData) {
            if (subTypeStaticsData.isSumRow()) {
                nameText.setText(context.getString(R.string.total));
                nameText.setTypeface(null, Typeface.BOLD);
                qtyText.setTypeface(null, Typeface.BOLD);
                amountText.setTypeface(null, Typeface.BOLD);
            } else {
                nameText.setText(subTypeStaticsData.getName());
                nameText.setTypeface(null, Typeface.NORMAL);
                qtyText.setTypeface(null, Typeface.NORMAL);
                amountText.setTypeface(null, Typeface.NORMAL);
            }
            // The count is followed by the orders unit, so 3 with a unit of "orders" shows as
            // "3orders". A null count clears the text so a recycled row shows no old value.
            if (subTypeStaticsData.getNumbers() != null) {
                qtyText.setText(subTypeStaticsData.getNumbers() + context.getString(R.string.unit_orders));
            } else {
                qtyText.setText("");
            }
            // The amount is shown as the app currency symbol plus DecimalUtil.format of the value;
            // a null amount leaves the field blank.
            if (subTypeStaticsData.getAmount() != null) {
                amountText.setText(AppHelper.currencySymbol + DecimalUtil.format(subTypeStaticsData.getAmount()));
            } else {
                amountText.setText("");
            }
        }
    }

}
