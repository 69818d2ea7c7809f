/*
 * Holds a product's kitchen display process type and its plate and cook overtime values.
 * productUid has no accessor here, and the int fields default to 0.
 */
package cn.leapad.valririo.sync.entity;

/** Synced entity: kitchen display process settings of a product. */
public class SyncKdsProcessCustomProduct {
    private long productUid;
    private int processType;
    private int plateDishOverTime;
    private int cookDishOverTime;

    public int getProcessType() {
        return processType;
    }

    public int getPlateDishOverTime() {
        return plateDishOverTime;
    }

    public int getCookDishOverTime() {
        return cookDishOverTime;
    }
}
