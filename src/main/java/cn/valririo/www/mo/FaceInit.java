package cn.valririo.www.mo;

import java.io.Serializable;

public class FaceInit implements Serializable {
    private String jdConfig;
    private String wxConfig;
    private String zimInitClientData;

    public String getJdConfig() {
        return jdConfig;
    }

    public void setJdConfig(String jdConfig) {
        this.jdConfig = jdConfig;
    }

    public String getWxConfig() {
        return wxConfig;
    }

    public void setWxConfig(String wxConfig) {
        this.wxConfig = wxConfig;
    }

    public String getZimInitClientData() {
        return zimInitClientData;
    }

    public void setZimInitClientData(String zimInitClientData) {
        this.zimInitClientData = zimInitClientData;
    }
}
