package db;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import app.db.ProductDao;
import cn.valririo.www.vo.SdkProduct;

/**
 * The price limits of products: the highest unit price a line of the product may be sold at, which
 * is the product's stored (locked) sell price, read from the product table once per product.
 */
public final class PriceCache {

    /** The limit of a product that has no stored sell price: none. */
    public static final BigDecimal NO_LIMIT = BigDecimal.valueOf(Long.MAX_VALUE);

    private static PriceCache instance;

    private final Map<Long, BigDecimal> limits = new HashMap<>();

    private PriceCache() {
    }

    public static synchronized PriceCache getInstance() {
        if (instance == null) {
            instance = new PriceCache();
        }
        return instance;
    }

    public synchronized BigDecimal getPriceLimit(long productUid) {
        BigDecimal limit = limits.get(productUid);
        if (limit == null) {
            SdkProduct product = ProductDao.getInstance().findByUid(productUid);
            limit = product == null || product.getSellPrice() == null ? NO_LIMIT : product.getSellPrice();
            limits.put(productUid, limit);
        }
        return limit;
    }
}
