package cn.valririo.www.hostclient.objects;

/** Kitchen state of a dish line; the status number is what the LAN host stores. */
public enum DishesStatus {
    Normal(0),
    DelayedProduction(1),
    UrgentProduction(2),
    ServeOfFood(3);

    private final int status;

    DishesStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /** The status with this number; an unknown number gives Normal. */
    public static DishesStatus getDishesStatus(int status) {
        for (DishesStatus value : values()) {
            if (value.status == status) {
                return value;
            }
        }
        return Normal;
    }
}
