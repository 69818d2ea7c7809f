package cn.valririo.www.hostclient.objects;

import java.io.Serializable;

/** Extra data of a dish line, stored as JSON with the line. */
public class PendingOrderItemAdditionalInfo implements Serializable {
}
