/*
 * Names a template and holds its uid in a serializable bean of plain accessors.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.mo.allocationPlan;

import java.io.Serializable;

public class ErpProductRequestTemplateGroupItemDTO implements Serializable {
    private String templateName;

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    /**
     * A boxed Long, declared after the name's accessors, that reads null until set.
     */
    private Long templateUid;

    public Long getTemplateUid() {
        return templateUid;
    }

    public void setTemplateUid(Long templateUid) {
        this.templateUid = templateUid;
    }
}
