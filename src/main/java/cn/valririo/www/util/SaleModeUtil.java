package cn.valririo.www.util;

import app.config.RamStatic;

/** What the sale screen's current sale mode allows. */
public class SaleModeUtil {

    /**
     * Points can be exchanged for goods only in the plain retail sale (sale mode 1), not while
     * refunding, exchanging or in the other modes.
     */
    public static boolean canExchangePoint() {
        return RamStatic.PosSession.saleMode == 1 && !RamStatic.PosSession.isRefundExchange();
    }
}
