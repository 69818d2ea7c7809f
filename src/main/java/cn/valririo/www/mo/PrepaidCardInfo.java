package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

/** One card of a prepaid-card activation sent to the server: a new uid, the card's uid and the price it sells for. */
public class PrepaidCardInfo implements Serializable {
    private long uid;
    private long prepaidCardUid;
    private BigDecimal sellPrice;

    public PrepaidCardInfo() {
    }

    public PrepaidCardInfo(long uid, long prepaidCardUid, BigDecimal sellPrice) {
        this.uid = uid;
        this.prepaidCardUid = prepaidCardUid;
        this.sellPrice = sellPrice;
    }

    public long getUid() {
        return uid;
    }

    public long getPrepaidCardUid() {
        return prepaidCardUid;
    }

    public BigDecimal getSellPrice() {
        return sellPrice;
    }
}
