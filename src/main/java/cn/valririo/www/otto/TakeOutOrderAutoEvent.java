/*
 * Names a takeout order by number with its new int state. The longer constructor also carries the
 * logistics order uid and platform.
 */
package cn.valririo.www.otto;

/** Bus event: a takeout order state changed by the automatic dispatcher. */
public class TakeOutOrderAutoEvent {
    private String orderNo;
    private int state;
    private Long logisticsOrderUid;
    private String logisticsPlatform;

    /**
     * Leaves logisticsOrderUid and logisticsPlatform null. The uid is a boxed Long, so it can hold
     * null.
     */
    public TakeOutOrderAutoEvent(String orderNo, int state) {
        this.orderNo = orderNo;
        this.state = state;
    }

    public TakeOutOrderAutoEvent(String orderNo, int state, Long logisticsOrderUid, String logisticsPlatform) {
        this.orderNo = orderNo;
        this.state = state;
        this.logisticsOrderUid = logisticsOrderUid;
        this.logisticsPlatform = logisticsPlatform;
    }
}
