package cn.valririo.www.mo;

import java.io.Serializable;

public class VallaDorDel implements Serializable {
    private String deleteReceiptUids;
    private boolean isNotKitchenPrint;

    public String getDeleteReceiptUids() {
        return deleteReceiptUids;
    }

    public void setDeleteReceiptUids(String deleteReceiptUids) {
        this.deleteReceiptUids = deleteReceiptUids;
    }

    public boolean getIsNotKitchenPrint() {
        return isNotKitchenPrint;
    }

    public void setIsNotKitchenPrint(boolean isNotKitchenPrint) {
        this.isNotKitchenPrint = isNotKitchenPrint;
    }
}
