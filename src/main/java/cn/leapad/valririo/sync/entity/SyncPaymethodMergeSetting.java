/*
 * Holds the alipay, wxpay and unionpay method codes as Integer values, each of which is null when
 * unset, read through getters only.
 */
package cn.leapad.valririo.sync.entity;

/** Synced entity: merged payment method codes. */
public class SyncPaymethodMergeSetting {
    private Integer alipayPayMethodCode;
    private Integer wxpayMethodCode;
    private Integer unionpayMethodCode;

    public Integer getAlipayPayMethodCode() {
        return alipayPayMethodCode;
    }

    public Integer getWxpayMethodCode() {
        return wxpayMethodCode;
    }

    public Integer getUnionpayMethodCode() {
        return unionpayMethodCode;
    }
}
