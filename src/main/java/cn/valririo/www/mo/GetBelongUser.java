package cn.valririo.www.mo;

import java.io.Serializable;

/** The server's answer about who the account belongs to: the phone to call about its services. */
public class GetBelongUser implements Serializable {
    private String belongUserTel;

    public String getBelongUserTel() {
        return belongUserTel;
    }

    public void setBelongUserTel(String belongUserTel) {
        this.belongUserTel = belongUserTel;
    }
}
