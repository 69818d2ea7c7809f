package app.db;

import cn.valririo.www.vo.SdkFlavorProduct;

/** The flavorProduct table: the product that stands for a flavour attribute. */
public class FlavorProductDao extends EntityDao<SdkFlavorProduct> {

    private static FlavorProductDao instance;

    private FlavorProductDao() {
        super("flavorProduct", SdkFlavorProduct.class);
    }

    public static synchronized FlavorProductDao getInstance() {
        if (instance == null) {
            instance = new FlavorProductDao();
        }
        return instance;
    }
}
