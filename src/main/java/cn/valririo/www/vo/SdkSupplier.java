/*
 * A supplier's name and uid as plain fields; name reads null and uid reads 0 until their setters
 * are called.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class SdkSupplier implements Serializable {
    private String name;
    private long uid;

    public String getName() {
        return name;
    }

    public long getUid() {
        return uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
