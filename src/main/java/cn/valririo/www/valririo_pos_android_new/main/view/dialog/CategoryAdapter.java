/*
 * Lists the picking dialog's category names and marks as activated the cell whose name equals the
 * dialog's selectedCategory.
 */
package cn.valririo.www.valririo_pos_android_new.main.view.dialog;

import android.content.Context;

import java.util.List;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.view.CommonAdapter.CommonAdapter;
import cn.valririo.www.view.CommonAdapter.ViewHolder;

/** The picking dialog's categories, the one chosen marked. */
class CategoryAdapter extends CommonAdapter<String> {

    private final DialogPicking dialog;

    CategoryAdapter(DialogPicking dialog, Context context, List<String> categories, int layoutId) {
        super(context, categories, layoutId);
        this.dialog = dialog;
    }

    @Override
    public void convert(ViewHolder holder, String category) {
        holder.setText(R.id.category_tv, category);
        // Read on each bind, so a new selectedCategory shows only after the list is rebound. A
        // null selection marks no cell, and a null category would throw here.
        holder.setActivated(R.id.category_tv, category.equals(dialog.selectedCategory));
    }
}
