package cn.valririo.www.hostclient.objects;

import java.io.Serializable;

/** A pending (hung) order together with its items and payments. */
public class PendingOrderExtend implements Serializable {
}
