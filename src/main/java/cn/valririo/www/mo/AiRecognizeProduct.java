/*
 * Record of one recognized product whose full constructor fills every field, with only getters
 * after that, so its values are fixed once built; the one exception is imageUrls, which is held
 * and returned as the caller's own list, so changes to that list show through. The no-arg
 * constructor leaves every String and the list null and unStandard false, and no setter exists to
 * change them later.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.util.List;

/** One product of an AI recognition result, with its unit, quantities and pictures. */
public class AiRecognizeProduct implements Serializable {
    private String productUid;
    private String barcode;
    private String name;
    private String categoryUid;
    private String categoryName;
    private String productUnitUid;
    private String productUnitName;
    /**
     * qty and baseUnitQty are strings, so no number format or range is checked here; a caller
     * doing arithmetic must parse them first.
     */
    private String qty;
    private String baseUnitQty;
    private String baseUnitName;
    private boolean unStandard;
    private List<String> imageUrls;

    public AiRecognizeProduct() {
    }

    /**
     * Arguments come in field order and are stored as given, nulls included, and the list is not
     * copied.
     */
    public AiRecognizeProduct(String productUid, String barcode, String name, String categoryUid, String categoryName,
                              String productUnitUid, String productUnitName, String qty, String baseUnitQty,
                              String baseUnitName, boolean unStandard, List<String> imageUrls) {
        this.productUid = productUid;
        this.barcode = barcode;
        this.name = name;
        this.categoryUid = categoryUid;
        this.categoryName = categoryName;
        this.productUnitUid = productUnitUid;
        this.productUnitName = productUnitName;
        this.qty = qty;
        this.baseUnitQty = baseUnitQty;
        this.baseUnitName = baseUnitName;
        this.unStandard = unStandard;
        this.imageUrls = imageUrls;
    }

    public String getProductUid() {
        return productUid;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getName() {
        return name;
    }

    public String getCategoryUid() {
        return categoryUid;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getProductUnitUid() {
        return productUnitUid;
    }

    public String getProductUnitName() {
        return productUnitName;
    }

    public String getQty() {
        return qty;
    }

    public String getBaseUnitQty() {
        return baseUnitQty;
    }

    public String getBaseUnitName() {
        return baseUnitName;
    }

    public boolean isUnStandard() {
        return unStandard;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }
}
