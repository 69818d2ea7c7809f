package cn.valririo.www.valririo_pos_android_new.view.expandablerecyclerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** The view holder of a child row of an ExpandableRecyclerAdapter; it knows the child it shows. */
public class ChildViewHolder<C> extends RecyclerView.ViewHolder {

    C child;

    public ChildViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /** The child bound last, or null before the first bind. */
    public C getChild() {
        return child;
    }
}
