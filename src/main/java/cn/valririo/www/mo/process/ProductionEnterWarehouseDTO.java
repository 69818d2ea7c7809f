package cn.valririo.www.mo.process;

import java.io.Serializable;

public class ProductionEnterWarehouseDTO implements Serializable {
    private String enterWarehouseUserName;

    public String getEnterWarehouseUserName() {
        return enterWarehouseUserName;
    }

    public void setEnterWarehouseUserName(String enterWarehouseUserName) {
        this.enterWarehouseUserName = enterWarehouseUserName;
    }
}
