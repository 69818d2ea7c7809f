package app.db;

import cn.valririo.www.vo.SdkProductImage;

/** The productImage table: the images of each product, by barcode. */
public class ProductImageManager extends EntityDao<SdkProductImage> {

    private static ProductImageManager instance;

    private ProductImageManager() {
        super("productImage", SdkProductImage.class);
    }

    public static synchronized ProductImageManager getInstance() {
        if (instance == null) {
            instance = new ProductImageManager();
        }
        return instance;
    }
}
