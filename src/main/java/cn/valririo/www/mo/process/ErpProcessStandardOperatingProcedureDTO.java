package cn.valririo.www.mo.process;

import java.io.Serializable;
import java.util.List;

public class ErpProcessStandardOperatingProcedureDTO implements Serializable {
    private List<Object> attachmentList;

    public List<Object> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<Object> attachmentList) {
        this.attachmentList = attachmentList;
    }
}
