package helper;

import cn.valririo.www.mo.HangReceipt;

/** Reads the hang order a sale was resumed from. */
public final class HangUtil {
    private HangUtil() {
    }

    /** When the order was hung, or null for a sale that was not resumed from a hang order. */
    public static String getHangDatetime(HangReceipt hangInfo) {
        return hangInfo == null ? null : hangInfo.getDatetime();
    }
}
