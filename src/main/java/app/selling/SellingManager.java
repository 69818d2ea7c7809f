package app.selling;

import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.mo.HangReceipt;

/** The sale screen's session: its mode flags, the sale being rung up and the hang receipts taken into it. */
public class SellingManager {
    public int saleMode = 1;
    public int mode;
    public int sellType;
    public boolean fastMode;
    public boolean unlockedMode;
    public boolean loaded;
    public SellingData sellingData = new SellingData();
    public List<HangReceipt> hangReceipts = new ArrayList<>();

    /** Back to a plain sale: mode flags to their start values, the sale and its hang receipts emptied. */
    public void reset() {
        saleMode = 1;
        mode = 0;
        sellType = 0;
        fastMode = false;
        unlockedMode = false;
        loaded = false;
        sellingData.clear();
        hangReceipts.clear();
    }

    /** Mode 2 is the exchange sale: goods taken back and others sold on one ticket. */
    public boolean isRefundExchange() {
        return mode == 2;
    }
}
