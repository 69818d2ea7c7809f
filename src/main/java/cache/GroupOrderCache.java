package cache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.valririo.www.valririo_pos_android_new.activity.evvoVel.orderDetail.adapter.EvvoVelGroupOrderItem;

/** The group (table) orders' items held on the sale screen, by order uid. */
public class GroupOrderCache {
    private static final Map<Long, List<EvvoVelGroupOrderItem>> GROUP_ORDER_ITEMS = new HashMap<>();

    public static Map<Long, List<EvvoVelGroupOrderItem>> getGroupOrderItems() {
        return GROUP_ORDER_ITEMS;
    }
}
