package cn.valririo.www.valririo_pos_android_new.view.expandablerecyclerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The view holder of a parent row of an ExpandableRecyclerAdapter. A click on the row expands or
 * collapses the parent (when shouldItemViewClickToggleExpansion allows it).
 */
public class ParentViewHolder<P extends Parent<C>, C> extends RecyclerView.ViewHolder implements View.OnClickListener {

    interface ExpandToggleListener {
        void onExpandToggled(int flatPosition, boolean expand);
    }

    P parent;
    ExpandToggleListener toggleListener;
    private boolean expanded;

    public ParentViewHolder(@NonNull View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    /** The parent bound last, or null before the first bind. */
    public P getParent() {
        return parent;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /** Called when the parent's expanded state changes, also when the adapter changes it. */
    public void onExpandChanged(boolean expanded) {
    }

    /** Called when the user's click expands (true) or collapses (false) the parent. */
    public void onExpandToggled(boolean expanded) {
    }

    /** Whether a click on the whole row toggles the parent; override to use a button instead. */
    public boolean shouldItemViewClickToggleExpansion() {
        return true;
    }

    /** Expands the parent as if the user had clicked it. */
    protected void expandView() {
        toggle(true);
    }

    /** Collapses the parent as if the user had clicked it. */
    protected void collapseView() {
        toggle(false);
    }

    @Override
    public void onClick(View v) {
        if (shouldItemViewClickToggleExpansion()) {
            toggle(!expanded);
        }
    }

    private void toggle(boolean expand) {
        if (expand == expanded) {
            return;
        }
        setExpanded(expand);
        onExpandChanged(expand);
        onExpandToggled(expand);
        if (toggleListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
            toggleListener.onExpandToggled(getAdapterPosition(), expand);
        }
    }
}
