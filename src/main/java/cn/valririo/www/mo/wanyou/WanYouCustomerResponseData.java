/*
 * A serializable holder with a single String customer card number and its getter and setter; the
 * value is null until set.
 */
package cn.valririo.www.mo.wanyou;

import java.io.Serializable;

public class WanYouCustomerResponseData implements Serializable {
    private String custCardNo;

    public String getCustCardNo() {
        return custCardNo;
    }

    public void setCustCardNo(String custCardNo) {
        this.custCardNo = custCardNo;
    }
}
