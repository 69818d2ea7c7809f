package app.db;

import java.util.List;

import cn.valririo.www.vo.web_order.DeliveryDowngrade;

/** The deliveryDowngrade table: the delivery downgrades recorded for web orders. */
public final class DeliveryDowngradeDao extends EntityDao<DeliveryDowngrade> {
    public static final DeliveryDowngradeDao INSTANCE = new DeliveryDowngradeDao();

    private DeliveryDowngradeDao() {
        super("deliveryDowngrade", DeliveryDowngrade.class);
    }

    /** The downgrades of this order, oldest first. */
    public List<DeliveryDowngrade> queryByOrderNo(String orderNo) {
        return query("orderNo=?", new String[]{orderNo}, "id ASC", null);
    }
}
