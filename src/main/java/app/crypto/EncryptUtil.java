package app.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Encodes text for sending: the Base64 of its UTF-8 bytes. */
public class EncryptUtil {

    public static String encode(String text) {
        return text == null ? null : Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
