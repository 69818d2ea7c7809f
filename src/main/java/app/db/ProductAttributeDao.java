package app.db;

import cn.valririo.www.vo.SdkProductAttribute;

/** The productAttribute table: product attributes (tags, flavours, price switches) by group and name. */
public class ProductAttributeDao extends EntityDao<SdkProductAttribute> {

    private static ProductAttributeDao instance;

    private ProductAttributeDao() {
        super("productAttribute", SdkProductAttribute.class);
    }

    public static synchronized ProductAttributeDao getInstance() {
        if (instance == null) {
            instance = new ProductAttributeDao();
        }
        return instance;
    }
}
