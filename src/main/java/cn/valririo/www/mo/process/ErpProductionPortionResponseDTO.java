/*
 * Holds three BigDecimal figures for one production portion: the portion itself, an advised
 * quantity and a material feeding quantity. ProcessOrderMaterialDTO keeps a list of these, and all
 * three read null until set.
 */
package cn.valririo.www.mo.process;

import java.io.Serializable;
import java.math.BigDecimal;

public class ErpProductionPortionResponseDTO implements Serializable {
    /**
     * Nothing derives one figure from another here; each is whatever the sender supplied.
     */
    private BigDecimal productionPortion;
    private BigDecimal adviceQuantity;
    private BigDecimal materialFeedingQuantity;

    public BigDecimal getProductionPortion() {
        return productionPortion;
    }

    public void setProductionPortion(BigDecimal productionPortion) {
        this.productionPortion = productionPortion;
    }

    public BigDecimal getAdviceQuantity() {
        return adviceQuantity;
    }

    public void setAdviceQuantity(BigDecimal adviceQuantity) {
        this.adviceQuantity = adviceQuantity;
    }

    public BigDecimal getMaterialFeedingQuantity() {
        return materialFeedingQuantity;
    }

    public void setMaterialFeedingQuantity(BigDecimal materialFeedingQuantity) {
        this.materialFeedingQuantity = materialFeedingQuantity;
    }
}
