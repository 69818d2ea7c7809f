/*
 * A write-only holder of a quantity in an auxiliary product unit and that unit's uid. Both are
 * objects, so an unset one stays null rather than 0.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class AuxiliaryUnitQuantity implements Serializable {
    private BigDecimal auxiliaryQuantity;
    private Long auxiliaryProductUnitUid;

    public void setAuxiliaryQuantity(BigDecimal auxiliaryQuantity) {
        this.auxiliaryQuantity = auxiliaryQuantity;
    }

    public void setAuxiliaryProductUnitUid(Long auxiliaryProductUnitUid) {
        this.auxiliaryProductUnitUid = auxiliaryProductUnitUid;
    }
}
