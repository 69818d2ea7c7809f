package cn.valririo.www.mo.kdsV2Valririo;

/** String checks of the kitchen display code. */
public class StringUtil {
    public static boolean isNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    /** True when s holds text other than the literal "null". */
    public static boolean isStringNotNull(String s) {
        return s != null && !s.trim().isEmpty() && !"null".equalsIgnoreCase(s.trim());
    }
}
