package app.db;

import cn.valririo.www.mo.sorting.AllocationItem;
import cn.valririo.www.mo.sorting.NeedAllocationOrderItem;

import java.util.List;

/** The allocationItem table: the quantities sorted (allocated) so far for each item of an allocation order. */
public class AllocationItemDao extends EntityDao<AllocationItem> {

    public static final AllocationItemDao instance = new AllocationItemDao();

    private AllocationItemDao() {
        super("allocationItem", AllocationItem.class);
    }

    public List<AllocationItem> queryAllocationItems(NeedAllocationOrderItem item) {
        return query("orderSourceKey=? AND orderItemSourceKey=?",
                new String[]{item.getOrderSourceKey(), item.getOrderItemSourceKey()});
    }
}
