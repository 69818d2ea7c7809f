/*
 * Links a product uid to a tag uid and carries the tag's name; the tag uid can be read but not set
 * here.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class SdkProductTagMapping implements Serializable {
    private String productTagName;
    private long productUid;
    /**
     * Read-only here; only productUid and the tag name have setters.
     */
    private long productTagUid;

    public long getProductTagUid() {
        return productTagUid;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public String getProductTagName() {
        return productTagName;
    }

    public void setProductTagName(String productTagName) {
        this.productTagName = productTagName;
    }
}
