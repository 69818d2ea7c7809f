package app.db;

import cn.valririo.www.vo.web_order.SdkSocketOrderItem;

/** The socketorderitem table: the items of the socket orders, linked by orderId. */
public final class SocketOrderItemDao extends EntityDao<SdkSocketOrderItem> {
    private static final SocketOrderItemDao instance = new SocketOrderItemDao();

    private SocketOrderItemDao() {
        super("socketorderitem", SdkSocketOrderItem.class);
    }

    public static SocketOrderItemDao getInstance() {
        return instance;
    }
}
