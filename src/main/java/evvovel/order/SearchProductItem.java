package evvovel.order;

import cn.valririo.www.mo.Product;
import cn.valririo.www.vo.SdkPromotionComboGroup;

/**
 * One row of the take-order search list: a category header (isCategory), a combo, or a product,
 * with the category it is grouped under.
 */
public class SearchProductItem {
    private final long categoryUid;
    private final String categoryName;
    private SdkPromotionComboGroup comboGroup;
    private Product product;
    private final boolean category;

    public SearchProductItem(long categoryUid, String categoryName, SdkPromotionComboGroup comboGroup, Product product) {
        this(categoryUid, categoryName, comboGroup, product, false);
    }

    public SearchProductItem(long categoryUid, String categoryName, SdkPromotionComboGroup comboGroup, Product product, boolean category) {
        this.categoryUid = categoryUid;
        this.categoryName = categoryName;
        this.comboGroup = comboGroup;
        this.product = product;
        this.category = category;
    }

    public long getCategoryUid() {
        return categoryUid;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public SdkPromotionComboGroup getComboGroup() {
        return comboGroup;
    }

    public void setComboGroup(SdkPromotionComboGroup comboGroup) {
        this.comboGroup = comboGroup;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    /** Whether this row is a category header. */
    public boolean isCategory() {
        return category;
    }

    public boolean isHeader() {
        return category;
    }

    /** The header's text: the category name. */
    public String getTitle() {
        return categoryName;
    }
}
