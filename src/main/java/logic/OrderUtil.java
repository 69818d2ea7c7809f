package logic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.valririo.www.hostclient.communication.HostClient;
import cn.valririo.www.mo.Product;
import cn.valririo.www.vo.web_order.ProductOrderAndItems;

/** Marks checked-out orders as complete on the LAN host, so the kitchen and the other tills close them. */
public final class OrderUtil {
    private OrderUtil() {
    }

    /** Completes the web orders, by order number. */
    public static void completeOrders(List<ProductOrderAndItems> orders) {
        if (orders == null) {
            return;
        }
        for (ProductOrderAndItems order : orders) {
            if (order != null && order.getOrderNo() != null) {
                complete(order.getOrderNo(), new ArrayList<Long>());
            }
        }
    }

    /** Completes the till order sn with the lines of its products. */
    public static void completeProducts(String sn, List<Product> products) {
        if (sn == null || products == null || products.isEmpty()) {
            return;
        }
        List<Long> itemUids = new ArrayList<>();
        for (Product product : products) {
            if (product != null && product.getHangItemUid() != 0) {
                itemUids.add(product.getHangItemUid());
            }
        }
        complete(sn, itemUids);
    }

    private static void complete(String orderNo, List<Long> itemUids) {
        Map<String, Object> body = new HashMap<>();
        body.put("orderNo", orderNo);
        body.put("itemUids", itemUids);
        HostClient.postAsync("order/complete", body);
    }
}
