package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class TableInputConfigVo implements Serializable {
    private String peopleCnt;
    private BigDecimal seatFee;
    private boolean print;
    private boolean selfOrder;
    private BigDecimal wait;

    public String getPeopleCnt() {
        return peopleCnt;
    }

    public BigDecimal getSeatFee() {
        return seatFee;
    }

    public boolean isPrint() {
        return print;
    }

    public boolean isSelfOrder() {
        return selfOrder;
    }

    public BigDecimal isWait() {
        return wait;
    }

    public static class Builder implements Serializable {

    }
}
