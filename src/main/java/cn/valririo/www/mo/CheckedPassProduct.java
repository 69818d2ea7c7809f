/*
 * Pairs a pass product with the result of checking it: whether it can be used, when counting
 * starts and how many uses have been made since then.
 */
package cn.valririo.www.mo;

import cn.leapad.valririo.checkout.domain.PassProduct;

import java.io.Serializable;

public class CheckedPassProduct implements Serializable {
    /**
     * Kept as an int, not a boolean, and stored exactly as given.
     */
    private int canUse;
    private String countStartTime;
    private PassProduct passProduct;
    /**
     * Held as text like countStartTime; nothing here parses or checks it.
     */
    private String useTimesFromCountStartTime;

    public int getCanUse() {
        return canUse;
    }

    public void setCanUse(int canUse) {
        this.canUse = canUse;
    }

    public String getCountStartTime() {
        return countStartTime;
    }

    public void setCountStartTime(String countStartTime) {
        this.countStartTime = countStartTime;
    }

    public PassProduct getPassProduct() {
        return passProduct;
    }

    public void setPassProduct(PassProduct passProduct) {
        this.passProduct = passProduct;
    }

    public String getUseTimesFromCountStartTime() {
        return useTimesFromCountStartTime;
    }

    public void setUseTimesFromCountStartTime(String useTimesFromCountStartTime) {
        this.useTimesFromCountStartTime = useTimesFromCountStartTime;
    }
}
