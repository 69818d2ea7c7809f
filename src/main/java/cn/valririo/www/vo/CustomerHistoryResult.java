/*
 * Holds a page of customer history tickets, a page size and a PostBackParameter. No setters exist,
 * so the values arrive only through deserialization or reflection and are read through getters.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class CustomerHistoryResult implements Serializable {
    /**
     * Null when not filled, not an empty list, so check it before iterating.
     */
    private List<CustomerHistoryTicket> customerHistoryTickets;
    private int pageSize;
    private PostBackParameter postBackParameter;

    public List<CustomerHistoryTicket> getCustomerHistoryTickets() {
        return customerHistoryTickets;
    }

    public int getPageSize() {
        return pageSize;
    }

    public PostBackParameter getPostBackParameter() {
        return postBackParameter;
    }

    /**
     * One history ticket: its sn, user id, date-time text and total amount.
     */
    public static class CustomerHistoryTicket implements Serializable {
        private String sn;
        private long userId;
        /**
         * Kept as raw text. No parsing or format check happens here.
         */
        private String datetime;
        private BigDecimal totalAmount;

        public String getSn() {
            return sn;
        }

        public long getUserId() {
            return userId;
        }

        public String getDatetime() {
            return datetime;
        }

        public BigDecimal getTotalAmount() {
            return totalAmount;
        }

    }
}
