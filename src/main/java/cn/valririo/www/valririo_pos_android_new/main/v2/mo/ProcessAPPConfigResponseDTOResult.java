package cn.valririo.www.valririo_pos_android_new.main.v2.mo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The answer to the production app's config query: one entry per user asked for. */
public class ProcessAPPConfigResponseDTOResult implements Serializable {
    private List<ProcessAPPConfigResponseDTO> list = new ArrayList<>();

    public List<ProcessAPPConfigResponseDTO> getList() {
        return list;
    }

    public void setList(List<ProcessAPPConfigResponseDTO> list) {
        this.list = list;
    }
}
