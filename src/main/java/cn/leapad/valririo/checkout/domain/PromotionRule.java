/*
 * Carries a promotion rule's uid and name. The no-argument constructor leaves uid 0 and name null,
 * while the two-argument constructor sets both at once.
 */
package cn.leapad.valririo.checkout.domain;

import java.io.Serializable;

/** Checkout: a promotion rule as the discount engine uses it. */
public class PromotionRule implements Serializable {
    private long uid;
    private String name;

    public PromotionRule() {
    }

    public PromotionRule(long uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
