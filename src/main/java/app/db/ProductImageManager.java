package app.db;

import cn.valririo.www.vo.SdkProduct;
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

    /** Stores the image under the product it is tied to. */
    public synchronized long insertImage(SdkProductImage image) {
        SdkProduct product = image.getSdkProduct();
        if (product != null) {
            image.setProductUid(product.getUid());
            image.setBarcode(product.getBarcode());
        }
        return db.insert(tableName, null, toValues(image));
    }

    public synchronized int deleteImage(SdkProductImage image) {
        if (image.getPath() == null) {
            return delete("productUid=? AND path IS NULL", new String[]{String.valueOf(image.getProductUid())});
        }
        return delete("productUid=? AND path=?", new String[]{String.valueOf(image.getProductUid()), image.getPath()});
    }

    /** The product's cover image (else its first image), with the stored relative path; null when it has none. */
    public SdkProductImage getProductImage(SdkProduct product) {
        SdkProductImage cover = queryFirst("barcode=? AND isCover=1", new String[]{product.getBarcode()});
        return cover != null ? cover : queryFirst("barcode=?", new String[]{product.getBarcode()});
    }

    /** The stored relative path of the product's cover image (else its first image); null when it has none. */
    public String getImagePath(long productUid) {
        SdkProductImage image = queryFirst("productUid=? AND isCover=1", new String[]{String.valueOf(productUid)});
        if (image == null) {
            image = queryFirst("productUid=?", new String[]{String.valueOf(productUid)});
        }
        return image == null ? null : image.getPath();
    }

    /**
     * Shows the product's cover image in the view, from the image server; without an image the
     * view keeps its default picture.
     */
    public void loadImage(SdkProduct product, com.android.volley.toolbox.NetworkImageView imageView) {
        SdkProductImage image = getProductImage(product);
        String url = image == null || image.getPath() == null ? null : api.ApiConfig.getImageServerUrl() + image.getPath();
        imageView.setImageUrl(url, cn.valririo.www.app.ManagerApp.getImageLoader());
    }
}
