package cn.valririo.www.util;

/** Tests on single characters. */
public final class CharUtil {

    private CharUtil() {
    }

    /** Whether the character is a Chinese, Japanese or Korean ideograph (the Han script), e.g. '会' but not 'a' or '1'. */
    public static boolean isCjk(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }
}
