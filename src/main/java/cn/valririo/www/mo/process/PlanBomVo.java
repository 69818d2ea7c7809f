/*
 * Holds one bill-of-materials line for a plan: name, barcode, unit name, a quantity and a planned
 * quantity.
 */
package cn.valririo.www.mo.process;

import java.io.Serializable;
import java.math.BigDecimal;

public class PlanBomVo implements Serializable {
    private String barcode;
    private String name;
    private BigDecimal planQty;
    private BigDecimal qty;
    private String unitName;

    /**
     * Leaves every field null, for filling through the setters.
     */
    public PlanBomVo() {
    }

    /**
     * The parameter order (name, barcode, unitName, qty, planQty) differs from the field order,
     * and qty and planQty share a type, so passing them swapped still compiles.
     */
    public PlanBomVo(String name, String barcode, String unitName, BigDecimal qty, BigDecimal planQty) {
        this.name = name;
        this.barcode = barcode;
        this.unitName = unitName;
        // Both quantities are stored as given, including null.
        this.qty = qty;
        this.planQty = planQty;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getPlanQty() {
        return planQty;
    }

    public void setPlanQty(BigDecimal planQty) {
        this.planQty = planQty;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
