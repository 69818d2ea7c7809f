package dialog;

import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.SaleEvent;
import cn.valririo.www.vo.SdkProduct;

/** Tells the open screens about changes made in a popup. */
public class DialogHelper {

    /** A product's price was changed in a popup: the sale list changed (SaleEvent type 4), so its views show the new totals. */
    public static void notifyPriceUpdated(SdkProduct sdkProduct) {
        SaleEvent event = new SaleEvent();
        event.setType(4);
        BusProvider.getInstance().post(event);
    }
}
