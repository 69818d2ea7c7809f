/*
 * Builds serializable TV pickup-number records from three sources: kitchen orders, web product
 * orders and tickets. Each static factory fills a different subset of fields and leaves the rest
 * at their defaults. Consumers must therefore tolerate a 0 uid, a null ticketUid or a null
 * deliveryType depending on the source.
 */
package cn.valririo.www.mo.kdsV2Valririo;

import app.bridge.OrderSourceUtils;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.vo.web_order.ProductOrderAndItems;

import java.io.Serializable;

/**
 * TV取餐号Vo
 */

public class TvMarkVo implements Serializable {
    // 等待领取的取餐号滞留时间
    private int waitGetTvMarkNoStayTime;
    // 准备中的取餐号滞留时间
    private int prepareTvMarkNoStayTime;

    /**
     * The kitchen and web-order factories set this to the current time, while buildByTicket copies
     * the ticket's own datetime.
     */
    private String dateTime;
    /**
     * 1 means called and 0 means not called. Only buildByProductOrderAndItems sets it, so the
     * other factories leave 0.
     */
    private int isCalled;
    // 外卖类型
    private Integer deliveryType;
    // 外卖来源
    private String orderSource;
    //订单来源类型
    private String orderType;
    /**
     * The shown pickup number: copied from the kitchen order, built by OrderSourceUtils from all
     * order sources plus the day sequence, or taken from the ticket's markNO.
     */
    private String numberName;
    private String orderSn;

    /**
     * Copies source, type, delivery type, order numbers and both stay times from the kitchen
     * order. uid stays 0, ticketUid null and isCalled 0.
     */
    public static TvMarkVo buildByKitchenOrderMo(KitchenOrderMo kitchenOrderMo) {
        TvMarkVo tvMarkVo = new TvMarkVo();
        tvMarkVo.setDateTime(DateUtil.getNowDateTimeStr());
        tvMarkVo.setNumberName(kitchenOrderMo.getNumberName());
        tvMarkVo.setOrderSource(kitchenOrderMo.getOrderSource());
        tvMarkVo.setOrderType(kitchenOrderMo.getOrderType());
        tvMarkVo.setDeliveryType(kitchenOrderMo.getDeliveryType());
        tvMarkVo.setWebOrderNo(kitchenOrderMo.getWebOrderNo());
        tvMarkVo.setOrderSn(kitchenOrderMo.getOrderSn());
        tvMarkVo.setPrepareTvMarkNoStayTime(kitchenOrderMo.getPrepareTvMarkNoStayTime());
        tvMarkVo.setWaitGetTvMarkNoStayTime(kitchenOrderMo.getWaitGetTvMarkNoStayTime());
        return tvMarkVo;

    }

    /**
     * Sets uid from the order id but never sets orderSn, ticketUid or the stay times. The stay
     * times therefore stay 0.
     */
    public static TvMarkVo buildByProductOrderAndItems(ProductOrderAndItems productOrderAndItemsItem, boolean isCalled) {
        TvMarkVo tvMarkVo = new TvMarkVo();
        tvMarkVo.setUid(productOrderAndItemsItem.getId());
        tvMarkVo.setWebOrderNo(productOrderAndItemsItem.getOrderNo());
        productOrderAndItemsItem.getOrderSource();
        // The number name uses getAllOrderSource, while the stored orderSource uses
        // getOrderSource.
        tvMarkVo.setNumberName(OrderSourceUtils.buildNumberName(productOrderAndItemsItem.getAllOrderSource(), productOrderAndItemsItem.getDaySeq()));
        tvMarkVo.setDateTime(DateUtil.getNowDateTimeStr());
        tvMarkVo.setOrderSource(productOrderAndItemsItem.getOrderSource());
        tvMarkVo.setDeliveryType(productOrderAndItemsItem.getDeliveryType());
        if (isCalled) {
            tvMarkVo.setIsCalled(1);
        } else {
            tvMarkVo.setIsCalled(0);
        }
        // The order type name comes from the source and delivery type together, not from the
        // source alone.
        tvMarkVo.setOrderType(OrderSourceUtils.getOrderType(productOrderAndItemsItem.getOrderSource(), productOrderAndItemsItem.getDeliveryType()).getName());

        return tvMarkVo;
    }

    /**
     * Reads getSdkTicket repeatedly, so the ticket must carry a non-null SDK ticket. deliveryType
     * and webOrderNo are never set here.
     */
    public static TvMarkVo buildByTicket(Ticket ticket) {
        TvMarkVo tvMarkVo = new TvMarkVo();
        tvMarkVo.setUid(ticket.getSdkTicket().getUid());
        // uid and ticketUid both receive the SDK ticket uid, so only this factory yields a
        // non-null ticketUid.
        tvMarkVo.setTicketUid(ticket.getSdkTicket().getUid());
        tvMarkVo.setOrderSn(ticket.getSdkTicket().getSn());
        tvMarkVo.setNumberName(ticket.getMarkNO());
        tvMarkVo.setDateTime(ticket.getSdkTicket().getDatetime());
        tvMarkVo.setOrderSource(ticket.getWebOriginalOrderSource());
        // A ticket without a delivery type gets a null orderType instead of failing.
        tvMarkVo.setOrderType(ticket.getSdkTicket().getSdkTicketDeliveryType() == null ? null : ticket.getSdkTicket().getSdkTicketDeliveryType().getName());

        return tvMarkVo;
    }


    public int getWaitGetTvMarkNoStayTime() {
        return waitGetTvMarkNoStayTime;
    }

    public void setWaitGetTvMarkNoStayTime(int waitGetTvMarkNoStayTime) {
        this.waitGetTvMarkNoStayTime = waitGetTvMarkNoStayTime;
    }

    public int getPrepareTvMarkNoStayTime() {
        return prepareTvMarkNoStayTime;
    }

    public void setPrepareTvMarkNoStayTime(int prepareTvMarkNoStayTime) {
        this.prepareTvMarkNoStayTime = prepareTvMarkNoStayTime;
    }

    private String webOrderNo;
    /**
     * A boxed Long so that records not built from a ticket can stay null.
     */
    private Long ticketUid;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * A primitive field, so a record from buildByKitchenOrderMo reports 0.
     */
    private long uid;

    public Long getTicketUid() {
        return ticketUid;
    }

    public void setTicketUid(Long ticketUid) {
        this.ticketUid = ticketUid;
    }

    public String getWebOrderNo() {
        return webOrderNo;
    }

    public void setWebOrderNo(String webOrderNo) {
        this.webOrderNo = webOrderNo;
    }

    public String getOrderType() {
        return orderType;
    }

    public int getIsCalled() {
        return isCalled;
    }

    public void setIsCalled(int isCalled) {
        this.isCalled = isCalled;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public Integer getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(Integer deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public String getNumberName() {
        return numberName;
    }

    public void setNumberName(String numberName) {
        this.numberName = numberName;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * None of the factories sets this, so it stays null unless setId is called.
     */
    private Integer id;

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    @Override
    public String toString() {
        return "TvMarkVo{" +
                "waitGetTvMarkNoStayTime=" + waitGetTvMarkNoStayTime +
                ", prepareTvMarkNoStayTime=" + prepareTvMarkNoStayTime +
                ", dateTime='" + dateTime + '\'' +
                ", isCalled=" + isCalled +
                ", deliveryType=" + deliveryType +
                ", orderSource='" + orderSource + '\'' +
                ", orderType='" + orderType + '\'' +
                ", numberName='" + numberName + '\'' +
                ", orderSn='" + orderSn + '\'' +
                ", webOrderNo='" + webOrderNo + '\'' +
                ", ticketUid=" + ticketUid +
                ", uid=" + uid +
                ", id=" + id +
                '}';
    }
}
