package item;

import java.io.Serializable;

import cn.valririo.www.mo.Product;
import cn.valririo.www.vo.SdkPromotionComboGroup;

/** One entry of the customer ordering list opened in the product detail: a product, or a product of a combo group. */
public class ProductDetailItem implements Serializable {
    private Product product;
    private SdkPromotionComboGroup comboGroup;

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public SdkPromotionComboGroup getComboGroup() {
        return comboGroup;
    }

    public void setComboGroup(SdkPromotionComboGroup comboGroup) {
        this.comboGroup = comboGroup;
    }
}
