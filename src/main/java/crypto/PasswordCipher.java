/*
 * Both directions build an AES/ECB/PKCS5Padding cipher from the same derived key. encrypt returns
 * unwrapped Base64 of the UTF-8 bytes and decrypt reverses that; each passes null straight
 * through.
 */
package crypto;

import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Encrypts passwords kept in the local database (AES, Base64 text), under a fixed app key. */
public final class PasswordCipher {

    private PasswordCipher() {
    }

    public static String encrypt(String text) throws GeneralSecurityException {
        if (text == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key());
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /**
     * Bad Base64 (IllegalArgumentException) and a wrong key or padding both surface as a single
     * IOException.
     */
    public static String decrypt(String text) throws IOException {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key());
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IOException("cannot decrypt password", e);
        }
    }

    private static SecretKeySpec key() throws GeneralSecurityException {
        // The key is the MD5 digest of the class's full name, 16 bytes, so AES-128. Renaming or
        // moving the class changes the key and leaves stored values unreadable.
        byte[] seed = PasswordCipher.class.getName().getBytes(StandardCharsets.UTF_8);
        return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(seed), "AES");
    }
}
