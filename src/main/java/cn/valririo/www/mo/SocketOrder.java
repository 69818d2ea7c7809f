/*
 * Wraps one web order object with an int state; both are stored and returned unchanged, and the
 * state reads 0 until set.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class SocketOrder implements Serializable {
    private cn.valririo.www.vo.web_order.SdkSocketOrder sdkSocketOrder;
    private int state;

    public cn.valririo.www.vo.web_order.SdkSocketOrder getSdkSocketOrder() {
        return sdkSocketOrder;
    }

    public void setSdkSocketOrder(cn.valririo.www.vo.web_order.SdkSocketOrder sdkSocketOrder) {
        this.sdkSocketOrder = sdkSocketOrder;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
