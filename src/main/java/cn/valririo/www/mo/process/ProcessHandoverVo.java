/*
 * Groups two lists for a process handover: handover detail rows and process order product rows.
 * The lists are independent, stored and returned by reference, and null until set. Nothing here
 * pairs an entry in one list with an entry in the other.
 */
package cn.valririo.www.mo.process;

import java.io.Serializable;
import cn.valririo.www.mo.kdsV2Process.ProcessOrderProductDTO;
import java.util.List;

public class ProcessHandoverVo implements Serializable {
    /**
     * Each detail row in turn holds a List<Object> under the same name, so the structure can nest.
     */
    private List<ProcessOrderHandoverDetailResponseDTO> processOrderHandoverDetailResponseDTOList;
    private List<ProcessOrderProductDTO> processOrderProductDTOList;

    public List<ProcessOrderHandoverDetailResponseDTO> getProcessOrderHandoverDetailResponseDTOList() {
        return processOrderHandoverDetailResponseDTOList;
    }

    public void setProcessOrderHandoverDetailResponseDTOList(List<ProcessOrderHandoverDetailResponseDTO> processOrderHandoverDetailResponseDTOList) {
        this.processOrderHandoverDetailResponseDTOList = processOrderHandoverDetailResponseDTOList;
    }

    public List<ProcessOrderProductDTO> getProcessOrderProductDTOList() {
        return processOrderProductDTOList;
    }

    public void setProcessOrderProductDTOList(List<ProcessOrderProductDTO> processOrderProductDTOList) {
        this.processOrderProductDTOList = processOrderProductDTOList;
    }
}
