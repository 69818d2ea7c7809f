package cn.valririo.www.vo;

import java.io.Serializable;

public class SdkTakeoutOrderExt implements Serializable {
    private String waimaiTimes;
    private int state;

    public String getWaimaiTimes() {
        return waimaiTimes;
    }

    public void setState(int state) {
        this.state = state;
    }
}
