package cn.valririo.www.vo;

import java.io.Serializable;

/** A way the store delivers its own takeout orders: its own riders, or a delivery platform the store has set up. */
public class SdkDeliveryType implements Serializable {
    /** The delivery method's type id (which platform, or the store's own delivery). */
    private int typeId;
    private String name;

    public int getTypeId() {
        return typeId;
    }

    public String getName() {
        return name;
    }
}
