/*
 * Holds a scene marketing rule's uid, userId and name as plain properties with no logic. Both long
 * ids read 0 until set, and name reads null.
 */
package cn.leapad.valririo.checkout.domain;

import java.io.Serializable;

/** Checkout: a scene marketing rule that basket items can match. */
public class SceneMarketingRule implements Serializable {
    private long uid;
    private long userId;
    private String name;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
