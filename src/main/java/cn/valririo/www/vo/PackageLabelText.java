/*
 * Serializable label text entry holding an enable flag, extra text and a parameter; only the
 * parameter has a setter.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class PackageLabelText implements Serializable {
    private boolean enable;
    private String extText;
    private String parameter;

    public boolean getEnable() {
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
