/*
 * Sends a checked-out ticket to the host as one asynchronous post to "pendingOrder/checkout". The
 * map body holds the ticket's uid, sn and mark number, the hang item uids of its products, its
 * items, its payments and the extras. setExtras must be called before write for pending orders,
 * coupon costs and third-party coupons to go with it. The extras stay on the writer and go out
 * with every later write until they are set again.
 */
package order;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.valririo.www.hostclient.communication.HostClient;
import cn.valririo.www.hostclient.objects.PendingOrderCouponCost;
import cn.valririo.www.hostclient.objects.PendingOrderExtend;
import cn.valririo.www.hostclient.objects.PendingOrderThirdCouponInfo;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.vo.SdkTicketItem;
import cn.valririo.www.vo.SdkTicketPayment;

/** Writes a checked-out ticket to the LAN host as the settlement of its pending (table) orders, with its final payments. */
public class PendingOrderWriter {
    /**
     * Null extras, whether set to null or never set, are sent as empty lists.
     */
    private List<PendingOrderExtend> pendingExtends;
    private List<PendingOrderCouponCost> couponCosts;
    private List<PendingOrderThirdCouponInfo> thirdCoupons;

    public void setExtras(List<PendingOrderExtend> pendingExtends, List<PendingOrderCouponCost> couponCosts,
                          List<PendingOrderThirdCouponInfo> thirdCoupons) {
        this.pendingExtends = pendingExtends;
        this.couponCosts = couponCosts;
        this.thirdCoupons = thirdCoupons;
    }

    /** With delayed set, the host keeps the settlement until the ticket has been uploaded. */
    public void write(List<Product> products, Ticket ticket, List<SdkTicketItem> ticketItems,
                      List<SdkTicketPayment> payments, boolean delayed) {
        if (ticket == null || ticket.getSdkTicket() == null) {
            return;
        }
        // Null products and products with a hang item uid of 0 add no uid.
        List<Long> pendingItemUids = new ArrayList<>();
        if (products != null) {
            for (Product product : products) {
                if (product != null && product.getHangItemUid() != 0) {
                    pendingItemUids.add(product.getHangItemUid());
                }
            }
        }
        Map<String, Object> body = new HashMap<>();
        body.put("ticketUid", ticket.getSdkTicket().getUid());
        body.put("sn", ticket.getSdkTicket().getSn());
        body.put("markNo", ticket.getMarkNO());
        body.put("pendingItemUids", pendingItemUids);
        body.put("ticketItems", ticketItems == null ? new ArrayList<SdkTicketItem>() : ticketItems);
        // Payments go in as a copy of the list, while ticket items and extras go in as the
        // caller's own lists.
        body.put("payments", payments == null ? new ArrayList<SdkTicketPayment>() : new ArrayList<>(payments));
        body.put("pendingOrders", pendingExtends == null ? new ArrayList<PendingOrderExtend>() : pendingExtends);
        body.put("couponCosts", couponCosts == null ? new ArrayList<PendingOrderCouponCost>() : couponCosts);
        body.put("thirdCoupons", thirdCoupons == null ? new ArrayList<PendingOrderThirdCouponInfo>() : thirdCoupons);
        body.put("delayed", delayed);
        // Fire and forget: write returns without knowing whether the host took the settlement.
        HostClient.postAsync("pendingOrder/checkout", body);
    }
}
