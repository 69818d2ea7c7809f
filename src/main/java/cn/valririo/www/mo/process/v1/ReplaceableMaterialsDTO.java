/*
 * Describes one candidate material product with uid, barcode, category, name, default unit and
 * batch flag. Its fields line up with the target fields of EditProcessMaterialItemRequest, so a
 * chosen entry can fill them.
 */
package cn.valririo.www.mo.process.v1;

import java.io.Serializable;

public class ReplaceableMaterialsDTO implements Serializable {
    private boolean enableBatch;
    /**
     * Barcode and category are named productBarcode and productCategory here, while Product uses
     * barcode and categoryName, so mapping between the two classes must be done field by field.
     */
    private String productBarcode;
    private String productCategory;
    private String productName;
    /**
     * productUid and productUnitUid are primitive longs; copying them into the boxed Long fields
     * of EditProcessMaterialItemRequest autoboxes, so the copy never yields null but may carry 0
     * for an unset value.
     */
    private long productUid;
    private String productUnitName;
    private long productUnitUid;

    public boolean getEnableBatch() {
        return enableBatch;
    }

    public void setEnableBatch(boolean enableBatch) {
        this.enableBatch = enableBatch;
    }

    public String getProductBarcode() {
        return productBarcode;
    }

    public void setProductBarcode(String productBarcode) {
        this.productBarcode = productBarcode;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public String getProductUnitName() {
        return productUnitName;
    }

    public void setProductUnitName(String productUnitName) {
        this.productUnitName = productUnitName;
    }

    public long getProductUnitUid() {
        return productUnitUid;
    }

    public void setProductUnitUid(long productUnitUid) {
        this.productUnitUid = productUnitUid;
    }
}
