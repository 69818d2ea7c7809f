/*
 * Serializable link row for combination products, holding its own uid, the combination product's
 * uid and the uid of one product inside it. A combination made of three products therefore needs
 * three such rows.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

/** One item of a combination product. */
public class SdkCombProductItem implements Serializable {
    private long uid;
    private long combProductUid;
    private long combItemProductUid;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getCombProductUid() {
        return combProductUid;
    }

    public void setCombProductUid(long combProductUid) {
        this.combProductUid = combProductUid;
    }

    public long getCombItemProductUid() {
        return combItemProductUid;
    }

    public void setCombItemProductUid(long combItemProductUid) {
        this.combItemProductUid = combItemProductUid;
    }
}
