package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class PrepaidCardCost implements Serializable {
    private BigDecimal amount;
    private String sn;

    public BigDecimal getAmount() {
        return amount;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
