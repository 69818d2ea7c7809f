package app.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.selling.SellingManager;

import cn.valririo.www.mo.CashierData;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import cn.valririo.www.vo.SdkRestaurantArea;

/** The app's state held in memory while it runs: the login session and the sale screen's state. */
public class RamStatic {
    public static boolean running;
    public static long lastTimestamp;
    public static String deviceId;
    public static String[] userConfig175Codes;
    public static boolean takeoutRemindEnabled;
    public static boolean useHongKongTael;
    /** Restaurant table uid to the sameIds of the hang receipts on that table. */
    public static Map<Long, List<Long>> tableSameIdMap = new HashMap<>();

    /** The sale screen's session: mode flags and the sale being rung up. */
    public static SellingManager PosSession = new SellingManager();

    /** Forgets the logged-in session's state, as at logout. */
    public static void clearSession() {
        lastTimestamp = 0L;
        userConfig175Codes = null;
        tableSameIdMap.clear();
        PosSession.reset();
    }

    public static CashierData cashierData;
    public static List<SdkCustomerPayMethod> customerPayMethods = new ArrayList<>();
    public static List<SdkRestaurantArea> restaurantAreas;

    /** The logged-in cashier's uid, or null when nobody is logged in. */
    public static Long getCashierUid() {
        if (cashierData == null || cashierData.getLoginCashier() == null) {
            return null;
        }
        return cashierData.getLoginCashier().getUid();
    }

    public static boolean isDepositEnabled() {
        return AppConfig.depositRule != null;
    }

    public static cn.valririo.www.mo.ValririoAccount loginAccount;
}
