/*
 * Per-category display and pricing options: sort order, discount, whether the category is hidden
 * from the client and from the e-shop, and an e-shop display name. The category is held both by
 * uid and as a SdkCategory object. An option can point to a parent option, forming a chain that
 * ends in null at the top level.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkCategoryOption implements Serializable {
    private int categoryOrder;
    /**
     * Nullable BigDecimal with no default, so a new option has no discount until one is set.
     */
    private BigDecimal discount;
    private boolean hideFromClient;
    private boolean hideFromEShop;
    private SdkCategory sdkCategory;
    /**
     * Set separately from sdkCategory; nothing here keeps the two in step, so a caller who changes
     * one must update the other.
     */
    private long categoryUid;
    private String eShopDisplayName;

    public int getCategoryOrder() {
        return categoryOrder;
    }

    public void setCategoryOrder(int categoryOrder) {
        this.categoryOrder = categoryOrder;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public boolean getHideFromClient() {
        return hideFromClient;
    }

    public void setHideFromClient(boolean hideFromClient) {
        this.hideFromClient = hideFromClient;
    }

    public boolean getHideFromEShop() {
        return hideFromEShop;
    }

    public void setHideFromEShop(boolean hideFromEShop) {
        this.hideFromEShop = hideFromEShop;
    }

    public SdkCategory getSdkCategory() {
        return sdkCategory;
    }

    public void setSdkCategory(SdkCategory sdkCategory) {
        this.sdkCategory = sdkCategory;
    }

    public void setCategoryUid(long categoryUid) {
        this.categoryUid = categoryUid;
    }

    public long getCategoryUid() {
        return categoryUid;
    }

    /** The option of the category this one sits under on the sale screen; null at the top level. */
    private SdkCategoryOption parentCategoryOption;

    public SdkCategoryOption getParentCategoryOption() {
        return parentCategoryOption;
    }

    public void setParentCategoryOption(SdkCategoryOption parentCategoryOption) {
        this.parentCategoryOption = parentCategoryOption;
    }

    /**
     * The lowercase e after get and set keeps the JavaBeans property name as eShopDisplayName;
     * spelling it getEShopDisplayName would make the property EShopDisplayName, because names
     * starting with two capitals are not decapitalized.
     */
    public String geteShopDisplayName() {
        return eShopDisplayName;
    }

    public void seteShopDisplayName(String eShopDisplayName) {
        this.eShopDisplayName = eShopDisplayName;
    }
}
