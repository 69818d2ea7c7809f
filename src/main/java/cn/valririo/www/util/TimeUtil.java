package cn.valririo.www.util;

/** Date and time text for file and folder names. */
public class TimeUtil {

    public static String getDateStr() {
        return DateUtil.getToday();
    }
}
