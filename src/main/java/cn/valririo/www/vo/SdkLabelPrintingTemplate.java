/*
 * A label printing template kept twice, as template text and as template JSON, with its label
 * type, spec type, default flag and uid. It has getters only, with no setter or constructor of its
 * own.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class SdkLabelPrintingTemplate implements Serializable {
    private int labelType;
    private int isDefault;
    private int specType;
    private String template;
    private String templateJson;
    private long uid;

    public int getSpecType() {
        return specType;
    }

    public String getTemplate() {
        return template;
    }

    public String getTemplateJson() {
        return templateJson;
    }

    public long getUid() {
        return uid;
    }

    public int getLabelType() {
        return labelType;
    }

    public int getIsDefault() {
        return isDefault;
    }
}
