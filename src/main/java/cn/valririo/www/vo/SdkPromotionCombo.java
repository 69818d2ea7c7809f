/*
 * Links one combo product to its product, combo group, promotion rule and option package, both by
 * uid and by object. The uid fields and the object fields are set separately, and nothing here
 * keeps them matched, so a caller that sets one is left to set the other.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

import cn.leapad.valririo.sync.entity.SyncPromotionOptionPackage;

/** One product of a combo: the product, how many of it, the option package and the combo group it belongs to. */
public class SdkPromotionCombo implements Serializable {
    /**
     * uid, group uid and option package uid are plain longs, and an unset one reads as 0.
     */
    private long uid;
    /**
     * Names the group this product belongs to. getSdkPromotionComboGroup stays null until it is
     * set, even when this uid is set.
     */
    private long promotionComboGroupUid;
    private long promotionOptionPackageUid;
    /**
     * Starts at ONE, so a combo built without setProductQuantity counts one of its product;
     * setting null replaces that default with null.
     */
    private BigDecimal productQuantity = BigDecimal.ONE;
    /**
     * The product, group, rule and option package are stored as given, not copied.
     */
    private SdkProduct sdkProduct;
    private SdkPromotionComboGroup sdkPromotionComboGroup;
    private SdkPromotionRule sdkPromotionRule;
    private SyncPromotionOptionPackage syncPromotionOptionPackage;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getPromotionComboGroupUid() {
        return promotionComboGroupUid;
    }

    public void setPromotionComboGroupUid(long promotionComboGroupUid) {
        this.promotionComboGroupUid = promotionComboGroupUid;
    }

    public long getPromotionOptionPackageUid() {
        return promotionOptionPackageUid;
    }

    public void setPromotionOptionPackageUid(long promotionOptionPackageUid) {
        this.promotionOptionPackageUid = promotionOptionPackageUid;
    }

    public BigDecimal getProductQuantity() {
        return productQuantity;
    }

    public void setProductQuantity(BigDecimal productQuantity) {
        this.productQuantity = productQuantity;
    }

    public SdkProduct getSdkProduct() {
        return sdkProduct;
    }

    public void setSdkProduct(SdkProduct sdkProduct) {
        this.sdkProduct = sdkProduct;
    }

    public SdkPromotionComboGroup getSdkPromotionComboGroup() {
        return sdkPromotionComboGroup;
    }

    public void setSdkPromotionComboGroup(SdkPromotionComboGroup sdkPromotionComboGroup) {
        this.sdkPromotionComboGroup = sdkPromotionComboGroup;
    }

    public SdkPromotionRule getSdkPromotionRule() {
        return sdkPromotionRule;
    }

    public void setSdkPromotionRule(SdkPromotionRule sdkPromotionRule) {
        this.sdkPromotionRule = sdkPromotionRule;
    }

    public SyncPromotionOptionPackage getSyncPromotionOptionPackage() {
        return syncPromotionOptionPackage;
    }

    public void setSyncPromotionOptionPackage(SyncPromotionOptionPackage syncPromotionOptionPackage) {
        this.syncPromotionOptionPackage = syncPromotionOptionPackage;
    }
}
