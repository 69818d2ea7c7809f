package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkPrepaidCardRule implements Serializable {
    private BigDecimal sellPrice;

    public BigDecimal getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(BigDecimal sellPrice) {
        this.sellPrice = sellPrice;
    }
}
