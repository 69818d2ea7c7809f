package cn.valririo.www.vo;

import java.io.Serializable;

/** The PC host's answer: its status text ("Success" when the request was taken). */
public class PcHostBaseModel implements Serializable {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
