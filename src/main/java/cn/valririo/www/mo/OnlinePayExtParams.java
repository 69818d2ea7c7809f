package cn.valririo.www.mo;

import java.io.Serializable;

public class OnlinePayExtParams implements Serializable {
    private String orderRemarkByPayMethodCode;

    public String getOrderRemarkByPayMethodCode() {
        return orderRemarkByPayMethodCode;
    }

    public void setOrderRemarkByPayMethodCode(String orderRemarkByPayMethodCode) {
        this.orderRemarkByPayMethodCode = orderRemarkByPayMethodCode;
    }
}
