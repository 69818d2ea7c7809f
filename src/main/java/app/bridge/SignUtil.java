package app.bridge;

import app.config.RamStatic;
import cn.valririo.www.util.CryptoUtil;

/** Short signatures that let the store's own devices check a code they printed (e.g. a special-price QR code). */
public final class SignUtil {

    private SignUtil() {
    }

    /**
     * The signature of text: the first eight characters of the upper-case MD5 of the store's user id
     * followed by the text. Empty text gives "".
     */
    public static String sign(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        String key = RamStatic.loginAccount == null ? "" : String.valueOf(RamStatic.loginAccount.getUserId());
        return CryptoUtil.sign(text, key).substring(0, 8);
    }
}
