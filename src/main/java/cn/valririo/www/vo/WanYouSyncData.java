package cn.valririo.www.vo;

import java.io.Serializable;

public class WanYouSyncData implements Serializable {
    private int containWanYouPay;
    private String wanYouCustCardNo;
    private int wanYouPayType;
    private String reverseJson;
    private int sentState;

    public int getContainWanYouPay() {
        return containWanYouPay;
    }

    public String getWanYouCustCardNo() {
        return wanYouCustCardNo;
    }

    public int getWanYouPayType() {
        return wanYouPayType;
    }

    public void setReverseJson(String reverseJson) {
        this.reverseJson = reverseJson;
    }

    public void setSentState(int sentState) {
        this.sentState = sentState;
    }
}
