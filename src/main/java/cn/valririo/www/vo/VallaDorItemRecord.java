/*
 * Carries one item of a VallaDor record as serializable fields. The Product constructor copies
 * ids, price, quantity, amount, remarks, promotion and serving time from a Product and its
 * SdkProduct. It also flattens the guider list into a comma-separated uid string and stamps the
 * cashier uid held by RamStatic. The no-argument constructor leaves every field to the setters,
 * and all getters and setters expose the fields directly with no checks.
 */
package cn.valririo.www.vo;

import cn.valririo.www.mo.Product;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.StringUtil2;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import app.config.RamStatic;

public class VallaDorItemRecord implements Serializable {
    private static final long serialVersionUID = 1041973475236282775L;

    private long uid;

    private Long originItemUid;

    private long vallaDorUid;

    private BigDecimal manualDiscount;

    private Long productUid;

    /**
     * 条码
     */
    private String barcode;

    private BigDecimal currPrice;

    private BigDecimal quantity;

    private Integer sort;

    private String remarks;

    private BigDecimal totalAmount;

    private String guiderUidList;

    private Long groupUid;

    private Integer id;

    private String updateDateTime;

    private Integer userId;

    private String operateRemark;

    /**
     * Starts at 0, and the Product constructor sets it to 0 again. Any other value comes only
     * through setLastOperate.
     */
    private int lastOperate = 0;

    private Long updateCashierUid;

    private String servingTime;

    private String datetime;

    private int flag;

    private List<VallaDorItemAttributeRecord> attrs;

    /**
     * Leaves every field at its default (uid 0, flag 0, lastOperate 0, object fields null) for
     * callers that fill the record through setters.
     */
    public VallaDorItemRecord() {
    }

    public VallaDorItemRecord(Product product, int sort, String datetime) {
        // product and its SdkProduct must be non-null, because both are dereferenced right away.
        this.uid = product.getHangItemUid();
        // uid and originItemUid both start from the product's hang item uid, so the record names
        // its own item as origin until setOriginItemUid changes it.
        this.originItemUid = product.getHangItemUid();
        this.vallaDorUid = product.getHangReceiptUid();

        BigDecimal manualDiscount = product.getManualDiscount();
        this.manualDiscount = manualDiscount;

        SdkProduct sdkProduct = product.getSdkProduct();
        this.productUid = sdkProduct.getUid();
        this.barcode = sdkProduct.getBarcode();
        // The unit price comes from the SdkProduct's sell price, while totalAmount is copied from
        // the Product's amount. totalAmount is not recomputed from currPrice and quantity here.
        this.currPrice = sdkProduct.getSellPrice();
        this.quantity = product.getQty();

        this.sort = sort;
        this.remarks = product.getRemarks();
        this.totalAmount = product.getAmount();

        List<SdkGuider> guiders = product.getSdkGuiders();
        // With no guiders the field stays null rather than becoming an empty string.
        if (CollectionUtil.isNotEmpty(guiders)) {
            StringBuilder guiderStr = new StringBuilder(32);
            // Appends each uid followed by a comma, then removes the final comma: uids 3 and 7
            // give "3,7".
            for (SdkGuider g : guiders) {
                guiderStr.append(g.getUid());
                guiderStr.append(",");
            }

            if (guiderStr.length() > 0) {
                guiderStr.deleteCharAt(guiderStr.length() - 1);
            }

            this.guiderUidList = guiderStr.toString();
        }

        this.groupUid = product.getPromotionUid();
        this.flag = 0;
        String servingTime = product.getServingTime();
        // An empty serving time leaves the field null instead of storing an empty string.
        if (StringUtil2.isNotEmpty(servingTime)) {
            this.servingTime = servingTime;
        }

        this.datetime = datetime;
        this.lastOperate = 0;
        this.uid = product.getHangItemUid();
        // The cashier uid is read from RamStatic when the record is built, so it reflects the
        // value held at construction time.
        this.updateCashierUid = RamStatic.getCashierUid();
    }

    public List<VallaDorItemAttributeRecord> getAttrs() {
        return attrs;
    }

    public String getBarcode() {
        return barcode;
    }

    public BigDecimal getCurrPrice() {
        return currPrice;
    }

    public String getDatetime() {
        return datetime;
    }

    public int getFlag() {
        return flag;
    }

    public Long getGroupUid() {
        return groupUid;
    }

    public String getGuiderUidList() {
        return guiderUidList;
    }

    public long getVallaDorUid() {
        return vallaDorUid;
    }

    public Integer getId() {
        return id;
    }

    public int getLastOperate() {
        return lastOperate;
    }

    public BigDecimal getManualDiscount() {
        return manualDiscount;
    }

    public String getOperateRemark() {
        return operateRemark;
    }

    public Long getOriginItemUid() {
        return originItemUid;
    }

    public Long getProductUid() {
        return productUid;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getServingTime() {
        return servingTime;
    }

    public Integer getSort() {
        return sort;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public long getUid() {
        return uid;
    }

    public Long getUpdateCashierUid() {
        return updateCashierUid;
    }

    public String getUpdateDateTime() {
        return updateDateTime;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setAttrs(List<VallaDorItemAttributeRecord> attrs) {
        this.attrs = attrs;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setCurrPrice(BigDecimal currPrice) {
        this.currPrice = currPrice;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setGroupUid(Long groupUid) {
        this.groupUid = groupUid;
    }

    public void setGuiderUidList(String guiderUidList) {
        this.guiderUidList = guiderUidList;
    }

    public void setVallaDorUid(long vallaDorUid) {
        this.vallaDorUid = vallaDorUid;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLastOperate(int lastOperate) {
        this.lastOperate = lastOperate;
    }

    public void setManualDiscount(BigDecimal manualDiscount) {
        this.manualDiscount = manualDiscount;
    }

    public void setOperateRemark(String operateRemark) {
        this.operateRemark = operateRemark;
    }

    public void setOriginItemUid(Long originItemUid) {
        this.originItemUid = originItemUid;
    }

    public void setProductUid(Long productUid) {
        this.productUid = productUid;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setServingTime(String servingTime) {
        this.servingTime = servingTime;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUpdateCashierUid(Long updateCashierUid) {
        this.updateCashierUid = updateCashierUid;
    }

    public void setUpdateDateTime(String updateDateTime) {
        this.updateDateTime = updateDateTime;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
