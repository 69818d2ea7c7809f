package cn.valririo.www.util;

import android.icu.text.Transliterator;
import android.text.TextUtils;

import java.util.Locale;

/** Pinyin of Chinese text (for searching by letters): the platform's Han-to-Latin transliteration, lower case, without tone marks or spaces. */
public final class PinyinUtil {

    private static Transliterator transliterator;

    private PinyinUtil() {
    }

    /** The pinyin of the text, e.g. "猫咪" gives "maomi"; other characters stay as they are. Empty for empty text. */
    public static String toPinyin(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(text).replace(" ", "").toLowerCase(Locale.ROOT);
    }
}
