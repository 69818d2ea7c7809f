package app.vallador;

import java.math.BigDecimal;
import java.util.List;

import app.db.ProductDao;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkTicketItem;

/** Brings local product stock in line with tickets recorded outside the normal checkout. */
public final class SyncRecordUtil {

    private SyncRecordUtil() {
    }

    /** Takes the items' quantities off stock for a sale, or puts them back for a refund. */
    public static void recordSaleItems(List<SdkTicketItem> items, boolean sale) {
        if (items == null) {
            return;
        }
        ProductDao productDao = ProductDao.getInstance();
        for (SdkTicketItem item : items) {
            SdkProduct product = item.getSdkProduct();
            BigDecimal quantity = item.getQuantity();
            if (product == null || quantity == null) {
                continue;
            }
            SdkProduct stored = productDao.findByUid(product.getUid());
            if (stored == null || stored.getStock() == null) {
                continue;
            }
            BigDecimal stock = sale ? stored.getStock().subtract(quantity) : stored.getStock().add(quantity);
            productDao.updateStock(stored.getUid(), stock);
        }
    }
}
