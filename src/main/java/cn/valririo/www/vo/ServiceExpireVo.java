package cn.valririo.www.vo;

import java.io.Serializable;

/** A paid (VIP) service of the account that has expired or is about to: its type number, name and end. */
public class ServiceExpireVo implements Serializable {
    private String vipTypeNumber;
    private String name;
    private String expireDate;

    public String getVipTypeNumber() {
        return vipTypeNumber;
    }

    public void setVipTypeNumber(String vipTypeNumber) {
        this.vipTypeNumber = vipTypeNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }
}
