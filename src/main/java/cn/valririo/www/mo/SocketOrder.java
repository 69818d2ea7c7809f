package cn.valririo.www.mo;

import java.io.Serializable;

public class SocketOrder implements Serializable {
    private String sdkSocketOrder;
    private int state;

    public String getSdkSocketOrder() {
        return sdkSocketOrder;
    }

    public void setSdkSocketOrder(String sdkSocketOrder) {
        this.sdkSocketOrder = sdkSocketOrder;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
