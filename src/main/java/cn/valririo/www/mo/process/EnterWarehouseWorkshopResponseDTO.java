package cn.valririo.www.mo.process;

import java.io.Serializable;
import java.util.List;

public class EnterWarehouseWorkshopResponseDTO implements Serializable {
    private int enterWarehouseType;
    private List<Object> noDefaultReason;

    public int getEnterWarehouseType() {
        return enterWarehouseType;
    }

    public void setEnterWarehouseType(int enterWarehouseType) {
        this.enterWarehouseType = enterWarehouseType;
    }

    public List<Object> getNoDefaultReason() {
        return noDefaultReason;
    }

    public void setNoDefaultReason(List<Object> noDefaultReason) {
        this.noDefaultReason = noDefaultReason;
    }
}
