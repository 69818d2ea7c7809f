package cn.valririo.www.hostclient.communication.entity;

/** Kinds of notice forwarded between the tills of a store; the value is what goes on the wire. */
public enum NoticeType {
    QueryTicktUid(1);

    private final int value;

    NoticeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
