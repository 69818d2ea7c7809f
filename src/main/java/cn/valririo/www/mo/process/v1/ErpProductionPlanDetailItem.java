/*
 * One line of an ErpProductionPlanDetail: a product described by barcode, name, category and unit
 * name, with two BigDecimal quantities.
 */
package cn.valririo.www.mo.process.v1;

import java.io.Serializable;
import java.math.BigDecimal;

public class ErpProductionPlanDetailItem implements Serializable {
    private String barcode;
    /**
     * planQuantity and productBaseQuantity are separate fields that this class never relates or
     * converts; both start null, so totals over items must guard against null values.
     */
    private BigDecimal planQuantity;
    private BigDecimal productBaseQuantity;
    private String productCategoryName;
    private String productName;
    /**
     * The unit is held only as display text with no unit uid, so an item cannot be matched to a
     * ProductUnitExchangeDTO by uid from this class alone.
     */
    private String productUnitName;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public BigDecimal getPlanQuantity() {
        return planQuantity;
    }

    public void setPlanQuantity(BigDecimal planQuantity) {
        this.planQuantity = planQuantity;
    }

    public BigDecimal getProductBaseQuantity() {
        return productBaseQuantity;
    }

    public void setProductBaseQuantity(BigDecimal productBaseQuantity) {
        this.productBaseQuantity = productBaseQuantity;
    }

    public String getProductCategoryName() {
        return productCategoryName;
    }

    public void setProductCategoryName(String productCategoryName) {
        this.productCategoryName = productCategoryName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductUnitName() {
        return productUnitName;
    }

    public void setProductUnitName(String productUnitName) {
        this.productUnitName = productUnitName;
    }
}
