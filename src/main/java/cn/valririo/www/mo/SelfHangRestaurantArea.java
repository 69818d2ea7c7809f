package cn.valririo.www.mo;

import java.io.Serializable;

public class SelfHangRestaurantArea implements Serializable {
    private long uId;

    public long getUId() {
        return uId;
    }

    public void setUId(long uId) {
        this.uId = uId;
    }
}
