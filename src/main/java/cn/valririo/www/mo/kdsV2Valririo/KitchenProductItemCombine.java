/*
 * Groups kitchen items that share a product, remarks/attributes and cooking state into one
 * serializable unit with shared cook timing and chase/quick flags. isSameProduct decides whether
 * an item belongs in this group. It matches on a nonzero product uid first and falls back to the
 * product name. getFinishProductItems returns the items picked in selectProductItemUniqueUids, or
 * the whole group when nothing usable is picked. The item list is kept by reference exactly as
 * passed to a constructor or setProductItems.
 */
package cn.valririo.www.mo.kdsV2Valririo;

import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.StringUtil2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品组合, 相同商品 商品属性 分组在一起
 */
public class KitchenProductItemCombine implements Serializable {
    private static final long serialVersionUID = -4305200347622874168L;
    /**
     * 0 disables the uid match in isSameProduct, so grouping then relies on productName alone.
     */
    private long productUid; // 商品 id
    /**
     * isSameProduct calls equals on this field directly, so it must be non-null there even though
     * the getter maps null to "".
     */
    private String remarksAndAttributes; // 备注,属性汇总
    private String productName;                 // 商品名称
    private List<KitchenProductItem> productItems; // 相同的商品
    private long averageCookTime;                 // 平均烹饪时间
    private int cookingState;                     // 商品状态
    private String cookStartDatetime;              // 烹饪开始时间
    private String cookFinishTime;                // 烹饪完成时间
    //带时间的合单，选中的分单商品明细
    private List<Long> selectProductItemUniqueUids;
    private int socketProductCombine;
    public KitchenProductItemCombine() {
    }
    /**
     * A null or empty start time comes back as "", whereas getCookFinishTime returns its field
     * unchanged, null included.
     */
    public String getCookStartDatetime() {
        if (StringUtil2.isNotEmpty(this.cookStartDatetime)) {
            return cookStartDatetime;
        } else {
            return "";
        }
    }
    /**
     * Returns a new list, so adding to or removing from it leaves productItems untouched. Example:
     * items with unique uids 11, 12, 13 and selection [11, 13] give items 11 and 13. A selection
     * of size 3 or a null or empty selection gives all three.
     */
    public List<KitchenProductItem> getFinishProductItems() {
        List<KitchenProductItem> items = new ArrayList<>();
        // When the selection has as many entries as the group, the uids are not compared and every
        // item is returned. productItems must be non-null on either branch.
        if (CollectionUtil.isNotEmpty(selectProductItemUniqueUids) && selectProductItemUniqueUids.size() != this.productItems.size()) {
            for (KitchenProductItem productItem : this.productItems) {
                if (selectProductItemUniqueUids.contains(productItem.getUniqueUid())) {
                    items.add(productItem);
                }
            }
        } else {
            items.addAll(this.productItems);
        }
        return items;
    }
    /**
     * Both branches also require equal remarks/attributes and cooking state. Example: group uid 5,
     * name "Rice", remarks "large", state 1, and an item with uid 6, name "Rice", remarks "large",
     * state 1. The uid test fails, but the name fallback returns true.
     */
    public boolean isSameProduct(KitchenProductItem kitchenProduct) {
        if (productUid != 0 && productUid == kitchenProduct.getProductUid()
                && remarksAndAttributes.equals(kitchenProduct.getRemarksAndAttributes()) && cookingState == kitchenProduct.getCookingState()) {
            return true;
        }
        // This fallback is reached both when productUid is 0 and when the uids differ. A group
        // with a uid can therefore still absorb an item with another uid but the same name.
        return productName.equals(kitchenProduct.getName()) && remarksAndAttributes.equals(kitchenProduct.getRemarksAndAttributes()) && cookingState == kitchenProduct.getCookingState();
    }
    /**
     * Used when only the average cook time matters. cookingState stays 0, the cook times stay null
     * and both flags stay false.
     */
    public KitchenProductItemCombine(long productUid, String remarksAndAttributes, String productName, List<KitchenProductItem> productItems, long averageCookTime) {
        this.productUid = productUid;
        this.remarksAndAttributes = remarksAndAttributes;
        this.productName = productName;
        this.productItems = productItems;
        this.averageCookTime = averageCookTime;
    }
    /**
     * Carries state, timing and flags instead. averageCookTime stays 0 and no item selection is
     * set.
     */
    public KitchenProductItemCombine(long productUid, String remarksAndAttributes, String productName, List<KitchenProductItem> productItems, int cookingState, String cookStartDatetime, String cookFinishTime, boolean isChaseProduct, boolean isQuickProduct) {
        this.productUid = productUid;
        this.remarksAndAttributes = remarksAndAttributes;
        this.productName = productName;
        this.productItems = productItems;
        this.cookingState = cookingState;
        this.cookStartDatetime = cookStartDatetime;
        this.cookFinishTime = cookFinishTime;
        this.isChaseProduct = isChaseProduct;
        this.isQuickProduct = isQuickProduct;
    }
    public long getAverageCookTime() {
        return averageCookTime;
    }
    public String getCookFinishTime() {
        return cookFinishTime;
    }
    public int getCookingState() {
        return cookingState;
    }
    public List<KitchenProductItem> getProductItems() {
        return productItems;
    }
    public String getProductName() {
        return productName;
    }
    public long getProductUid() {
        return productUid;
    }
    public String getRemarksAndAttributes() {
        // Maps null to "" so callers can compare or concatenate without a null check.
        return remarksAndAttributes == null ? "" : remarksAndAttributes;
    }
    public List<Long> getSelectProductItemUniqueUids() {
        return selectProductItemUniqueUids;
    }
    public boolean isChaseProduct() {
        return isChaseProduct;
    }
    public boolean isQuickProduct() {
        return isQuickProduct;
    }
    public void setAverageCookTime(long averageCookTime) {
        this.averageCookTime = averageCookTime;
    }
    public void setChaseProduct(boolean isChaseProduct) {
        this.isChaseProduct = isChaseProduct;
    }
    public void setCookFinishTime(String cookFinishTime) {
        this.cookFinishTime = cookFinishTime;
    }
    public void setCookStartDatetime(String cookStartDatetime) {
        this.cookStartDatetime = cookStartDatetime;
    }
    public void setCookingState(int cookingState) {
        this.cookingState = cookingState;
    }
    public void setProductItems(List<KitchenProductItem> productItems) {
        this.productItems = productItems;
    }
    public void setProductName(String productName) {
        this.productName = productName;
    }
    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }
    public void setQuickProduct(boolean isQuickProduct) {
        this.isQuickProduct = isQuickProduct;
    }
    public void setRemarksAndAttributes(String remarksAndAttributes) {
        this.remarksAndAttributes = remarksAndAttributes;
    }
    public void setSelectProductItemUniqueUids(List<Long> selectProductItemUniqueUids) {
        this.selectProductItemUniqueUids = selectProductItemUniqueUids;
    }
    @Override
    public String toString() {
        // Prints remarksAndAttributes under the label remarkStr and leaves out the selection and
        // the chase/quick flags.
        return "KitchenProductItemCombine [productUid=" + productUid + ", remarkStr=" + remarksAndAttributes + ", productName=" + productName + ", productItems=" + productItems + ", averageCookTime=" + averageCookTime + ", cookingState=" + cookingState + ", cookStartDatetime=" + cookStartDatetime + ", cookFinishTime=" + cookFinishTime + "]";
    }
    // 是否追加商品
    private boolean isChaseProduct = false;
    // 是否加急商品
    private boolean isQuickProduct = false;
}
