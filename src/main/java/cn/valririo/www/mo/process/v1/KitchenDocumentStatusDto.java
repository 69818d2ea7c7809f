/*
 * Bundles the status of one kitchen document: account and customer number, bill type and order
 * number, print settings, remarks, a reservation time string, a status code and a list of product
 * uids to hide.
 */
package cn.valririo.www.mo.process.v1;

import java.io.Serializable;
import java.util.List;

public class KitchenDocumentStatusDto implements Serializable {
    private String account;
    private int billType;
    private String customerNumber;
    /**
     * The list holds Long values, so a contains check must pass a long or Long; an int argument
     * boxes to Integer and never equals any element.
     */
    private List<Long> hideProductUidList;
    /**
     * needPrint is read through isNeedPrint and is false until set.
     */
    private boolean needPrint;
    private String orderNo;
    /**
     * receiptPrintCount is an int held as given; nothing here ties it to needPrint, so a caller
     * may see a nonzero count while needPrint is false.
     */
    private int receiptPrintCount;
    private String remarks;
    private String reservationTime;
    /**
     * status and billType are raw ints with no named values in this class and read 0 until set.
     */
    private int status;
    private long uid;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getBillType() {
        return billType;
    }

    public void setBillType(int billType) {
        this.billType = billType;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public List<Long> getHideProductUidList() {
        return hideProductUidList;
    }

    public void setHideProductUidList(List<Long> hideProductUidList) {
        this.hideProductUidList = hideProductUidList;
    }

    public boolean isNeedPrint() {
        return needPrint;
    }

    public void setNeedPrint(boolean needPrint) {
        this.needPrint = needPrint;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getReceiptPrintCount() {
        return receiptPrintCount;
    }

    public void setReceiptPrintCount(int receiptPrintCount) {
        this.receiptPrintCount = receiptPrintCount;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getReservationTime() {
        return reservationTime;
    }

    public void setReservationTime(String reservationTime) {
        this.reservationTime = reservationTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
