/*
 * Describes one material line of a rough BOM, pairing a product's barcode, name and unit name with
 * a decimal quantity and a material type code.
 */
package cn.valririo.www.mo.process;

import java.io.Serializable;
import java.math.BigDecimal;

public class RoughBomConsumeMaterialDTO implements Serializable {
    private String barcode;
    private String productName;
    private String productUnitName;
    /**
     * Kept as BigDecimal so fractional amounts keep exact decimal digits; it is null until set.
     */
    private BigDecimal quantity;
    /** 0: the main material of the BOM. */
    private int materialType;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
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

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    /**
     * An object never given a type reads 0 here, the int default, which the field's comment
     * assigns to the main material.
     */
    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }
}
