/*
 * Binds a list of items to RecyclerView rows that all use one layout. onCreateViewHolder inflates
 * the row and attaches one click listener per holder. onBindViewHolder passes the item at that
 * position to the subclass's convert(), which fills the views. The list is held by reference, so
 * changes to it show only after the adapter is notified.
 */
package cn.valririo.www.view.CommonAdapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder;

/** A RecyclerView adapter over a list, each row made from one layout and filled by convert(). */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    /** A tap on a row. */
    public interface OnItemClickListener {
        void onItemClick(View view, ViewHolder holder, int position);
    }

    protected Context mContext;
    protected List<T> datas;
    protected final int layoutId;
    protected OnItemClickListener onItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.datas = datas;
        this.layoutId = layoutId;
    }

    protected abstract void convert(ViewHolder holder, T t, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, layoutId);
        holder.convertView.setOnClickListener(v -> {
            // The position is read at tap time rather than captured at creation, because the same
            // holder is rebound to other items. NO_POSITION means the row is not bound to an item
            // right now, so the tap is dropped.
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, holder, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked for an item from it.
        return datas == null ? 0 : datas.size();
    }

    public List<T> getDatas() {
        return datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
