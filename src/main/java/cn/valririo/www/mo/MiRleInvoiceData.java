/*
 * Serializable invoice record tied to one ticket by ticketUid. The seven-argument constructor
 * fills the uid, ticket uid, invoice number, period, info, time and send state. Creation and
 * update times, buyer, message, the two raw responses and the reverse-invoice info stay null until
 * their setters are called. The uid has a getter but no setter, so it keeps the value it gets at
 * construction.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class MiRleInvoiceData implements Serializable {
    /**
     * Set only by the seven-argument constructor or by Java deserialization; an object from the
     * no-argument constructor keeps uid 0.
     */
    private long uid;
    private String createdDatetime;
    private String invoiceBuyer;
    private String invoiceDatetime;
    private String invoiceInfo;
    private String invoiceNo;
    private String invoicePeriod;
    private String message;
    /**
     * Raw response text stored as given; nothing here parses it.
     */
    private String responseJson1;
    private String responseJson2;
    /**
     * Separate from invoiceInfo: the constructor fills invoiceInfo, while this field is set only
     * through its setter.
     */
    private String reverseInvoiceInfo;
    /**
     * Reads 0 after the no-argument constructor; neither the setter nor the constructor checks the
     * value.
     */
    private int sentState;
    private long ticketUid;
    private String updatedDatetime;

    /**
     * Leaves the ids and sentState at 0 and every string null, and no method of this class can set
     * uid afterwards.
     */
    public MiRleInvoiceData() {
    }

    /** An invoice record of the ticket to be sent in the given state (1 invoice, 4 void). */
    public MiRleInvoiceData(long uid, long ticketUid, String invoiceNo, String invoicePeriod, String invoiceInfo,
                            String invoiceDatetime, int sentState) {
        this.uid = uid;
        this.ticketUid = ticketUid;
        this.invoiceNo = invoiceNo;
        this.invoicePeriod = invoicePeriod;
        this.invoiceInfo = invoiceInfo;
        this.invoiceDatetime = invoiceDatetime;
        this.sentState = sentState;
    }

    public long getUid() {
        return uid;
    }

    public String getCreatedDatetime() {
        return createdDatetime;
    }

    public void setCreatedDatetime(String createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public String getInvoiceBuyer() {
        return invoiceBuyer;
    }

    public void setInvoiceBuyer(String invoiceBuyer) {
        this.invoiceBuyer = invoiceBuyer;
    }

    public String getInvoiceDatetime() {
        return invoiceDatetime;
    }

    public void setInvoiceDatetime(String invoiceDatetime) {
        this.invoiceDatetime = invoiceDatetime;
    }

    public String getInvoiceInfo() {
        return invoiceInfo;
    }

    public void setInvoiceInfo(String invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getInvoicePeriod() {
        return invoicePeriod;
    }

    public void setInvoicePeriod(String invoicePeriod) {
        this.invoicePeriod = invoicePeriod;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResponseJson1() {
        return responseJson1;
    }

    public void setResponseJson1(String responseJson1) {
        this.responseJson1 = responseJson1;
    }

    public String getResponseJson2() {
        return responseJson2;
    }

    public void setResponseJson2(String responseJson2) {
        this.responseJson2 = responseJson2;
    }

    public String getReverseInvoiceInfo() {
        return reverseInvoiceInfo;
    }

    public void setReverseInvoiceInfo(String reverseInvoiceInfo) {
        this.reverseInvoiceInfo = reverseInvoiceInfo;
    }

    public int getSentState() {
        return sentState;
    }

    /**
     * Changes the state after construction, for example from 1 to 4, without checking the value.
     */
    public void setSentState(int sentState) {
        this.sentState = sentState;
    }

    public long getTicketUid() {
        return ticketUid;
    }

    public void setTicketUid(long ticketUid) {
        this.ticketUid = ticketUid;
    }

    public String getUpdatedDatetime() {
        return updatedDatetime;
    }

    public void setUpdatedDatetime(String updatedDatetime) {
        this.updatedDatetime = updatedDatetime;
    }
}
