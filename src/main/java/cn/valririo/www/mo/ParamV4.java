/*
 * Serializable holder of one url string, stored and returned unchanged.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class ParamV4 implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
