/*
 * Holds one restaurant table as serializable data: its uid, name, number, an enable flag, the uid
 * of the area it belongs to, and created and updated times kept as strings. Getters and setters
 * pass values through unchanged.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class SelfHangRestaurantTable implements Serializable {
    private String createdDatetime;
    /**
     * enable is an int rather than a boolean and reads 0 until set; this class gives its values no
     * meaning.
     */
    private int enable;
    private String name;
    private String number;
    /**
     * Links the table to an area by uid only, with no area object held here.
     */
    private long restaurantAreaUId;
    private long uId;
    private String updatedDatetime;

    public String getCreatedDatetime() {
        return createdDatetime;
    }

    public void setCreatedDatetime(String createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public long getRestaurantAreaUId() {
        return restaurantAreaUId;
    }

    public void setRestaurantAreaUId(long restaurantAreaUId) {
        this.restaurantAreaUId = restaurantAreaUId;
    }

    public long getUId() {
        return uId;
    }

    public void setUId(long uId) {
        this.uId = uId;
    }

    public String getUpdatedDatetime() {
        return updatedDatetime;
    }

    public void setUpdatedDatetime(String updatedDatetime) {
        this.updatedDatetime = updatedDatetime;
    }
}
