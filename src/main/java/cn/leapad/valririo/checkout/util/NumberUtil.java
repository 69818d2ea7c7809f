package cn.leapad.valririo.checkout.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Checkout: money arithmetic helpers (money kept to two decimals, rounded half up). */
public final class NumberUtil {
    /** Decimals of a money amount. */
    public static final int DefaultDigit = 2;
    public static final BigDecimal OneHundred = BigDecimal.valueOf(100);

    private NumberUtil() {
    }

    /** The amount to the given number of decimals, half up; null stays null. */
    public static BigDecimal roundByScale(int scale, BigDecimal amount) {
        return amount == null ? null : amount.setScale(Math.max(scale, 0), RoundingMode.HALF_UP);
    }

    /** The amount as money: two decimals, half up. */
    public static BigDecimal getMoneyAfterRound(BigDecimal amount) {
        return roundByScale(DefaultDigit, amount);
    }

    /** The amount as money text, e.g. 12.5 gives "12.50"; null gives "0.00". */
    public static String formatMoney(BigDecimal amount) {
        return getMoneyAfterRound(amount == null ? BigDecimal.ZERO : amount).toPlainString();
    }
}
