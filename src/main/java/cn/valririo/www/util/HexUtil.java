package cn.valririo.www.util;

/** Hex text and bytes, for device frames: "5A0001" is the bytes 0x5A 0x00 0x01. */
public final class HexUtil {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private HexUtil() {
    }

    /** The bytes of the hex text (two digits a byte, either case; spaces are skipped). */
    public static byte[] hexToBytes(String hex) {
        String text = hex.replace(" ", "");
        if (text.length() % 2 != 0) {
            text = "0" + text;
        }
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** The bytes as upper-case hex text, two digits a byte. */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(DIGITS[(b >> 4) & 0x0F]).append(DIGITS[b & 0x0F]);
        }
        return sb.toString();
    }

    /** The hex text with a space between bytes, for logs: "5A0001" gives "5A 00 01". */
    public static String formatHex(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hex.length(); i += 2) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(hex, i, Math.min(i + 2, hex.length()));
        }
        return sb.toString();
    }
}
