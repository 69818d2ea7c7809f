/*
 * Holds one product entry of an appointment as a serializable bean. It carries ids tying the entry
 * to its appointment, product, batch and user, plus quantity, prices, discount data, text notes,
 * and nested attribute and image lists. Each field is read and written through a plain getter and
 * setter with no validation, conversion or copying, so callers share the exact BigDecimal and List
 * instances they set. No call order is needed, and unset fields keep Java defaults: 0 for
 * primitives, null for objects.
 */
package cn.valririo.www.mo;

import androidx.annotation.Nullable;

import cn.valririo.www.vo.AppointmentProductImage;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ApProduct implements Serializable {
    /**
     * Java serialization only accepts a stream whose recorded serialVersionUID matches this value,
     * so changing it makes streams written with the current value fail with InvalidClassException.
     */
    private static final long serialVersionUID = 3009146041158342963L;

    /**
     * Primitive long ids default to 0 when never set, so a 0 here cannot be told apart from a
     * missing value.
     */
    private long id;
    private long uid;
    private long appointmentUid;
    private long productUid;
    private long groupBatchUId;
    private int productType;
    private String barcode;
    /**
     * Unlike the other fields this one starts with a capital letter, so anything that maps by
     * field name sees ProductName while the getter and setter expose it as productName.
     */
    private String ProductName;
    /**
     * Quantity and amounts are stored as given, with no scale or rounding applied, and stay null
     * until set; BigDecimal.equals compares scale, so 2.0 and 2.00 are not equal.
     */
    private BigDecimal quantity;
    private BigDecimal sellPrice;
    private BigDecimal produtDiscountPrice;
    private BigDecimal appointAmount;
    private BigDecimal appointDiscount;
    private long customerPassProductUid;
    private String remarks;
    private int discountType;
    private String discountDetails;
    private String greetings;
    private long userId;
    /**
     * Boxed Long, unlike the primitive ids above, so null can mark the absence of a cross-store
     * setting.
     */
    private Long crossStoreKdsSettingUid;
    private Long crossStoreKdsSettingUserId;
    /**
     * Lists are kept by reference, so a caller changing the list returned by the getter changes
     * this object; serializing succeeds only if the list and every element are serializable.
     */
    private List<ProductAttribute> attributes;
    private List<AppointmentProductImage> images;

    @Nullable
    private String clientNeedHelpJson;
    @Nullable
    private String sceneMarketingRule;

    @Nullable
    public String getClientNeedHelpJson() {
        return clientNeedHelpJson;
    }

    public void setClientNeedHelpJson(@Nullable String clientNeedHelpJson) {
        this.clientNeedHelpJson = clientNeedHelpJson;
    }

    @Nullable
    public String getSceneMarketingRule() {
        return sceneMarketingRule;
    }

    public void setSceneMarketingRule(@Nullable String sceneMarketingRule) {
        this.sceneMarketingRule = sceneMarketingRule;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getAppointmentUid() {
        return appointmentUid;
    }

    public void setAppointmentUid(long appointmentUid) {
        this.appointmentUid = appointmentUid;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public long getGroupBatchUId() {
        return groupBatchUId;
    }

    public void setGroupBatchUId(long groupBatchUId) {
        this.groupBatchUId = groupBatchUId;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        // The parameter name differs in case from the field, so the assignment needs no "this."
        // qualifier.
        ProductName = productName;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(BigDecimal sellPrice) {
        this.sellPrice = sellPrice;
    }

    public BigDecimal getProdutDiscountPrice() {
        return produtDiscountPrice;
    }

    public void setProdutDiscountPrice(BigDecimal produtDiscountPrice) {
        this.produtDiscountPrice = produtDiscountPrice;
    }

    public BigDecimal getAppointAmount() {
        return appointAmount;
    }

    public void setAppointAmount(BigDecimal appointAmount) {
        this.appointAmount = appointAmount;
    }

    public BigDecimal getAppointDiscount() {
        return appointDiscount;
    }

    public void setAppointDiscount(BigDecimal appointDiscount) {
        this.appointDiscount = appointDiscount;
    }

    public long getCustomerPassProductUid() {
        return customerPassProductUid;
    }

    public void setCustomerPassProductUid(long customerPassProductUid) {
        this.customerPassProductUid = customerPassProductUid;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getDiscountType() {
        return discountType;
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    public String getDiscountDetails() {
        return discountDetails;
    }

    public void setDiscountDetails(String discountDetails) {
        this.discountDetails = discountDetails;
    }

    public String getGreetings() {
        return greetings;
    }

    public void setGreetings(String greetings) {
        this.greetings = greetings;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public Long getCrossStoreKdsSettingUid() {
        return crossStoreKdsSettingUid;
    }

    public void setCrossStoreKdsSettingUid(Long crossStoreKdsSettingUid) {
        this.crossStoreKdsSettingUid = crossStoreKdsSettingUid;
    }

    public Long getCrossStoreKdsSettingUserId() {
        return crossStoreKdsSettingUserId;
    }

    public void setCrossStoreKdsSettingUserId(Long crossStoreKdsSettingUserId) {
        this.crossStoreKdsSettingUserId = crossStoreKdsSettingUserId;
    }

    public List<ProductAttribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<ProductAttribute> attributes) {
        this.attributes = attributes;
    }

    public List<AppointmentProductImage> getImages() {
        return images;
    }

    public void setImages(List<AppointmentProductImage> images) {
        // Stores the caller's list itself; passing null leaves images null rather than empty.
        this.images = images;
    }
}
