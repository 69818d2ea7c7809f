/*
 * Describes the table a ticket sits on: the table's uid and its area's uid, card number, name and
 * number, opening and finished times as strings, a table count, and the uid of the cashier who
 * opened it. The details field holds further entries of the same type, so one record can nest
 * several tables of the same shape.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.util.List;

public class TicketOnTable implements Serializable {
    /**
     * A list of the same type, null until setDetails is called, so readers must check it before
     * iterating.
     */
    private List<TicketOnTable> details;
    private Long tableAreaUid;
    private String tableCardNo;
    private String tableName;
    private Long tableUid;
    private String finishedTime;
    private String openingTime;
    /**
     * A boxed Integer, so an unset count stays null, whereas openTableCashierUid below is a
     * primitive long that defaults to 0.
     */
    private Integer tableQuantity;
    private long openTableCashierUid;
    private String tableNumber;

    public List<TicketOnTable> getDetails() {
        return details;
    }

    public void setDetails(List<TicketOnTable> details) {
        this.details = details;
    }

    public Long getTableAreaUid() {
        return tableAreaUid;
    }

    public void setTableAreaUid(Long tableAreaUid) {
        this.tableAreaUid = tableAreaUid;
    }

    public String getTableCardNo() {
        return tableCardNo;
    }

    public void setTableCardNo(String tableCardNo) {
        this.tableCardNo = tableCardNo;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public Long getTableUid() {
        return tableUid;
    }

    public void setTableUid(Long tableUid) {
        this.tableUid = tableUid;
    }

    /**
     * The times, table quantity, cashier uid and table number have setters but no getters in this
     * class.
     */
    public void setFinishedTime(String finishedTime) {
        this.finishedTime = finishedTime;
    }

    public void setOpeningTime(String openingTime) {
        this.openingTime = openingTime;
    }

    public void setTableQuantity(Integer tableQuantity) {
        this.tableQuantity = tableQuantity;
    }

    public void setOpenTableCashierUid(long openTableCashierUid) {
        this.openTableCashierUid = openTableCashierUid;
    }

    public void setTableNumber(String tableNumber) {
        this.tableNumber = tableNumber;
    }
}
