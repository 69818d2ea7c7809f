package cn.valririo.www.hostclient.objects;

import java.io.Serializable;

/** A service fee charged on a pending order, stored as JSON with the order. */
public class ServiceFeeInfo implements Serializable {
}
