package cn.valririo.www.hostclient.objects;

import java.io.Serializable;

/** Extra data of a pending order, stored as JSON with the order. */
public class PendingOrderAdditionalInfo implements Serializable {
}
