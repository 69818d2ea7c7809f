package cn.leapad.valririo.checkout.vo;

/** Checkout: activity types of ticket discount details; type is the stored number. */
public enum ActivityType {
    ROUND_DISCOUNT(15);

    private final int type;

    ActivityType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
