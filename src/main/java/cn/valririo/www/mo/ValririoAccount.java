package cn.valririo.www.mo;

import java.io.Serializable;

public class ValririoAccount implements Serializable {
    private int account;
    private long userId;
    private String valririoTocken;

    public int getAccount() {
        return account;
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getValririoTocken() {
        return valririoTocken;
    }

    public void setValririoTocken(String valririoTocken) {
        this.valririoTocken = valririoTocken;
    }
}
