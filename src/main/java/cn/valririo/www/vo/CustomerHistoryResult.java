package cn.valririo.www.vo;

import java.io.Serializable;

public class CustomerHistoryResult implements Serializable {
    private String customerHistoryTickets;
    private int pageSize;
    private PostBackParameter postBackParameter;

    public String getCustomerHistoryTickets() {
        return customerHistoryTickets;
    }

    public int getPageSize() {
        return pageSize;
    }

    public PostBackParameter getPostBackParameter() {
        return postBackParameter;
    }

    public static class CustomerHistoryTicket implements Serializable {

    }
}
