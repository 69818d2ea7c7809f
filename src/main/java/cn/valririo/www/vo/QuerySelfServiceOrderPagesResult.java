package cn.valririo.www.vo;

import java.io.Serializable;

public class QuerySelfServiceOrderPagesResult implements Serializable {
    public static class SelfServiceOrder implements Serializable {

    }

    public static class SelfServiceOrderItem implements Serializable {

    }
}
