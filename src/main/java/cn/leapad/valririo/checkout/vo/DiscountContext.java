package cn.leapad.valririo.checkout.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Checkout: what a discount calculation ran on: the payments, the customer's point rate and the rounding rule. */
public class DiscountContext implements Serializable {
    private boolean shareRounding;
    private List<Paymethod> paymethods = new ArrayList<>();
    private long customerUid;
    /** Points earned per unit of money paid; zero without a member. */
    private BigDecimal pointRate = BigDecimal.ZERO;
    /** Pay method codes that earn no points (e.g. paying with points or stored value). */
    private Set<Integer> noPointPaymethodCodes = new HashSet<>();

    public boolean isShareRounding() {
        return shareRounding;
    }

    public void setShareRounding(boolean shareRounding) {
        this.shareRounding = shareRounding;
    }

    public List<Paymethod> getPaymethods() {
        return paymethods;
    }

    public void setPaymethods(List<Paymethod> paymethods) {
        this.paymethods = paymethods;
    }

    public long getCustomerUid() {
        return customerUid;
    }

    public void setCustomerUid(long customerUid) {
        this.customerUid = customerUid;
    }

    public BigDecimal getPointRate() {
        return pointRate;
    }

    public void setPointRate(BigDecimal pointRate) {
        this.pointRate = pointRate;
    }

    public Set<Integer> getNoPointPaymethodCodes() {
        return noPointPaymethodCodes;
    }

    public void setNoPointPaymethodCodes(Set<Integer> noPointPaymethodCodes) {
        this.noPointPaymethodCodes = noPointPaymethodCodes;
    }
}
