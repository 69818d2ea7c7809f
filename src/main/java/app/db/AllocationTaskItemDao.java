package app.db;

import cn.valririo.www.vo.ProductorderAllocationTaskItem;

/** The productorderallocationtaskitem table: the items of the web orders' allocation tasks. */
public final class AllocationTaskItemDao extends EntityDao<ProductorderAllocationTaskItem> {
    public static final AllocationTaskItemDao INSTANCE = new AllocationTaskItemDao();

    private AllocationTaskItemDao() {
        super("productorderallocationtaskitem", ProductorderAllocationTaskItem.class);
    }
}
