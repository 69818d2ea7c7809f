package cn.valririo.www.hostclient.objects;

import java.io.Serializable;

/** State of a pending order, by the number the LAN host uses for it. */
public final class PendingOrderState implements Serializable {
    private final int state;

    private PendingOrderState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public static PendingOrderState getPendingOrderState(int state) {
        return new PendingOrderState(state);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PendingOrderState && ((PendingOrderState) other).state == state;
    }

    @Override
    public int hashCode() {
        return state;
    }
}
