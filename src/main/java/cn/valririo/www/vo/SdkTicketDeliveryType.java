/*
 * Immutable id-and-name pair: the two-argument constructor sets both values, and the no-arg
 * constructor leaves id at 0 and name null.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class SdkTicketDeliveryType implements Serializable {
    private long id;
    private String name;

    public SdkTicketDeliveryType() {
    }

    public SdkTicketDeliveryType(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
