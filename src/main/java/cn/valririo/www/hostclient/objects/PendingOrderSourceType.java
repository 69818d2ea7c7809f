package cn.valririo.www.hostclient.objects;

import java.io.Serializable;

/** Where a pending order came from, by the number the LAN host uses for it. */
public final class PendingOrderSourceType implements Serializable {
    private final int type;

    private PendingOrderSourceType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static PendingOrderSourceType getPendingOrderSourceType(int type) {
        return new PendingOrderSourceType(type);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PendingOrderSourceType && ((PendingOrderSourceType) other).type == type;
    }

    @Override
    public int hashCode() {
        return type;
    }
}
