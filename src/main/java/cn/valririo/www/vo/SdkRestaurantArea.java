/*
 * Groups restaurant tables under one area, together with the area's name, seating-fee name and
 * uid.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.util.List;

public class SdkRestaurantArea implements Serializable {
    private String name;
    /**
     * The field has no initializer, so it is null on a new area; getSdkRestaurantTables hands back
     * this same list, so changes to it change the area.
     */
    private List<SdkRestaurantTable> sdkRestaurantTables;
    private String seatingFeeName;
    private long uid;

    public SdkRestaurantArea() {
    }

    public SdkRestaurantArea(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SdkRestaurantTable> getSdkRestaurantTables() {
        return sdkRestaurantTables;
    }

    public String getSeatingFeeName() {
        return seatingFeeName;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
