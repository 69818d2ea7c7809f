/*
 * One row inside a StaticsData section: a name, an amount, a count under numbers, an int type and
 * a sumRow flag. Every field except type has a setter; type is read-only.
 */
package cn.valririo.www.vo.daily_summary;

import java.io.Serializable;
import java.math.BigDecimal;

public class SubTypeStaticsData implements Serializable {
    private BigDecimal amount;
    private String name;
    /**
     * An Integer, so it may be null, and unboxing a null here throws NullPointerException.
     */
    private Integer numbers;
    private int type;
    private boolean sumRow;

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getNumbers() {
        return numbers;
    }

    public void setNumbers(Integer numbers) {
        this.numbers = numbers;
    }

    public int getType() {
        return type;
    }

    public boolean isSumRow() {
        return sumRow;
    }

    public void setSumRow(boolean sumRow) {
        this.sumRow = sumRow;
    }
}
