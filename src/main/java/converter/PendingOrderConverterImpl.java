package converter;

import java.math.BigDecimal;

import cn.valririo.www.hostclient.objects.PendingOrderRefundItem;
import cn.valririo.www.mo.Product;
import cn.valririo.www.vo.SdkProduct;

/** Product line with the refunded dish's product uid, name and refunded quantity. */
public class PendingOrderConverterImpl implements PendingOrderConverter {

    @Override
    public Product convert(PendingOrderRefundItem refundItem) {
        SdkProduct sdkProduct = new SdkProduct(refundItem.getProductUid());
        sdkProduct.setName(refundItem.getProductName());
        BigDecimal qty = refundItem.getRefundQuantity() == null ? BigDecimal.ZERO : refundItem.getRefundQuantity();
        return new Product(sdkProduct, qty);
    }
}
