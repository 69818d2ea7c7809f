/*
 * Holds a short cycle-product flag and the next consumption time as a String; both are only ever
 * set, and the time format is not checked.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class SdkTicketCycleProduct implements Serializable {
    private short isCycleProduct;
    private String nextConsumptionTime;

    public void setIsCycleProduct(short isCycleProduct) {
        this.isCycleProduct = isCycleProduct;
    }

    public void setNextConsumptionTime(String nextConsumptionTime) {
        this.nextConsumptionTime = nextConsumptionTime;
    }
}
