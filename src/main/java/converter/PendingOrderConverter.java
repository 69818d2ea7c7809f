package converter;

import cn.valririo.www.hostclient.objects.PendingOrderItem;
import cn.valririo.www.hostclient.objects.PendingOrderRefundItem;
import cn.valririo.www.mo.Product;

/** Turns a refunded dish of a pending order into a product line for printing. */
public interface PendingOrderConverter {
    Product convert(PendingOrderRefundItem refundItem);

    /** A dish of a pending order as a product line: its product uid, name, barcode, price and quantity. */
    Product toProduct(PendingOrderItem item);
}
