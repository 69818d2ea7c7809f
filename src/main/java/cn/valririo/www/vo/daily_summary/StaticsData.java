/*
 * One section of a daily summary: a name, an int type, a total amount and count, an isShowSum
 * value and the SubTypeStaticsData rows under it. Every field has a getter and a setter.
 */
package cn.valririo.www.vo.daily_summary;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class StaticsData implements Serializable {
    /**
     * An Integer rather than a boolean, so it can be null when unset. Callers must check for null
     * before unboxing it.
     */
    private Integer isShowSum;
    private String name;
    private List<SubTypeStaticsData> subTypeStatisticData;
    private BigDecimal totalAmount;
    /**
     * Also an Integer that can be null, unlike the primitive type field, which defaults to 0.
     */
    private Integer totalNumber;
    private int type;

    public Integer getIsShowSum() {
        return isShowSum;
    }

    public void setIsShowSum(Integer isShowSum) {
        this.isShowSum = isShowSum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SubTypeStaticsData> getSubTypeStatisticData() {
        return subTypeStatisticData;
    }

    public void setSubTypeStatisticData(List<SubTypeStaticsData> subTypeStatisticData) {
        this.subTypeStatisticData = subTypeStatisticData;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Integer getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(Integer totalNumber) {
        this.totalNumber = totalNumber;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
