/*
 * Carries one line item to be added to a sales ticket: product identity, prices, quantity,
 * discounts, promotion, combo group, remark, guiders, attributes, consumption reminders and
 * traceability codes. The class is a plain Serializable bean. Each setter stores the reference it
 * is given and each getter returns the stored one, so nothing is checked, computed or copied.
 * Callers therefore share any list or array they pass in. Fields are independent of each other and
 * no call order is required. Unset object fields stay null and unset primitive ids and flags stay
 * 0, so an explicit 0 cannot be told apart from a value that was never set.
 */
package cn.valririo.www.vo;

import cn.valririo.www.mo.MatchSceneMarketingRule;
import cn.valririo.www.mo.SdkNextConsumptionReminder;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * For Java serialization to succeed, every non-null nested object held here must also implement
 * Serializable; otherwise writing the item throws NotSerializableException.
 */
public class SdkTicketAddItem implements Serializable {
    private AuxiliaryUnitQuantity auxiliaryUnitQuantity;
    /**
     * Stored by reference, so later changes the caller makes to this list show up in the item.
     */
    private java.util.List<ProductBatchCost> batchCosts;
    /**
     * The BigDecimal price and amount fields start as null, so a caller doing arithmetic on them
     * must check for null first or it gets a NullPointerException.
     */
    private BigDecimal buyPrice;
    private BigDecimal customerDiscount;
    private BigDecimal customerPrice;
    private BigDecimal discount;
    /**
     * This field is a String, while SdkTicketItem keeps its discountDetails as a
     * List<SdkDiscountDetail>, so moving values between the two classes needs a conversion.
     */
    private String discountDetails;
    private List<String> discountTypes;
    /**
     * Flag held as an int rather than a boolean, so any value can be stored; it defaults to 0.
     */
    private int isCustomerDiscount;
    private int isNewlyProduct;
    private TicketItemComboGroup itemComboGroup;
    /**
     * The long uid and id fields below default to 0 and cannot hold null.
     */
    private long kitchenOrderItemUid;
    /**
     * Declared as ArrayList rather than List, so the matching setter accepts only an ArrayList;
     * any other List must first be copied into one.
     */
    private java.util.ArrayList<cn.valririo.www.mo.MatchSceneMarketingRule> matchSceneMarketingRuleList;
    private String name;
    private long originalTicketItemUid;
    private String packageUid;
    private String productAttribute1;
    private String productAttribute2;
    private long productOrderItemId;
    private java.util.List<String> productSns;
    private long productUid;
    private long promotionPassProductUid;
    private long promotionRuleUid;
    /**
     * Being a BigDecimal, the quantity can be fractional, for example 0.5, and it is null until
     * set.
     */
    private BigDecimal quantity;
    private TicketItemRemark remark;
    private List<String> rfidCardEpcs;
    private java.util.List<cn.valririo.www.mo.SdkSaleGuider> sdkSaleGuiders;
    private SdkTicketCycleProduct sdkTicketCycleProduct;
    private String selfServiceOrderExtData;
    private BigDecimal sellAmount;
    private BigDecimal sellPrice;
    private List<SdkTicketAddItemAttribute> ticketItemAttributes;
    /**
     * The single reminder and the reminder list are separate fields, and setting one leaves the
     * other unchanged.
     */
    private cn.valririo.www.mo.SdkNextConsumptionReminder ticketItemNextConsumptionReminder;
    private java.util.List<cn.valririo.www.mo.SdkNextConsumptionReminder> ticketItemNextConsumptionReminders;
    private BigDecimal totalAmount;
    private BigDecimal totalProfit;
    /**
     * The name differs in case from SdkTicketItem's sdkCustomerPassProductCost, so JavaBeans
     * copying that matches properties by name does not pair these two fields.
     */
    private SdkCustomerPassProductCost sdkcustomerPassProductCost;
    /**
     * Boxed Long elements may be null, unlike the primitive long uids in this class; the array is
     * held by reference.
     */
    private Long[] guiderUidList;
    /**
     * Plain int code that defaults to 0 when never set.
     */
    private int diningMode;
    private List<String> productTraceAbilityCodes;
    private List<String> tagWeighLogSns;
    private long areaUid;

    public AuxiliaryUnitQuantity getAuxiliaryUnitQuantity() {
        return auxiliaryUnitQuantity;
    }

    public void setAuxiliaryUnitQuantity(AuxiliaryUnitQuantity auxiliaryUnitQuantity) {
        this.auxiliaryUnitQuantity = auxiliaryUnitQuantity;
    }

    public java.util.List<ProductBatchCost> getBatchCosts() {
        return batchCosts;
    }

    public void setBatchCosts(java.util.List<ProductBatchCost> batchCosts) {
        this.batchCosts = batchCosts;
    }

    public BigDecimal getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(BigDecimal buyPrice) {
        this.buyPrice = buyPrice;
    }

    public BigDecimal getCustomerDiscount() {
        return customerDiscount;
    }

    public void setCustomerDiscount(BigDecimal customerDiscount) {
        this.customerDiscount = customerDiscount;
    }

    public BigDecimal getCustomerPrice() {
        return customerPrice;
    }

    public void setCustomerPrice(BigDecimal customerPrice) {
        this.customerPrice = customerPrice;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public String getDiscountDetails() {
        return discountDetails;
    }

    public void setDiscountDetails(String discountDetails) {
        this.discountDetails = discountDetails;
    }

    /**
     * Returns the internal list itself, not a copy, so a caller that modifies it changes this
     * item.
     */
    public List<String> getDiscountTypes() {
        return discountTypes;
    }

    public int getIsCustomerDiscount() {
        return isCustomerDiscount;
    }

    public void setIsCustomerDiscount(int isCustomerDiscount) {
        this.isCustomerDiscount = isCustomerDiscount;
    }

    public int getIsNewlyProduct() {
        return isNewlyProduct;
    }

    public void setIsNewlyProduct(int isNewlyProduct) {
        this.isNewlyProduct = isNewlyProduct;
    }

    public TicketItemComboGroup getItemComboGroup() {
        return itemComboGroup;
    }

    public long getKitchenOrderItemUid() {
        return kitchenOrderItemUid;
    }

    public void setKitchenOrderItemUid(long kitchenOrderItemUid) {
        this.kitchenOrderItemUid = kitchenOrderItemUid;
    }

    /**
     * Returns the stored ArrayList itself, which may be null if it was never set.
     */
    public java.util.ArrayList<cn.valririo.www.mo.MatchSceneMarketingRule> getMatchSceneMarketingRuleList() {
        return matchSceneMarketingRuleList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getOriginalTicketItemUid() {
        return originalTicketItemUid;
    }

    public void setOriginalTicketItemUid(long originalTicketItemUid) {
        this.originalTicketItemUid = originalTicketItemUid;
    }

    public String getPackageUid() {
        return packageUid;
    }

    public void setPackageUid(String packageUid) {
        this.packageUid = packageUid;
    }

    public String getProductAttribute1() {
        return productAttribute1;
    }

    public void setProductAttribute1(String productAttribute1) {
        this.productAttribute1 = productAttribute1;
    }

    public String getProductAttribute2() {
        return productAttribute2;
    }

    public void setProductAttribute2(String productAttribute2) {
        this.productAttribute2 = productAttribute2;
    }

    public long getProductOrderItemId() {
        return productOrderItemId;
    }

    public void setProductOrderItemId(long productOrderItemId) {
        this.productOrderItemId = productOrderItemId;
    }

    public java.util.List<String> getProductSns() {
        return productSns;
    }

    /**
     * Keeps the caller's list instead of copying it.
     */
    public void setProductSns(java.util.List<String> productSns) {
        this.productSns = productSns;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public long getPromotionPassProductUid() {
        return promotionPassProductUid;
    }

    public void setPromotionPassProductUid(long promotionPassProductUid) {
        this.promotionPassProductUid = promotionPassProductUid;
    }

    public long getPromotionRuleUid() {
        return promotionRuleUid;
    }

    public void setPromotionRuleUid(long promotionRuleUid) {
        this.promotionRuleUid = promotionRuleUid;
    }

    /**
     * May return null when no quantity was set.
     */
    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public TicketItemRemark getRemark() {
        return remark;
    }

    public void setRemark(TicketItemRemark remark) {
        this.remark = remark;
    }

    public List<String> getRfidCardEpcs() {
        return rfidCardEpcs;
    }

    public void setRfidCardEpcs(List<String> rfidCardEpcs) {
        this.rfidCardEpcs = rfidCardEpcs;
    }

    public java.util.List<cn.valririo.www.mo.SdkSaleGuider> getSdkSaleGuiders() {
        return sdkSaleGuiders;
    }

    public void setSdkSaleGuiders(java.util.List<cn.valririo.www.mo.SdkSaleGuider> sdkSaleGuiders) {
        this.sdkSaleGuiders = sdkSaleGuiders;
    }

    public SdkTicketCycleProduct getSdkTicketCycleProduct() {
        return sdkTicketCycleProduct;
    }

    public void setSdkTicketCycleProduct(SdkTicketCycleProduct sdkTicketCycleProduct) {
        this.sdkTicketCycleProduct = sdkTicketCycleProduct;
    }

    public String getSelfServiceOrderExtData() {
        return selfServiceOrderExtData;
    }

    public void setSelfServiceOrderExtData(String selfServiceOrderExtData) {
        this.selfServiceOrderExtData = selfServiceOrderExtData;
    }

    public BigDecimal getSellAmount() {
        return sellAmount;
    }

    public void setSellAmount(BigDecimal sellAmount) {
        this.sellAmount = sellAmount;
    }

    public BigDecimal getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(BigDecimal sellPrice) {
        this.sellPrice = sellPrice;
    }

    public List<SdkTicketAddItemAttribute> getTicketItemAttributes() {
        return ticketItemAttributes;
    }

    public void setTicketItemAttributes(List<SdkTicketAddItemAttribute> ticketItemAttributes) {
        this.ticketItemAttributes = ticketItemAttributes;
    }

    public cn.valririo.www.mo.SdkNextConsumptionReminder getTicketItemNextConsumptionReminder() {
        return ticketItemNextConsumptionReminder;
    }

    public java.util.List<cn.valririo.www.mo.SdkNextConsumptionReminder> getTicketItemNextConsumptionReminders() {
        return ticketItemNextConsumptionReminders;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public BigDecimal getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(BigDecimal totalProfit) {
        this.totalProfit = totalProfit;
    }

    /**
     * Stores the reference; no getter in this class reads it back.
     */
    public void setSdkcustomerPassProductCost(SdkCustomerPassProductCost sdkcustomerPassProductCost) {
        this.sdkcustomerPassProductCost = sdkcustomerPassProductCost;
    }

    /**
     * Keeps the caller's array itself, so later writes into that array are visible here.
     */
    public void setGuiderUidList(Long[] guiderUidList) {
        this.guiderUidList = guiderUidList;
    }

    public void setDiningMode(int diningMode) {
        this.diningMode = diningMode;
    }

    public void setProductTraceAbilityCodes(List<String> productTraceAbilityCodes) {
        this.productTraceAbilityCodes = productTraceAbilityCodes;
    }

    public void setTagWeighLogSns(List<String> tagWeighLogSns) {
        this.tagWeighLogSns = tagWeighLogSns;
    }

    public void setAreaUid(long areaUid) {
        this.areaUid = areaUid;
    }

    public void setItemComboGroup(TicketItemComboGroup itemComboGroup) {
        this.itemComboGroup = itemComboGroup;
    }

    /**
     * Requires an ArrayList because of the field's declared type.
     */
    public void setMatchSceneMarketingRuleList(java.util.ArrayList<cn.valririo.www.mo.MatchSceneMarketingRule> matchSceneMarketingRuleList) {
        this.matchSceneMarketingRuleList = matchSceneMarketingRuleList;
    }

    /**
     * Sets only the single reminder; the reminder list is left as it was.
     */
    public void setTicketItemNextConsumptionReminder(cn.valririo.www.mo.SdkNextConsumptionReminder ticketItemNextConsumptionReminder) {
        this.ticketItemNextConsumptionReminder = ticketItemNextConsumptionReminder;
    }

    public void setTicketItemNextConsumptionReminders(java.util.List<cn.valririo.www.mo.SdkNextConsumptionReminder> ticketItemNextConsumptionReminders) {
        this.ticketItemNextConsumptionReminders = ticketItemNextConsumptionReminders;
    }
}
