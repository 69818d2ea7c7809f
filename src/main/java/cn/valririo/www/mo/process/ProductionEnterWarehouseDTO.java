/*
 * Holds one warehouse entry for a production record. A constructor copies the record's uid and
 * entering user name from a ProcessOrderItemProductionResponseDTO, and the user id is filled in
 * afterwards through its setter. Identity rests on the production uid alone, so hash-based
 * collections keep at most one entry per record.
 */
package cn.valririo.www.mo.process;

import java.io.Serializable;

public class ProductionEnterWarehouseDTO implements Serializable {
    private String enterWarehouseUserName;
    private long itemProductionUid;
    /**
     * Boxed, so it stays null until setEnterWarehouseUserId is called; the copying constructor
     * does not set it.
     */
    private Integer enterWarehouseUserId;

    public ProductionEnterWarehouseDTO() {
    }

    /** The warehouse entry of one production record; it starts with that record's entering user. */
    public ProductionEnterWarehouseDTO(ProcessOrderItemProductionResponseDTO production) {
        this.itemProductionUid = production.getItemProductionUid();
        this.enterWarehouseUserName = production.getEnterWarehouseUserName();
    }

    public String getEnterWarehouseUserName() {
        return enterWarehouseUserName;
    }

    public void setEnterWarehouseUserName(String enterWarehouseUserName) {
        this.enterWarehouseUserName = enterWarehouseUserName;
    }

    public long getItemProductionUid() {
        return itemProductionUid;
    }

    public void setItemProductionUid(long itemProductionUid) {
        this.itemProductionUid = itemProductionUid;
    }

    public Integer getEnterWarehouseUserId() {
        return enterWarehouseUserId;
    }

    public void setEnterWarehouseUserId(Integer enterWarehouseUserId) {
        this.enterWarehouseUserId = enterWarehouseUserId;
    }

    /** Two entries are equal when they are for the same production record. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProductionEnterWarehouseDTO)) {
            return false;
        }
        // Only the uid is compared, so two entries for uid 7 with different user names are equal.
        return itemProductionUid == ((ProductionEnterWarehouseDTO) o).itemProductionUid;
    }

    @Override
    public int hashCode() {
        // Hashes the single field that equals compares, which keeps equals and hashCode
        // consistent.
        return Long.hashCode(itemProductionUid);
    }
}
