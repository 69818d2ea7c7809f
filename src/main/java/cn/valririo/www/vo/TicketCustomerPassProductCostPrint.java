/*
 * Serializable record of a pass product with its used and available times, set once by the
 * constructor and read through getters.
 */
package cn.valririo.www.vo;

import cn.leapad.valririo.checkout.domain.PassProduct;

import java.io.Serializable;

public class TicketCustomerPassProductCostPrint implements Serializable {
    private int availableTimes;
    private PassProduct passProduct;
    private int useTimes;

    /**
     * Takes useTimes before availableTimes, while the fields are declared the other way round;
     * both are int, so swapping them compiles silently.
     */
    public TicketCustomerPassProductCostPrint(PassProduct passProduct, int useTimes, int availableTimes) {
        this.passProduct = passProduct;
        this.useTimes = useTimes;
        this.availableTimes = availableTimes;
    }

    public int getAvailableTimes() {
        return availableTimes;
    }

    public PassProduct getPassProduct() {
        return passProduct;
    }

    public int getUseTimes() {
        return useTimes;
    }
}
