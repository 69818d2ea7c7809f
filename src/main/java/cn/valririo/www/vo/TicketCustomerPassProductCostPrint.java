package cn.valririo.www.vo;

import cn.leapad.valririo.checkout.domain.PassProduct;

import java.io.Serializable;

public class TicketCustomerPassProductCostPrint implements Serializable {
    private String availableTimes;
    private PassProduct passProduct;
    private String useTimes;

    public String getAvailableTimes() {
        return availableTimes;
    }

    public PassProduct getPassProduct() {
        return passProduct;
    }

    public String getUseTimes() {
        return useTimes;
    }
}
