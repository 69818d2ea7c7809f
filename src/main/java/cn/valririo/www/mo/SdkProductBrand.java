/*
 * Pairs a long id with a name; the id defaults to 0 and the name to null.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class SdkProductBrand implements Serializable {
    private long uid;
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
