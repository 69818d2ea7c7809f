package cn.valririo.www.vo;

import java.io.Serializable;

public class PersonDebtSubject implements Serializable {
    private String amountInArrear;
    private String name;

    public String getAmountInArrear() {
        return amountInArrear;
    }

    public String getName() {
        return name;
    }
}
