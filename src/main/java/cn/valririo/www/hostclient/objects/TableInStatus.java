package cn.valririo.www.hostclient.objects;

/** Whether a booked table already has dishes ordered. */
public enum TableInStatus {
    BookedUp,
    Ordered
}
