/*
 * Holds the header of a transfer order as a serializable bean. It has an id, a bill number,
 * creation and confirmation times as text, a general status number, the out department's user
 * name, and two BigDecimal counts, allocatedKindQuantity and productKindQuantity. Each accessor
 * only stores or returns its field.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.mo.receiveAllocationPlan;

import java.io.Serializable;
import java.math.BigDecimal;

public class TransferOrderDTO implements Serializable {
    private BigDecimal allocatedKindQuantity;
    /**
     * The field is billNO, so its accessors are getBillNO and setBillNO, and the JavaBeans
     * property name is billNO.
     */
    private String billNO;
    /**
     * Both times are plain strings; either may be null, as nothing here sets a default.
     */
    private String confirmedTime;
    private String createdDateTime;
    /**
     * An int status with no constants or checks here; unset, it reads 0.
     */
    private int generalStatus;
    private long id;
    private String outDepartmentUserName;
    private BigDecimal productKindQuantity;

    public BigDecimal getAllocatedKindQuantity() {
        return allocatedKindQuantity;
    }

    public void setAllocatedKindQuantity(BigDecimal allocatedKindQuantity) {
        this.allocatedKindQuantity = allocatedKindQuantity;
    }

    public String getBillNO() {
        return billNO;
    }

    public void setBillNO(String billNO) {
        this.billNO = billNO;
    }

    public String getConfirmedTime() {
        return confirmedTime;
    }

    public void setConfirmedTime(String confirmedTime) {
        this.confirmedTime = confirmedTime;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public int getGeneralStatus() {
        return generalStatus;
    }

    public void setGeneralStatus(int generalStatus) {
        this.generalStatus = generalStatus;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOutDepartmentUserName() {
        return outDepartmentUserName;
    }

    public void setOutDepartmentUserName(String outDepartmentUserName) {
        this.outDepartmentUserName = outDepartmentUserName;
    }

    public BigDecimal getProductKindQuantity() {
        return productKindQuantity;
    }

    public void setProductKindQuantity(BigDecimal productKindQuantity) {
        this.productKindQuantity = productKindQuantity;
    }
}
