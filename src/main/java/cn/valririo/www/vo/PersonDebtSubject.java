package cn.valririo.www.vo;

import java.math.BigDecimal;
import java.io.Serializable;

public class PersonDebtSubject implements Serializable {
    private BigDecimal amountInArrear;
    private String name;

    public BigDecimal getAmountInArrear() {
        return amountInArrear;
    }

    public String getName() {
        return name;
    }
}
