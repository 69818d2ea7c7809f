package cn.valririo.www.vo;

import java.io.Serializable;

public class MessageNotify implements Serializable {
    private int type;
    /** Type 2 (SMS balance): the remaining SMS balance as text, empty when unknown. */
    private String rest;
    /** The notice text the server sends with the entry. */
    private String notifyMessage;

    public int getType() {
        return type;
    }

    public String getRest() {
        return rest;
    }

    public void setRest(String rest) {
        this.rest = rest;
    }

    public String getNotifyMessage() {
        return notifyMessage;
    }

    public void setNotifyMessage(String notifyMessage) {
        this.notifyMessage = notifyMessage;
    }
}
