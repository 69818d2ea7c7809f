/*
 * Wraps a list of attachments. The list is stored and returned by reference, so it is null until
 * set and shares changes with the caller.
 */
package cn.valririo.www.mo.process;

import java.io.Serializable;
import java.util.List;

public class ErpProcessStandardOperatingProcedureDTO implements Serializable {
    private List<ErpProcessAttachmentDTO> attachmentList;

    public List<ErpProcessAttachmentDTO> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<ErpProcessAttachmentDTO> attachmentList) {
        this.attachmentList = attachmentList;
    }
}
