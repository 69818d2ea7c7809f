package cn.valririo.www.vo;

import java.io.Serializable;

public class PackageLabelText implements Serializable {
    private int enable;
    private String extText;
    private String parameter;

    public int getEnable() {
        return enable;
    }

    public String getExtText() {
        return extText;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }
}
