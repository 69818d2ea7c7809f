/*
 * Serializable bean of a third-party pay config: an int code, a client type and the config body as
 * a string, each with a plain getter and setter.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class ThirdPartyDrivePayConfig implements Serializable {

    private int code;
    private String clienttype;
    /**
     * Kept as one opaque string; nothing here parses it.
     */
    private String payConfig;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getClienttype() {
        return clienttype;
    }

    public void setClienttype(String clienttype) {
        this.clienttype = clienttype;
    }

    public String getPayConfig() {
        return payConfig;
    }

    public void setPayConfig(String payConfig) {
        this.payConfig = payConfig;
    }
}
