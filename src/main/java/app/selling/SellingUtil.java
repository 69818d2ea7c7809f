package app.selling;

import android.text.TextUtils;

import app.config.RamStatic;

/** Ticket numbers and the clean-up of the sale screen after a ticket is stored. */
public final class SellingUtil {
    private SellingUtil() {
    }

    /**
     * A web order keeps its own number as the ticket number, unless it is force-completed (then it
     * gets a local number like any counter sale); every other ticket gets the next local number.
     */
    public static String generateSn(boolean forceComplete, String orderSource, String webOrderNo) {
        if (!forceComplete && !TextUtils.isEmpty(orderSource) && !TextUtils.isEmpty(webOrderNo)) {
            return webOrderNo;
        }
        return OrderNoGenerator.next();
    }

    /** Takes the hang receipts that were taken back into the finished (paid) sale off the device, and lets go of them. */
    public static void resetSelling() {
        app.vallador.HangReceiptManager.flushPendingReceipts();
        RamStatic.PosSession.hangReceipts.clear();
    }

    /** Empties the sale: products, customer, coupons, discount result, tables and amounts. */
    public static void clearBasket() {
        RamStatic.PosSession.sellingData.clear();
        // The sale's group-buy coupons and their calculated use go with it (new lists: the stored ticket keeps its own).
        api.SaleStateCache.consumeResults = new java.util.ArrayList<>();
        api.SaleStateCache.usePrepareCoupons = new java.util.ArrayList<>();
        // The sale's views show the empty sale (the sale list listens for type 4).
        cn.valririo.www.otto.SaleEvent event = new cn.valririo.www.otto.SaleEvent();
        event.setType(4);
        cn.valririo.www.otto.BusProvider.getInstance().post(event);
    }
}
