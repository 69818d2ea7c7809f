/*
 * Holds one product line of a request as a plain serializable bean. It has barcode, name and unit
 * name as text, plan quantity and quantity as BigDecimal, a manual-add switch, and user, product
 * and product unit ids. Every member is a getter or setter over a private field with no checks or
 * conversion, so a value is read back exactly as it was set.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class ProductRequestItem implements Serializable {
    /**
     * Read and written through getIsManualAdd and setIsManualAdd, so under JavaBeans naming the
     * property is isManualAdd rather than manualAdd.
     */
    private boolean isManualAdd;
    private BigDecimal planQuantity;
    private String productBarcode;
    private String productName;
    private String productUnitName;
    private BigDecimal quantity;
    /**
     * The three ids are primitive longs, so an unset one reads 0, never null, while the BigDecimal
     * and String fields read null until set.
     */
    private long userId;
    private long productUid;
    private long productUnitUid;

    public boolean getIsManualAdd() {
        return isManualAdd;
    }

    public void setIsManualAdd(boolean isManualAdd) {
        this.isManualAdd = isManualAdd;
    }

    public BigDecimal getPlanQuantity() {
        return planQuantity;
    }

    public void setPlanQuantity(BigDecimal planQuantity) {
        this.planQuantity = planQuantity;
    }

    public String getProductBarcode() {
        return productBarcode;
    }

    public void setProductBarcode(String productBarcode) {
        this.productBarcode = productBarcode;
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

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public long getProductUnitUid() {
        return productUnitUid;
    }

    public void setProductUnitUid(long productUnitUid) {
        this.productUnitUid = productUnitUid;
    }
}
