/*
 * Both methods build a fresh SdkProduct from the item's product uid and copy fields onto it. They
 * then wrap it with a quantity that is never null.
 */
package converter;

import java.math.BigDecimal;

import cn.valririo.www.hostclient.objects.PendingOrderItem;
import cn.valririo.www.hostclient.objects.PendingOrderRefundItem;
import cn.valririo.www.mo.Product;
import cn.valririo.www.vo.SdkProduct;

/** Product line with the refunded dish's product uid, name and refunded quantity. */
public class PendingOrderConverterImpl implements PendingOrderConverter {

    @Override
    public Product convert(PendingOrderRefundItem refundItem) {
        SdkProduct sdkProduct = new SdkProduct(refundItem.getProductUid());
        sdkProduct.setName(refundItem.getProductName());
        // A null refund quantity becomes zero, so the Product always gets a non-null quantity.
        BigDecimal qty = refundItem.getRefundQuantity() == null ? BigDecimal.ZERO : refundItem.getRefundQuantity();
        return new Product(sdkProduct, qty);
    }

    @Override
    public Product toProduct(PendingOrderItem item) {
        SdkProduct sdkProduct = new SdkProduct(item.getProductUid());
        sdkProduct.setName(item.getProductName());
        // Barcode and sell price are copied only for whole dishes; refund lines from convert leave
        // them unset.
        sdkProduct.setBarcode(item.getBarcode());
        sdkProduct.setSellPrice(item.getSellPrice());
        BigDecimal qty = item.getQuantity() == null ? BigDecimal.ZERO : item.getQuantity();
        return new Product(sdkProduct, qty);
    }
}
