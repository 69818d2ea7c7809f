package cn.valririo.www.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Amounts as card terminals and their receipts write them. */
public final class MoneyUtil {

    private MoneyUtil() {
    }

    /** The amount (already multiplied by 100) as whole cents, half-up. */
    public static BigDecimal toCents(BigDecimal centAmount) {
        return centAmount.setScale(0, RoundingMode.HALF_UP);
    }

    /** The number without exponent: 1234 gives "1234". */
    public static String toPlainString(BigDecimal value) {
        return value.toPlainString();
    }

    /** The number in the text, or null when it holds none. */
    public static BigDecimal parseAmount(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A quantity without trailing zeros (2.500 gives "2.5"); ifNull when there is none. */
    public static String formatQuantity(BigDecimal quantity, String ifNull) {
        if (quantity == null) {
            return ifNull;
        }
        BigDecimal stripped = quantity.stripTrailingZeros();
        return (stripped.scale() < 0 ? stripped.setScale(0) : stripped).toPlainString();
    }

    /** A weight to three places (1.5 gives "1.500"). */
    public static String formatWeight(BigDecimal weight) {
        return weight == null ? "0.000" : weight.setScale(3, RoundingMode.HALF_UP).toPlainString();
    }

    /** Money to two places (12.3 gives "12.30"). */
    public static String formatMoney(BigDecimal amount) {
        return amount == null ? "0.00" : amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
