/*
 * Encrypts UTF-8 text with AES/CBC/PKCS5Padding under a hex-encoded key and returns Base64 without
 * line breaks, reusing one IV decoded once from Base64 for every call.
 */
package cn.valririo.www.hardware.printer.oject

import android.util.Base64
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesCipher {

    private val IV: ByteArray = Base64.decode("Dt8lyToo17X/XkXaQvihuA==", Base64.DEFAULT)

    fun encrypt(plainText: String, AESKey: String): String {
        // The hex key must decode to an AES key length, such as 32 hex digits for 16 bytes, or
        // cipher.init throws.
        val sKey = AESKey.hexToBytes()
        val ivSpec = IvParameterSpec(IV)
        val skeySpec = SecretKeySpec(sKey, "AES")
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec)
        val encrypted = cipher.doFinal(plainText.toByteArray(StandardCharsets.UTF_8))
        return Base64.encodeToString(encrypted, Base64.NO_WRAP)
    }

    /**
     * Each pair of hex digits becomes one byte; a non-hex pair makes toInt(16) throw.
     */
    private fun String.hexToBytes(): ByteArray {
        require(length % 2 == 0) { "Hex string must have an even length" }
        return ByteArray(length / 2) {
            substring(it * 2, (it + 1) * 2).toInt(16).toByte()
        }
    }
}
