/*
 * A scale reading for the customer display, fixed at construction: product name, exact BigDecimal
 * weight and tare, and an int status. It has no getters.
 */
package cn.valririo.www.otto.data;

import java.math.BigDecimal;

/** Customer-display data: a scale reading. */
public class WeightData {
    private String productName;
    private BigDecimal weight;
    private BigDecimal tare;
    private int status;

    public WeightData(String productName, BigDecimal weight, BigDecimal tare, int status) {
        this.productName = productName;
        this.weight = weight;
        this.tare = tare;
        this.status = status;
    }
}
