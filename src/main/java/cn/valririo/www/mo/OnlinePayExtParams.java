package cn.valririo.www.mo;

import java.io.Serializable;

/** Extra parameters of an online payment request: the order remark and the pay method code it is sent for. */
public class OnlinePayExtParams implements Serializable {
    private String orderRemark;
    private Integer paymethodCode;

    /** Attaches the remark for the pay method with this code; an empty remark attaches nothing. */
    public void setOrderRemarkByPayMethodCode(String orderRemark, Integer paymethodCode) {
        if (orderRemark == null || orderRemark.isEmpty()) {
            this.orderRemark = null;
            this.paymethodCode = null;
            return;
        }
        this.orderRemark = orderRemark;
        this.paymethodCode = paymethodCode;
    }
}
