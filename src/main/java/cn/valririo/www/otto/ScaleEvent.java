/*
 * One scale reading: weight and tare as exact BigDecimal values, plus int codes for type and
 * status, each with a getter and setter.
 */
package cn.valririo.www.otto;

import java.math.BigDecimal;

/** Bus event: a scale reading. */
public class ScaleEvent {
    private int type;
    /**
     * Null until setWeight is called, and tare likewise, so a subscriber doing arithmetic on them
     * needs a null check first.
     */
    private BigDecimal weight;
    private BigDecimal tare;
    private int status;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BigDecimal getWeight() {
        return weight;
    }

    public void setWeight(BigDecimal weight) {
        this.weight = weight;
    }

    public BigDecimal getTare() {
        return tare;
    }

    public void setTare(BigDecimal tare) {
        this.tare = tare;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
