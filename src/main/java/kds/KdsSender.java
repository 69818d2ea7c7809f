/*
 * Sends tickets to the kitchen display through HostClient. send builds a KitchenOrderMo from the
 * ticket and its lines and posts it with refundStock to "kds/order". sendStock posts one quantity
 * per product to "kds/stock". Both return quietly when the ticket has no SdkTicket or there is
 * nothing to send.
 */
package kds;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.valririo.www.hostclient.communication.HostClient;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.mo.kdsV2Valririo.KitchenOrderMo;
import cn.valririo.www.mo.kdsV2Valririo.KitchenProductItem;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.SdkTicket;
import cn.valririo.www.vo.SdkTicketItem;
import logic.KitchenProductBuilder;

/** Sends a checked-out ticket, and the stock it moves, to the kitchen display (KDS) over the LAN host. */
public final class KdsSender {
    private KdsSender() {
    }

    /**
     * Sends the ticket as a kitchen order. The till's action codes are folded into the kitchen's order
     * states as for hang orders: -164131 to -164133 become 1, -164134 and -164135 become -1. The
     * products make the lines; without products the ticket items do.
     */
    public static void send(Ticket ticket, List<Product> products, int orderState, int refundStock, List<SdkTicketItem> ticketItems) {
        if (ticket == null || ticket.getSdkTicket() == null) {
            return;
        }
        SdkTicket sdkTicket = ticket.getSdkTicket();
        List<KitchenProductItem> items;
        // Product lines take precedence. The ticket items are used only when the product list is
        // null or empty.
        if (products != null && !products.isEmpty()) {
            items = new KitchenProductBuilder().build(products, sdkTicket.getUid(), 0L);
        } else {
            items = fromTicketItems(ticketItems, sdkTicket.getUid());
        }
        // fromTicketItems returns an empty list for null items, so a ticket with no lines ends
        // here.
        if (items.isEmpty()) {
            return;
        }
        KitchenOrderMo order = new KitchenOrderMo();
        order.setUid(sdkTicket.getUid());
        order.setOrderSn(sdkTicket.getSn());
        order.setWebOrderNo(sdkTicket.getWebOrderNo());
        order.setNumberName(ticket.getMarkNO());
        order.setMarkNo(ticket.getSameId());
        order.setDatetime(sdkTicket.getDatetime());
        // Values outside the two groups pass through unchanged. For example, -164132 becomes 1,
        // -164135 becomes -1, and 2 stays 2.
        if (orderState == -164131 || orderState == -164132 || orderState == -164133) {
            orderState = 1;
        } else if (orderState == -164134 || orderState == -164135) {
            orderState = -1;
        }
        order.setOrderState(orderState);
        order.setOrderSource(ticket.getWebOriginalOrderSource());
        order.setDeliveryType(ticket.getWebOriginalDeliveryType());
        // A ticket without a delivery type gets a null order type.
        order.setOrderType(sdkTicket.getSdkTicketDeliveryType() == null ? null : sdkTicket.getSdkTicketDeliveryType().getName());
        order.setRemarks(ticket.getRemark());
        if (sdkTicket.getSdkCashier() != null) {
            order.setCashierName(sdkTicket.getSdkCashier().getName());
        }
        // Each line is given the order's sn and number name, overwriting whatever the builder set.
        for (KitchenProductItem item : items) {
            item.setOrderSn(sdkTicket.getSn());
            item.setNumberName(ticket.getMarkNO());
        }
        order.setProductItems(items);
        // The body carries the order under "order" and refundStock unchanged, next to it.
        Map<String, Object> body = new HashMap<>();
        body.put("order", order);
        body.put("refundStock", refundStock);
        HostClient.postAsync("kds/order", body);
    }

    /** Sends the sold quantities to the KDS stock; with refundStock 1 they go back into stock. */
    public static void sendStock(Ticket ticket, List<Product> products, int refundStock) {
        // Nothing is sent without a ticket or products.
        if (ticket == null || ticket.getSdkTicket() == null || products == null || products.isEmpty()) {
            return;
        }
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Product product : products) {
            // Products without an SdkProduct or a quantity are skipped rather than sent as zero.
            if (product == null || product.getSdkProduct() == null || product.getQty() == null) {
                continue;
            }
            Map<String, Object> line = new HashMap<>();
            line.put("productUid", product.getSdkProduct().getUid());
            // Any refundStock other than 1 negates the quantity. A quantity of 2 is sent as -2 for
            // a sale and as 2 when refundStock is 1.
            line.put("qty", refundStock == 1 ? product.getQty() : product.getQty().negate());
            lines.add(line);
        }
        // Nothing is sent when every product was skipped.
        if (lines.isEmpty()) {
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("orderSn", ticket.getSdkTicket().getSn());
        body.put("refundStock", refundStock);
        body.put("items", lines);
        HostClient.postAsync("kds/stock", body);
    }

    private static List<KitchenProductItem> fromTicketItems(List<SdkTicketItem> ticketItems, long orderUid) {
        List<KitchenProductItem> items = new ArrayList<>();
        if (ticketItems == null) {
            return items;
        }
        // All lines built in one call share a single timestamp.
        String datetime = DateUtil.getNowDateTimeStr();
        for (SdkTicketItem ticketItem : ticketItems) {
            if (ticketItem == null) {
                continue;
            }
            KitchenProductItem item = new KitchenProductItem();
            long uid = ticketItem.getKitchenOrderItemUid() != 0 ? ticketItem.getKitchenOrderItemUid() : ticketItem.getUid();
            item.setUid(uid != 0 ? uid : DecimalUtil.nextUid());
            if (ticketItem.getSdkProduct() != null) {
                item.setProductUid(ticketItem.getSdkProduct().getUid());
            }
            item.setName(ticketItem.getName());
            // A null quantity becomes zero so the line still carries a number.
            item.setQty(ticketItem.getQuantity() == null ? BigDecimal.ZERO : ticketItem.getQuantity());
            item.setPrice(ticketItem.getSellPrice());
            item.setRemarks(ticketItem.getRemarks());
            // The item's remarks fill both the remarks and the remarks-and-attributes fields.
            item.setRemarksAndAttributes(ticketItem.getRemarks());
            item.setOrderUid(orderUid);
            item.setDatetime(datetime);
            items.add(item);
        }
        return items;
    }
}
