/*
 * Carries the uids of receipts to delete together with an isNotKitchenPrint flag. The flag is a
 * primitive that defaults to false, and the list stays null until the setter stores the caller's
 * list.
 */
package cn.valririo.www.mo;

import java.util.List;
import java.io.Serializable;

public class VallaDorDel implements Serializable {
    private List<Long> deleteReceiptUids;
    private boolean isNotKitchenPrint;

    public List<Long> getDeleteReceiptUids() {
        return deleteReceiptUids;
    }

    public void setDeleteReceiptUids(List<Long> deleteReceiptUids) {
        this.deleteReceiptUids = deleteReceiptUids;
    }

    public boolean getIsNotKitchenPrint() {
        return isNotKitchenPrint;
    }

    public void setIsNotKitchenPrint(boolean isNotKitchenPrint) {
        this.isNotKitchenPrint = isNotKitchenPrint;
    }
}
