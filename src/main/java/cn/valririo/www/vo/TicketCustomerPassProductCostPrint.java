package cn.valririo.www.vo;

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

    public static class PassProduct implements Serializable {

    }
}
