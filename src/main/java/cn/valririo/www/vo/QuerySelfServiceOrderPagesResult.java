package cn.valririo.www.vo;

import cn.leapad.valririo.sync.entity.SyncSelfServiceOrder;
import cn.leapad.valririo.sync.entity.SyncSelfServiceOrderItem;
import cn.leapad.valririo.sync.entity.SyncSelfServiceOrderItemAttribute;
import cn.leapad.valririo.sync.entity.SyncSelfServiceOrderPayInfo;

import java.io.Serializable;
import java.util.List;

public class QuerySelfServiceOrderPagesResult implements Serializable {

    /** A self-service order as the server sends it: the order with its items and pay infos. */
    public static class SelfServiceOrder extends SyncSelfServiceOrder implements Serializable {
        private List<SelfServiceOrderItem> orderItems;
        private List<SyncSelfServiceOrderPayInfo> orderPayInfos;

        public List<SelfServiceOrderItem> getOrderItems() {
            return orderItems;
        }

        public List<SyncSelfServiceOrderPayInfo> getOrderPayInfos() {
            return orderPayInfos;
        }
    }

    /** An item of a self-service order with the attributes chosen on it. */
    public static class SelfServiceOrderItem extends SyncSelfServiceOrderItem implements Serializable {
        private List<SyncSelfServiceOrderItemAttribute> orderItemAttributes;

        public List<SyncSelfServiceOrderItemAttribute> getOrderItemAttributes() {
            return orderItemAttributes;
        }
    }
}
