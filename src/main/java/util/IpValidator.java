/*
 * Accepts an IPv4 string only if, once trimmed, it splits into four dot-separated parts of one to
 * three digits, each at most 255.
 */
package util;

/**
 * Checks dotted IPv4 addresses.
 */
public final class IpValidator {

    private IpValidator() {
    }

    public static boolean isValid(String ip) {
        if (ip == null) {
            return false;
        }
        // The -1 limit keeps trailing empty parts, so "1.2.3." gives four parts and fails on the
        // empty one.
        String[] parts = ip.trim().split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (part.isEmpty() || part.length() > 3) {
                return false;
            }
            for (int i = 0; i < part.length(); i++) {
                if (!Character.isDigit(part.charAt(i))) {
                    return false;
                }
            }
            if (Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }
}
