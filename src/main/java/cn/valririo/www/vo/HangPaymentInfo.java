package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class HangPaymentInfo implements Serializable {
    private String externalOrderNo;
    private String localOrderNo;
    private BigDecimal payAmount;
    private int payMethodCode;
    private Long vallaDorUid;

    public String getExternalOrderNo() {
        return externalOrderNo;
    }

    public String getLocalOrderNo() {
        return localOrderNo;
    }

    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public int getPayMethodCode() {
        return payMethodCode;
    }

    public Long getVallaDorUid() {
        return vallaDorUid;
    }

    public void setVallaDorUid(Long vallaDorUid) {
        this.vallaDorUid = vallaDorUid;
    }
}
