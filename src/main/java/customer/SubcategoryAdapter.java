/*
 * Inflates the shared category cell layout for each option, hides its subcategory marker and add
 * icon, and sets only the name text. The adapter keeps the caller's list by reference, so changes
 * to it appear once the adapter is told the data changed.
 */
package customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkCategoryOption;

/**
 * Cells of the subcategory popup: the display name of each option, else its category name.
 * Padding cells (options without a category) stay blank.
 */
public class SubcategoryAdapter extends BaseAdapter {

    private final Context context;
    private final List<SdkCategoryOption> options;

    public SubcategoryAdapter(Context context, List<SdkCategoryOption> options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public SdkCategoryOption getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order, not the option.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Recycled views skip inflation; each view set below is reset so no state from an old cell
        // leaks through.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_main_category, parent, false);
        }
        TextView nameTv = view.findViewById(R.id.name_tv);
        // INVISIBLE keeps the marker's space in the cell, while GONE removes the add icon's space
        // entirely.
        view.findViewById(R.id.has_subcategories_tv).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.add_category_iv).setVisibility(View.GONE);
        SdkCategoryOption option = getItem(position);
        String name = null;
        if (option.getSdkCategory() != null) {
            name = option.geteShopDisplayName();
            if (name == null || name.isEmpty()) {
                name = option.getSdkCategory().getName();
            }
        }
        // Setting a blank string, rather than skipping, clears text left over from a recycled
        // cell.
        nameTv.setText(name == null ? "" : name);
        return view;
    }
}
