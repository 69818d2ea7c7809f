package shoppingcard;

import cn.valririo.www.mo.Product;

/** Special prices of products; the lookup is not wired to the promotion rules yet, so no product has one. */
public class ShoppingCardManager {

    private static final ShoppingCardManager INSTANCE = new ShoppingCardManager();

    private ShoppingCardManager() {
    }

    public static ShoppingCardManager getInstance() {
        return INSTANCE;
    }

    /** The product as a line priced at its special price, or null when it has none. */
    public Product getSpecialPriceProduct(long productUid, boolean isStoreOperation) {
        return null;
    }

    /** The stored attributes as a new list without null entries; null gives an empty list. */
    public static java.util.List<cn.valririo.www.vo.SdkProductAttribute> convertProductAttributes(java.util.List<cn.valririo.www.vo.SdkProductAttribute> attributes) {
        java.util.List<cn.valririo.www.vo.SdkProductAttribute> result = new java.util.ArrayList<>();
        if (attributes != null) {
            for (cn.valririo.www.vo.SdkProductAttribute attribute : attributes) {
                if (attribute != null) {
                    result.add(attribute);
                }
            }
        }
        return result;
    }
}
