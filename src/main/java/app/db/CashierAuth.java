package app.db;

import app.config.RamStatic;
import cn.valririo.www.vo.SdkCashier;

/** Which pay methods a cashier may take payments with: a cashier holds each method's permission. */
public class CashierAuth {
    public static final CashierAuth instance = new CashierAuth();

    private CashierAuth() {
    }

    /** True when the cashier holds the permission of the pay method with this code. */
    public boolean hasPayMethodAuth(int payMethodCode, SdkCashier cashier) {
        long authKey = RamStatic.getPayAuthKey(payMethodCode);
        return cashier != null && authKey != 0L && cashier.hasAuth(authKey);
    }
}
