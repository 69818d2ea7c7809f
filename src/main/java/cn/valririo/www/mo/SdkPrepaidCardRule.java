/*
 * Serializable bean for one rule: an id, a name, a card amount, a sell price, begin and end times
 * as text and an enable flag, read and written through plain accessors with no checks.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkPrepaidCardRule implements Serializable {
    private long uid;
    private String name;
    /**
     * cardAmount and sellPrice are independent fields; nothing here relates them, so a sell price
     * below or above the card amount is stored as given.
     */
    private BigDecimal cardAmount;
    private BigDecimal sellPrice;
    private String beginDateTime;
    private String endDateTime;
    /**
     * A new instance holds 0 here until setEnable runs.
     */
    private int enable;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getCardAmount() {
        return cardAmount;
    }

    public void setCardAmount(BigDecimal cardAmount) {
        this.cardAmount = cardAmount;
    }

    public String getBeginDateTime() {
        return beginDateTime;
    }

    public void setBeginDateTime(String beginDateTime) {
        this.beginDateTime = beginDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    /** 1 in use, -1 disabled. */
    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public BigDecimal getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(BigDecimal sellPrice) {
        this.sellPrice = sellPrice;
    }
}
