package cn.valririo.www.mo.process.v1;

import java.io.Serializable;
import java.math.BigDecimal;

public class ErpProductIngredientSummaryPage implements Serializable {
    private BigDecimal shouldQuantity;

    public BigDecimal getShouldQuantity() {
        return shouldQuantity;
    }

    public void setShouldQuantity(BigDecimal shouldQuantity) {
        this.shouldQuantity = shouldQuantity;
    }
}
