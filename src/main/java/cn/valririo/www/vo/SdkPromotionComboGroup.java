/*
 * Holds one combo offer for the promotion layer: its name, price and price cap, the
 * SdkPromotionRule it belongs to, and display and matching flags. Nothing here computes or checks
 * values, so every rule about them lives in the code that fills or reads the object. Java
 * serialization of a group also walks into the nested SdkPromotionRule reference, so that type has
 * to stay Serializable as well.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * There is no explicit serialVersionUID, so the JVM derives one from the class shape; adding,
 * removing or retyping a field makes previously serialized groups unreadable.
 */
public class SdkPromotionComboGroup implements Serializable {
    private String comboName;
    private BigDecimal comboPrice;
    private SdkPromotionRule sdkPromotionRule;
    /**
     * This field is primitive, so an unset group reports 0 rather than null, and a reader cannot
     * tell a missing uid from uid 0.
     */
    private long uid;
    private int showInCategory;
    private String defaultImagePath;
    private String thirdPartySkuCode;
    /**
     * The Integer wrappers from here on default to null, which keeps a value that was never sent
     * apart from an explicit 0.
     */
    private Integer couponUsageNum;
    private Long comboCategoryUid;
    private Integer comboOrder;
    private Integer openCouponComboPrice;
    private BigDecimal couponComboPrice;
    private Integer allowPosChangePrice;
    private Integer notAutoMatchCombo;
    private Integer isSameProductMatchCombo;
    private BigDecimal comboPriceMax;

    public String getComboName() {
        return comboName;
    }

    public void setComboName(String comboName) {
        this.comboName = comboName;
    }

    public BigDecimal getComboPrice() {
        return comboPrice;
    }

    public void setComboPrice(BigDecimal comboPrice) {
        this.comboPrice = comboPrice;
    }

    /**
     * Returns the stored reference itself, so changes made through it show up in this group and in
     * anything else that holds the same rule object.
     */
    public SdkPromotionRule getSdkPromotionRule() {
        return sdkPromotionRule;
    }

    public void setSdkPromotionRule(SdkPromotionRule sdkPromotionRule) {
        this.sdkPromotionRule = sdkPromotionRule;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setShowInCategory(int showInCategory) {
        this.showInCategory = showInCategory;
    }

    public void setDefaultImagePath(String defaultImagePath) {
        this.defaultImagePath = defaultImagePath;
    }

    public void setThirdPartySkuCode(String thirdPartySkuCode) {
        this.thirdPartySkuCode = thirdPartySkuCode;
    }

    public void setCouponUsageNum(Integer couponUsageNum) {
        this.couponUsageNum = couponUsageNum;
    }

    public void setComboCategoryUid(Long comboCategoryUid) {
        this.comboCategoryUid = comboCategoryUid;
    }

    public void setComboOrder(Integer comboOrder) {
        this.comboOrder = comboOrder;
    }

    public void setOpenCouponComboPrice(Integer openCouponComboPrice) {
        this.openCouponComboPrice = openCouponComboPrice;
    }

    public void setCouponComboPrice(BigDecimal couponComboPrice) {
        this.couponComboPrice = couponComboPrice;
    }

    public void setAllowPosChangePrice(Integer allowPosChangePrice) {
        this.allowPosChangePrice = allowPosChangePrice;
    }

    public void setNotAutoMatchCombo(Integer notAutoMatchCombo) {
        this.notAutoMatchCombo = notAutoMatchCombo;
    }

    public void setIsSameProductMatchCombo(Integer isSameProductMatchCombo) {
        this.isSameProductMatchCombo = isSameProductMatchCombo;
    }

    public void setComboPriceMax(BigDecimal comboPriceMax) {
        this.comboPriceMax = comboPriceMax;
    }

    public String getDefaultImagePath() {
        return defaultImagePath;
    }

    public BigDecimal getComboPriceMax() {
        return comboPriceMax;
    }
}
