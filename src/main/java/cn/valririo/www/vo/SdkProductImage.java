/*
 * An image of a product, with path, barcode, cover flag and product uid, plus an optional link to
 * the product object.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class SdkProductImage implements Serializable {
    private long productUid;
    private String barcode;
    private int isCover;
    private String path;
    /**
     * Transient, so Java serialization skips it. A deserialized image has it as null until
     * setSdkProduct runs, while productUid survives.
     */
    private transient SdkProduct sdkProduct;

    public int getIsCover() {
        return isCover;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSdkProduct(SdkProduct sdkProduct) {
        this.sdkProduct = sdkProduct;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public SdkProduct getSdkProduct() {
        return sdkProduct;
    }
}
