/*
 * Serializable table input settings (people count, seat fee, and print, self-order and wait
 * flags), read through getters and built through the nested Builder.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class TableInputConfigVo implements Serializable {
    private int peopleCnt;
    private BigDecimal seatFee;
    private boolean print;
    private boolean selfOrder;
    private boolean wait;

    public int getPeopleCnt() {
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

    public boolean isWait() {
        return wait;
    }

    public static class Builder implements Serializable {
        /**
         * Each builder holds one instance and build returns that same object, so setting a value
         * after build, or building twice, changes what was already returned. Only peopleCnt and
         * print can be set; the other fields keep their defaults.
         */
        private final TableInputConfigVo config = new TableInputConfigVo();

        public Builder peopleCnt(int peopleCnt) {
            config.peopleCnt = peopleCnt;
            return this;
        }

        public Builder print(boolean print) {
            config.print = print;
            return this;
        }

        public TableInputConfigVo build() {
            return config;
        }
    }
}
