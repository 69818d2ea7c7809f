/*
 * Mutable Serializable bean that groups one operation's added items, cancelled item uids, item
 * list, remark, type, cashier uid, update time, upload count and vallaDorUid, each with a plain
 * getter and setter. The setters store the collection references they are given, so changes the
 * caller makes afterwards show through the getters.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

public class OperateDtoRecord implements Serializable {
    private List<VallaDorItemRecord> addItems;
    /**
     * Declared as a raw Set, so reads return Object and callers cast each element to its actual
     * type.
     */
    private Set cancelItemUidSet;
    /**
     * Also raw, unlike addItems, which is typed as VallaDorItemRecord; nothing here checks what
     * the list holds.
     */
    private List items;
    private String operateRemark;
    private int type;
    private long updateCashierUid;
    private String updateDateTime;
    /**
     * uploadCount is a plain int that starts at 0; this class never increments it itself.
     */
    private int uploadCount;
    private long vallaDorUid;

    public List<VallaDorItemRecord> getAddItems() {
        return addItems;
    }

    public void setAddItems(List<VallaDorItemRecord> addItems) {
        this.addItems = addItems;
    }

    public Set getCancelItemUidSet() {
        return cancelItemUidSet;
    }

    public void setCancelItemUidSet(Set cancelItemUidSet) {
        this.cancelItemUidSet = cancelItemUidSet;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public String getOperateRemark() {
        return operateRemark;
    }

    public void setOperateRemark(String operateRemark) {
        this.operateRemark = operateRemark;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUpdateCashierUid() {
        return updateCashierUid;
    }

    public void setUpdateCashierUid(long updateCashierUid) {
        this.updateCashierUid = updateCashierUid;
    }

    public String getUpdateDateTime() {
        return updateDateTime;
    }

    public void setUpdateDateTime(String updateDateTime) {
        this.updateDateTime = updateDateTime;
    }

    public int getUploadCount() {
        return uploadCount;
    }

    public void setUploadCount(int uploadCount) {
        this.uploadCount = uploadCount;
    }

    public long getVallaDorUid() {
        return vallaDorUid;
    }

    public void setVallaDorUid(long vallaDorUid) {
        this.vallaDorUid = vallaDorUid;
    }
}
