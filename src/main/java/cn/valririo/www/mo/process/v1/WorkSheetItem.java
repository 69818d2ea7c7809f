/*
 * A serializable holder for one material line of a work sheet: a document id, a material item id,
 * name and unit id, a uid, and a list of ReplaceableMaterialsDTO entries. Each getter returns its
 * field as stored and each setter overwrites it with no checks, so the ids read as 0 and the name
 * and list read as null until they are set.
 */
package cn.valririo.www.mo.process.v1;

import java.io.Serializable;
import java.util.List;

public class WorkSheetItem implements Serializable {
    private long docId;
    private long materialItemId;
    private String materialItemName;
    private long materialUnitId;
    /**
     * The setter keeps the list reference it is given and the getter returns that same reference,
     * so a change made through either one is seen by this item.
     */
    private List<ReplaceableMaterialsDTO> replaceableMaterialsList;
    private long uid;

    public long getDocId() {
        return docId;
    }

    public void setDocId(long docId) {
        this.docId = docId;
    }

    public long getMaterialItemId() {
        return materialItemId;
    }

    public void setMaterialItemId(long materialItemId) {
        this.materialItemId = materialItemId;
    }

    public String getMaterialItemName() {
        return materialItemName;
    }

    public void setMaterialItemName(String materialItemName) {
        this.materialItemName = materialItemName;
    }

    public long getMaterialUnitId() {
        return materialUnitId;
    }

    public void setMaterialUnitId(long materialUnitId) {
        this.materialUnitId = materialUnitId;
    }

    public List<ReplaceableMaterialsDTO> getReplaceableMaterialsList() {
        return replaceableMaterialsList;
    }

    public void setReplaceableMaterialsList(List<ReplaceableMaterialsDTO> replaceableMaterialsList) {
        this.replaceableMaterialsList = replaceableMaterialsList;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
