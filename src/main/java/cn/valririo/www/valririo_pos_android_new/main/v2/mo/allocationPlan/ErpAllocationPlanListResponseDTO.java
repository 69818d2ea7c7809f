/*
 * Holds one product row of an allocation plan as a serializable bean: allocation quantity, amount,
 * stock and a list of item rows. It can also total the quantities of those item rows. Identity
 * rests on productUid alone, so lists or sets that compare rows treat two rows of the same product
 * as one entry.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.mo.allocationPlan;

import cn.valririo.www.util.CollectionUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

public class ErpAllocationPlanListResponseDTO implements Serializable {

    //调拨明细
    private List<ErpAllocationPlanItemResponseDTO> erpAllocationPlanItemList;

    //调拨数
    private BigDecimal allocationQuantity;
    //金额
    private BigDecimal amount;
    private String attribute6;
    //条码
    private String barCode;
    //商品名称
    private String productName;
    //商品id
    private Long productUid;
    //单位名称
    private String productUnitName;
    //单位id
    private Long productUnitUid;
    //库存数
    private BigDecimal stock;
    //标记是否为手动添加 初始值为false
    private boolean isManualAdd = false;


    /**
     * Adds up the quantity of every item and skips items whose quantity is null. Returns ZERO when
     * CollectionUtil does not report the list as non-empty. For items of 2, null and 3.5 the
     * result is 5.5. It reads only the item list and never touches the allocationQuantity field.
     */
    public BigDecimal getSumAllocationQuantityByItem() {
        BigDecimal sum = BigDecimal.ZERO;
        if (CollectionUtil.isNotEmpty(erpAllocationPlanItemList)) {
            for (ErpAllocationPlanItemResponseDTO itemResponseDTO : erpAllocationPlanItemList) {
                if (itemResponseDTO.getAllocationQuantity() != null) {
                    sum = sum.add(itemResponseDTO.getAllocationQuantity());
                }
            }
        }
        return sum;
    }

    /**
     * Two rows are equal when they are the same class and their productUid values match, whatever
     * their quantities, names or manual flag. Two rows whose productUid is null are also equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ErpAllocationPlanListResponseDTO that = (ErpAllocationPlanListResponseDTO) o;
        return Objects.equals(productUid, that.productUid);
    }

    /**
     * Hashes only productUid so that hashing agrees with equals; a null productUid hashes to 0.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(productUid);
    }

    /**
     * Stores an empty string in place of null, so the getter never returns null after this setter
     * has run. The field stays null until the setter is first called.
     */
    public void setProductUnitName(String productUnitName) {
        if (productUnitName == null) productUnitName = "";
        this.productUnitName = productUnitName;
    }

    public BigDecimal getAllocationQuantity() {
        return allocationQuantity;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getAttribute6() {
        return attribute6;
    }

    public String getBarCode() {
        return barCode;
    }

    public List<ErpAllocationPlanItemResponseDTO> getErpAllocationPlanItemList() {
        return erpAllocationPlanItemList;
    }

    public String getProductName() {
        return productName;
    }

    public Long getProductUid() {
        return productUid;
    }

    public String getProductUnitName() {
        return productUnitName;
    }

    public Long getProductUnitUid() {
        return productUnitUid;
    }

    public BigDecimal getStock() {
        return stock;
    }

    public boolean isManualAdd() {
        return isManualAdd;
    }

    public void setAllocationQuantity(BigDecimal allocationQuantity) {
        this.allocationQuantity = allocationQuantity;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setAttribute6(String attribute6) {
        this.attribute6 = attribute6;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public void setErpAllocationPlanItemList(List<ErpAllocationPlanItemResponseDTO> erpAllocationPlanItemList) {
        this.erpAllocationPlanItemList = erpAllocationPlanItemList;
    }

    /**
     * The flag starts as false and changes only through this setter.
     */
    public void setManualAdd(boolean manualAdd) {
        isManualAdd = manualAdd;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductUid(Long productUid) {
        this.productUid = productUid;
    }

    public void setProductUnitUid(Long productUnitUid) {
        this.productUnitUid = productUnitUid;
    }

    public void setStock(BigDecimal stock) {
        this.stock = stock;
    }
}
