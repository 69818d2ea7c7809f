/*
 * Serializable holder pairing an SdkCustomer with a ticket's sn; neither has a setter, so the
 * two-argument constructor fixes both.
 */
package cn.valririo.www.mo;

import cn.valririo.www.vo.SdkCustomer;

import java.io.Serializable;

/** The member a ticket was sold to, kept under the ticket's sn. */
public class TicketCustomer implements Serializable {
    /**
     * Neither constructor sets this, so it stays 0 until setId is called.
     */
    private long id;
    private SdkCustomer sdkCustomer;
    private String sn;

    public TicketCustomer() {
    }

    public TicketCustomer(SdkCustomer sdkCustomer, String sn) {
        this.sdkCustomer = sdkCustomer;
        this.sn = sn;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public SdkCustomer getSdkCustomer() {
        return sdkCustomer;
    }

    public String getSn() {
        return sn;
    }
}
