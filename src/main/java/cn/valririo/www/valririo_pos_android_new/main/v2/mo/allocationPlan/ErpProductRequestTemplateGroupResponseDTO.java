/*
 * Holds a group's name, its uid and whether it may be deleted, in a serializable bean that only
 * stores and returns them.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.mo.allocationPlan;

import java.io.Serializable;

public class ErpProductRequestTemplateGroupResponseDTO implements Serializable {
    /**
     * A primitive boolean, so it reads false unless set; its getter is getCanDelete, not
     * isCanDelete.
     */
    private boolean canDelete;
    private String name;
    private long uid;

    public boolean getCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
