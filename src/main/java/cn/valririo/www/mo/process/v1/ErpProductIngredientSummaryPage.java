/*
 * Holds one summed ingredient row, as listed by ErpProductionPlanMaterialDetailResult: a
 * BigDecimal quantity plus the product, barcode, unit and category it belongs to.
 */
package cn.valririo.www.mo.process.v1;

import java.io.Serializable;
import java.math.BigDecimal;

public class ErpProductIngredientSummaryPage implements Serializable {
    /**
     * BigDecimal keeps the quantity exact for decimal amounts, but it starts as null, so callers
     * doing arithmetic on getShouldQuantity need a null check first.
     */
    private BigDecimal shouldQuantity;
    /**
     * productUid and productUnitUid are primitive longs that read 0 when never set, which cannot
     * be told apart from a real 0.
     */
    private long productUid;
    private String productName;
    private String barcode;
    private long productUnitUid;
    private String productUnitName;
    private String productCategoryName;

    public BigDecimal getShouldQuantity() {
        return shouldQuantity;
    }

    public void setShouldQuantity(BigDecimal shouldQuantity) {
        this.shouldQuantity = shouldQuantity;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public long getProductUnitUid() {
        return productUnitUid;
    }

    public void setProductUnitUid(long productUnitUid) {
        this.productUnitUid = productUnitUid;
    }

    public String getProductUnitName() {
        return productUnitName;
    }

    public void setProductUnitName(String productUnitName) {
        this.productUnitName = productUnitName;
    }

    public String getProductCategoryName() {
        return productCategoryName;
    }

    public void setProductCategoryName(String productCategoryName) {
        this.productCategoryName = productCategoryName;
    }
}
