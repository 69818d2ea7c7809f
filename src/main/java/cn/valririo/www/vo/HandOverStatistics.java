package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One printed row of a handover template section: the row's name, its amount and its count. A null
 * amount or count leaves that placeholder empty; amountNullShowType 1 prints "-" for a null amount.
 */
public class HandOverStatistics implements Serializable {
    private String itemName;
    private BigDecimal amount;
    private Integer count;
    private int amountNullShowType;

    public HandOverStatistics() {
    }

    public HandOverStatistics(String itemName, BigDecimal amount, Integer count) {
        this(itemName, amount, count, 0);
    }

    public HandOverStatistics(String itemName, BigDecimal amount, Integer count, int amountNullShowType) {
        this.itemName = itemName;
        this.amount = amount;
        this.count = count;
        this.amountNullShowType = amountNullShowType;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public int getAmountNullShowType() {
        return amountNullShowType;
    }

    public void setAmountNullShowType(int amountNullShowType) {
        this.amountNullShowType = amountNullShowType;
    }
}
