/*
 * Keeps three pieces of state in step: the parent list, one expanded flag per parent, and rows,
 * the flat map from RecyclerView positions to (parent, child) index pairs. Each change to the list
 * or the flags rebuilds rows before RecyclerView is notified, so item count, view type and binding
 * read the current map. Parent holders get a listener when they are created. It turns a click's
 * adapter position back into a parent index and calls setExpanded, which notifies only the
 * inserted or removed child range.
 */
package cn.valririo.www.valririo_pos_android_new.view.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter of parents that expand to show their children. It keeps a flat list of
 * the visible rows: every parent, followed by its children while it is expanded. Parent view types
 * are those isParentViewType accepts (by default only 0); children use the other types.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class ExpandableRecyclerAdapter<P extends Parent<C>, C, PVH extends ParentViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_PARENT = 0;
    public static final int TYPE_CHILD = 1;

    /** One visible row: a parent (childIndex -1) or one of its children. */
    private static final class Row {
        final int parentIndex;
        final int childIndex;

        Row(int parentIndex, int childIndex) {
            this.parentIndex = parentIndex;
            this.childIndex = childIndex;
        }
    }

    private List<P> parentList;
    // Index i holds the state of parentList index i; resetStates gives it the same size as
    // parentList.
    private final List<Boolean> expandedStates = new ArrayList<>();
    // Example: parent A expanded with 2 children and parent B collapsed give
    // (0,-1),(0,0),(0,1),(1,-1), so flat position 3 is B.
    private final List<Row> rows = new ArrayList<>();

    public ExpandableRecyclerAdapter(@NonNull List<P> parentList) {
        this.parentList = parentList;
        // Flags and rows are built here so getItemCount is valid before the first layout.
        resetStates();
    }

    @NonNull
    public abstract PVH onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup, int viewType);

    @NonNull
    public abstract CVH onCreateChildViewHolder(@NonNull ViewGroup childViewGroup, int viewType);

    public abstract void onBindParentViewHolder(@NonNull PVH parentViewHolder, int parentPosition, @NonNull P parent);

    public abstract void onBindChildViewHolder(@NonNull CVH childViewHolder, int parentPosition, int childPosition, @NonNull C child);

    // A parent type other than 0 also needs isParentViewType overridden; otherwise
    // onCreateViewHolder makes a child holder for it.
    public int getParentItemViewType(int parentPosition) {
        return TYPE_PARENT;
    }

    public int getChildItemViewType(int parentPosition, int childPosition) {
        return TYPE_CHILD;
    }

    public boolean isParentViewType(int viewType) {
        return viewType == TYPE_PARENT;
    }

    @NonNull
    public List<P> getParentList() {
        return parentList;
    }

    /** Replaces the parents; each starts expanded as its isInitiallyExpanded says. */
    public void setParentList(@NonNull List<P> parentList, boolean preserveExpansionState) {
        // The copy is taken before resetStates clears the flags.
        List<Boolean> old = new ArrayList<>(expandedStates);
        this.parentList = parentList;
        resetStates();
        if (preserveExpansionState) {
            // Flags are copied by index up to the shorter list. With 3 old flags and 5 new
            // parents, indices 0 to 2 are copied and 3 to 4 keep isInitiallyExpanded.
            for (int i = 0; i < Math.min(old.size(), expandedStates.size()); i++) {
                expandedStates.set(i, old.get(i));
            }
            // Rows are built again because resetStates built them from the initial flags.
            rebuildRows();
        }
        // A full refresh is used because rows may have shifted anywhere.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (isParentViewType(viewType)) {
            PVH holder = onCreateParentViewHolder(viewGroup, viewType);
            // The listener reads rows at click time, so a recycled holder maps its current
            // position to the right parent.
            holder.toggleListener = new ParentViewHolder.ExpandToggleListener() {
                @Override
                public void onExpandToggled(int flatPosition, boolean expand) {
                    Row row = rows.get(flatPosition);
                    setExpanded(row.parentIndex, expand);
                }
            };
            return holder;
        }
        return onCreateChildViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int flatPosition) {
        Row row = rows.get(flatPosition);
        P parent = parentList.get(row.parentIndex);
        if (row.childIndex < 0) {
            PVH parentViewHolder = (PVH) holder;
            parentViewHolder.parent = parent;
            // The flag is set before the subclass bind, so onBindParentViewHolder can read
            // isExpanded.
            parentViewHolder.setExpanded(expandedStates.get(row.parentIndex));
            onBindParentViewHolder(parentViewHolder, row.parentIndex, parent);
        } else {
            // A child row exists only when rebuildRows found a non-null child list for this
            // parent.
            C child = parent.getChildList().get(row.childIndex);
            CVH childViewHolder = (CVH) holder;
            childViewHolder.child = child;
            onBindChildViewHolder(childViewHolder, row.parentIndex, row.childIndex, child);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int flatPosition) {
        Row row = rows.get(flatPosition);
        return row.childIndex < 0 ? getParentItemViewType(row.parentIndex) : getChildItemViewType(row.parentIndex, row.childIndex);
    }

    public void expandParent(int parentPosition) {
        setExpanded(parentPosition, true);
    }

    public void collapseParent(int parentPosition) {
        setExpanded(parentPosition, false);
    }

    // All flags change first, then one rebuild and a full refresh replace per-parent range
    // notifications.
    public void expandAllParents() {
        for (int i = 0; i < parentList.size(); i++) {
            expandedStates.set(i, true);
        }
        rebuildRows();
        notifyDataSetChanged();
    }

    public void collapseAllParents() {
        for (int i = 0; i < parentList.size(); i++) {
            expandedStates.set(i, false);
        }
        rebuildRows();
        notifyDataSetChanged();
    }

    /** Tells the adapter that the parents or their children changed; expanded states are kept by position. */
    public void notifyParentDataSetChanged(boolean preserveExpansionState) {
        // Passing the same list makes each parent's getChildList and isInitiallyExpanded be read
        // again.
        setParentList(parentList, preserveExpansionState);
    }

    private void setExpanded(int parentPosition, boolean expand) {
        // A request for the current state returns without notifying.
        if (expandedStates.get(parentPosition) == expand) {
            return;
        }
        // Taken before the rebuild; a parent's own flat position does not depend on its own
        // children, which follow it.
        int flatParent = flatPositionOf(parentPosition);
        List<C> children = parentList.get(parentPosition).getChildList();
        // A null child list counts as zero, as it does in rebuildRows.
        int count = children == null ? 0 : children.size();
        expandedStates.set(parentPosition, expand);
        rebuildRows();
        // Example: a parent at flat position 3 that expands to show 2 children inserts positions 4
        // and 5.
        if (count > 0) {
            if (expand) {
                notifyItemRangeInserted(flatParent + 1, count);
            } else {
                notifyItemRangeRemoved(flatParent + 1, count);
            }
        }
        // The parent row is rebound so its holder picks up the new flag.
        notifyItemChanged(flatParent);
    }

    private int flatPositionOf(int parentPosition) {
        for (int i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            if (row.parentIndex == parentPosition && row.childIndex < 0) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    private void resetStates() {
        expandedStates.clear();
        for (P parent : parentList) {
            expandedStates.add(parent.isInitiallyExpanded());
        }
        rebuildRows();
    }

    private void rebuildRows() {
        rows.clear();
        for (int i = 0; i < parentList.size(); i++) {
            rows.add(new Row(i, -1));
            if (expandedStates.get(i)) {
                List<C> children = parentList.get(i).getChildList();
                if (children != null) {
                    for (int j = 0; j < children.size(); j++) {
                        rows.add(new Row(i, j));
                    }
                }
            }
        }
    }
}
