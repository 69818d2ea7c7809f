/*
 * Pairs an area uid with its name as serializable data; in this class the name is assigned only by
 * the two-argument constructor and read through getName.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class SelfHangRestaurantArea implements Serializable {
    private long uId;
    private String name;

    public SelfHangRestaurantArea() {
    }

    public SelfHangRestaurantArea(long uId, String name) {
        this.uId = uId;
        this.name = name;
    }

    public long getUId() {
        return uId;
    }

    public void setUId(long uId) {
        this.uId = uId;
    }

    public String getName() {
        return name;
    }
}
