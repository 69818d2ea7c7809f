package cn.valririo.www.valririo_pos_android_new.view.expandablerecyclerview;

import java.util.List;

/** A parent row of an ExpandableRecyclerAdapter: the children it shows when expanded. */
public interface Parent<C> {

    List<C> getChildList();

    /** Whether the parent starts expanded. */
    boolean isInitiallyExpanded();
}
