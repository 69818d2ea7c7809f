/*
 * Plain serializable value with a no-argument constructor, a full constructor, and getters and
 * setters that store values as given.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

/** One material of a product's recipe, as shown on the kitchen display: its name, quantity and unit. */
public class MaterialRecipe implements Serializable {
    private String name;
    private BigDecimal quantity;
    private String unitName;

    /**
     * Leaves all three fields null.
     */
    public MaterialRecipe() {
    }

    /**
     * Stores the arguments without checks. BigDecimal is immutable, so sharing the caller's
     * quantity cannot alter it afterwards.
     */
    public MaterialRecipe(String name, BigDecimal quantity, String unitName) {
        this.name = name;
        this.quantity = quantity;
        this.unitName = unitName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
