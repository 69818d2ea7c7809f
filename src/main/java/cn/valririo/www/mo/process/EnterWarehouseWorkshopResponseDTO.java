/*
 * Bundles the options for a warehouse entry: an entry type code, two account lists (warehouse and
 * workshop), a nullable default user id and a reason text. The fields are independent and
 * unchecked.
 */
package cn.valririo.www.mo.process;

import java.io.Serializable;
import cn.valririo.www.mo.process.v1.WarehouseAccount;
import java.util.List;

public class EnterWarehouseWorkshopResponseDTO implements Serializable {
    /**
     * A primitive int, so an unset type reads as 0.
     */
    private int enterWarehouseType;
    private String noDefaultReason;
    private List<WarehouseAccount> warehouseUserList;
    private List<WarehouseAccount> workshopUserList;
    /**
     * A boxed Integer, unlike the int type field, so null can stand for no default user. Unboxing
     * it into an int while it is null throws NullPointerException.
     */
    private Integer defaultUserId;

    public int getEnterWarehouseType() {
        return enterWarehouseType;
    }

    public void setEnterWarehouseType(int enterWarehouseType) {
        this.enterWarehouseType = enterWarehouseType;
    }

    public String getNoDefaultReason() {
        return noDefaultReason;
    }

    public void setNoDefaultReason(String noDefaultReason) {
        this.noDefaultReason = noDefaultReason;
    }

    public List<WarehouseAccount> getWarehouseUserList() {
        return warehouseUserList;
    }

    public void setWarehouseUserList(List<WarehouseAccount> warehouseUserList) {
        this.warehouseUserList = warehouseUserList;
    }

    public List<WarehouseAccount> getWorkshopUserList() {
        return workshopUserList;
    }

    public void setWorkshopUserList(List<WarehouseAccount> workshopUserList) {
        this.workshopUserList = workshopUserList;
    }

    public Integer getDefaultUserId() {
        return defaultUserId;
    }

    public void setDefaultUserId(Integer defaultUserId) {
        this.defaultUserId = defaultUserId;
    }
}
