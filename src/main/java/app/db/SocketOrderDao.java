package app.db;

import cn.valririo.www.mo.SocketOrder;

/** The socketorder table: the orders received over the local socket, kept for import as web orders. */
public final class SocketOrderDao extends EntityDao<SocketOrder> {
    private static final SocketOrderDao instance = new SocketOrderDao();

    private SocketOrderDao() {
        super("socketorder", SocketOrder.class);
    }

    public static SocketOrderDao getInstance() {
        return instance;
    }
}
