/*
 * Shows a member's tag mappings as text rows, each labelled with the tag name found by uid in a
 * map read from DbHelper once, when the adapter is built. A uid that is missing from the map is
 * shown as the number itself. A tag renamed later keeps its old label until a new adapter is made.
 */
package cn.valririo.www.valririo_pos_android_new.activity.customer;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

import app.db.DbHelper;
import cn.valririo.www.mo.CustomerTagMapping;

/** A member's tags in a row, each by its name from the store's tag table. */
public class CustomerTagAdapter extends RecyclerView.Adapter<CustomerTagAdapter.TagHolder> {

    /**
     * The list is kept as given, not copied, and may be null, which getItemCount counts as empty.
     */
    private final List<CustomerTagMapping> tags;
    private final Map<Long, String> tagNames;

    public CustomerTagAdapter(List<CustomerTagMapping> tags) {
        this.tags = tags;
        this.tagNames = DbHelper.getInstance().queryTagNames();
    }

    @NonNull
    @Override
    public TagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
        // The vertical padding is half the horizontal one: 8dp at the sides, 4dp above and below.
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        return new TagHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull TagHolder holder, int position) {
        long uid = tags.get(position).getCustomerTagUid();
        String name = tagNames.get(uid);
        // For example, uid 17 with no entry in tagNames shows as "17".
        holder.nameTv.setText(name == null ? String.valueOf(uid) : name);
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }

    static class TagHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;

        TagHolder(TextView itemView) {
            super(itemView);
            nameTv = itemView;
        }
    }
}
