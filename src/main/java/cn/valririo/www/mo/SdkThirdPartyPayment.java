package cn.valririo.www.mo;

import java.io.Serializable;

public class SdkThirdPartyPayment implements Serializable {
    private String extPrintInfo;
    private String externalOrderNo;
    private String payCode;
    private long payUid;
    private String reserve1;
    private String reserve2;
    private String sn;
    private int status;

    public String getExtPrintInfo() {
        return extPrintInfo;
    }

    public void setExtPrintInfo(String extPrintInfo) {
        this.extPrintInfo = extPrintInfo;
    }

    public String getExternalOrderNo() {
        return externalOrderNo;
    }

    public void setExternalOrderNo(String externalOrderNo) {
        this.externalOrderNo = externalOrderNo;
    }

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public long getPayUid() {
        return payUid;
    }

    public void setPayUid(long payUid) {
        this.payUid = payUid;
    }

    public String getReserve1() {
        return reserve1;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public String getReserve2() {
        return reserve2;
    }

    public void setReserve2(String reserve2) {
        this.reserve2 = reserve2;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
