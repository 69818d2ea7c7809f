/*
 * Gives lazy, synchronized singleton access to the product-to-attribute mapping rows.
 */
package app.db;

import cn.valririo.www.vo.SdkProductAttributeMapping;

/** The productAttributeMapping table: which attributes each product carries. */
public class ProductAttributeMappingDao extends EntityDao<SdkProductAttributeMapping> {

    private static ProductAttributeMappingDao instance;

    /**
     * Only names the table and entity class; unlike PrinterTableDao, this constructor does not run
     * createTable.
     */
    private ProductAttributeMappingDao() {
        super("productAttributeMapping", SdkProductAttributeMapping.class);
    }

    public static synchronized ProductAttributeMappingDao getInstance() {
        if (instance == null) {
            instance = new ProductAttributeMappingDao();
        }
        return instance;
    }
}
