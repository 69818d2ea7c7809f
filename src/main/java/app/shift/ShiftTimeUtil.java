/*
 * Decides whether the logged-in cashier's shift has run past today's configured cutoff, by
 * comparing datetime strings from DateUtil.
 */
package app.shift;

import cn.valririo.www.mo.CashierData;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.StringUtil2;

import java.util.Locale;

import app.config.AppConfig;
import app.config.RamStatic;

/**
 * 班次截止时间工具类
 */
public class ShiftTimeUtil {

    /**
     * 获取今天的截止时间
     */
    public static String getCutoffDatetime() {
        // Out-of-range settings are clamped; for example, hour 25 and minute -3 give 23:00.
        int hour = Math.max(0, Math.min(23, AppConfig.shiftCutoffHour));
        int minute = Math.max(0, Math.min(59, AppConfig.shiftCutoffMinute));
        return String.format(Locale.US, "%s %02d:%02d:00", DateUtil.getToday(), hour, minute);
    }

    /**
     * 判断当前登录是否已过结班截止时间
     *
     * @return true=当前已过截止时间且登录早于截止时间，false=其他情况或未开启功能
     */
    public static boolean isShiftExpired() {
        if (!AppConfig.shiftCutoffEnabled) {
            return false;
        }

        CashierData cashier = RamStatic.cashierData;
        if (cashier == null || StringUtil2.isEmpty(cashier.getLoginDatetime())) {
            return false;
        }

        String cutoffDatetime = getCutoffDatetime();
        String now = DateUtil.now();
        
        // Before today's cutoff nothing has expired. After it, only a login earlier than the
        // cutoff counts as expired.
        if (DateUtil.isBefore(now, cutoffDatetime)) {
            return false;
        }

        String loginTime = RamStatic.cashierData.getLoginDatetime();
        // A login time shorter than 19 characters is treated as not expired.
        if (loginTime.length() < 19) {
            return false;
        }
        
        return DateUtil.isBefore(loginTime, cutoffDatetime);
    }
}
