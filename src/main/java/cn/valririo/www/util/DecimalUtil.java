/*
 * Text becomes a number through parse, which turns null, blank or malformed input into zero.
 * Numbers become text through format(value, ifNull, scale, trimZeros), which rounds half-up to the
 * scale and can then drop trailing zeros. Most other methods are named shortcuts to one of these
 * two, with AMOUNT_SCALE (2) or QTY_SCALE (3) and a fixed text for null; unrounded text comes from
 * plain. The class has no instances, and the only state its methods share is LAST_UID and the
 * SecureRandom used by nextUid and randomString.
 */
package cn.valririo.www.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.DecimalFormatSymbols;
import java.util.concurrent.atomic.AtomicLong;

/** BigDecimal constants, parsing and text forms for amounts, prices and quantities, and fresh uids. */
public final class DecimalUtil {

    public static final BigDecimal TEN = BigDecimal.TEN;
    public static final BigDecimal SIXTEEN = new BigDecimal(16);
    public static final BigDecimal HUNDRED = new BigDecimal(100);
    public static final BigDecimal ONE_HUNDRED = HUNDRED;
    public static final BigDecimal THOUSAND = new BigDecimal(1000);

    /**
     * All of these names point at the one HUNDRED instance; BigDecimal is immutable, so sharing it
     * lets no caller change another's value.
     */
    public static final BigDecimal FULL_RATIO = HUNDRED;
    public static final BigDecimal FULL_RATE = HUNDRED;
    public static final BigDecimal DEFAULT_DISCOUNT = HUNDRED;
    public static final BigDecimal PERCENT_BASE = HUNDRED;
    public static final BigDecimal RATE_DIVISOR = HUNDRED;
    public static final BigDecimal CENT_FACTOR = HUNDRED;
    public static final BigDecimal fullDiscount = HUNDRED;
    public static final BigDecimal percentBase = HUNDRED;
    public static final BigDecimal divisor = HUNDRED;
    /** The amount a second pay line starts with when the first one takes the whole sale. */
    public static final BigDecimal originalProduct = BigDecimal.ZERO;

    public static final BigDecimal factorOne = BigDecimal.ONE;
    public static final BigDecimal factorTen = BigDecimal.TEN;
    public static final BigDecimal factorThousand = THOUSAND;
    public static final BigDecimal ONE_DECIMAL_DIVISOR = BigDecimal.TEN;
    public static final BigDecimal TWO_DECIMAL_DIVISOR = HUNDRED;
    public static final BigDecimal THREE_DECIMAL_DIVISOR = THOUSAND;

    public static final BigDecimal JIN_GRAMS = new BigDecimal(500);
    public static final BigDecimal TAEL_GRAMS = new BigDecimal(50);
    /**
     * Built from strings, so each constant holds exactly the written digits; new
     * BigDecimal(double) would carry the binary rounding error of the double instead.
     */
    public static final BigDecimal SIMA_JIN_GRAMS = new BigDecimal("604.79");
    public static final BigDecimal POUND_GRAMS = new BigDecimal("453.59237");
    public static final BigDecimal OUNCE_GRAMS = new BigDecimal("28.349523125");

    public static final BigDecimal MINUTES_PER_HOUR = new BigDecimal(60);
    public static final BigDecimal MINUTES_PER_DAY = new BigDecimal(1440);
    public static final BigDecimal HOUR_FACTOR = MINUTES_PER_HOUR;
    public static final BigDecimal DAY_FACTOR = MINUTES_PER_DAY;

    public static final BigDecimal TAX_RATE = new BigDecimal("0.05");
    /**
     * Numerically one plus TAX_RATE, but it is a separate literal, so changing one of them does
     * not change the other.
     */
    public static final BigDecimal TAX_DIVISOR = new BigDecimal("1.05");
    public static final BigDecimal taxRate = TAX_RATE;
    public static final BigDecimal taxDivisor = TAX_DIVISOR;

    public static final BigDecimal MIN_AMOUNT = new BigDecimal("0.01");
    public static final BigDecimal MAX_QTY = new BigDecimal(99999);
    public static final BigDecimal maxQty = MAX_QTY;

    public static final BigDecimal defaultAmount = BigDecimal.ZERO;
    public static final BigDecimal enabledAmount = BigDecimal.ONE;
    public static final BigDecimal resetAmount = BigDecimal.ZERO;

    /**
     * Fraction digits used by the format shortcuts: two for money and three for quantities and
     * weights.
     */
    private static final int AMOUNT_SCALE = 2;
    private static final int QTY_SCALE = 3;
    /**
     * Returned only by getTolerance; it equals MIN_AMOUNT but is a separate instance.
     */
    private static final BigDecimal TOLERANCE = new BigDecimal("0.01");
    /**
     * The 62 characters randomString draws from, each with equal chance.
     */
    private static final String RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Last uid handed out, so that nextUid can keep its results strictly increasing within this
     * process.
     */
    private static final AtomicLong LAST_UID = new AtomicLong();

    private DecimalUtil() {
    }


    /**
     * Every comma is removed before parsing, so "1,234.50" gives 1234.50 and "1,5" gives 15. Null,
     * blank or unparseable text gives ZERO, so a caller cannot tell "0" apart from bad input.
     */
    public static BigDecimal parse(String text) {
        if (text == null) {
            return BigDecimal.ZERO;
        }
        String s = text.trim().replace(",", "");
        if (s.isEmpty()) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(s);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    public static BigDecimal toBigDecimal(String text) {
        return parse(text);
    }

    public static BigDecimal parseDecimal(String text) {
        return parse(text);
    }

    public static BigDecimal toDecimal(String text) {
        return parse(text);
    }

    public static BigDecimal fromString(String text) {
        return parse(text);
    }

    public static BigDecimal fromDbString(String text) {
        return parse(text);
    }

    public static BigDecimal str2Decimal(String text) {
        return parse(text);
    }

    public static BigDecimal stringToDecimal(String text) {
        return parse(text);
    }

    public static BigDecimal parseQty(String text) {
        return parse(text);
    }

    /**
     * Rounded half-up to two places after parse: "12.345" gives 12.35, and "abc" gives 0.00.
     */
    public static BigDecimal parseAmount(String text) {
        return parse(text).setScale(AMOUNT_SCALE, RoundingMode.HALF_UP);
    }

    /**
     * Unlike parse, commas are kept, so "1,000" falls back to defaultValue; the default is
     * returned as given, even when it is null.
     */
    public static BigDecimal toDecimalOrDefault(String text, BigDecimal defaultValue) {
        if (text == null || text.trim().isEmpty()) {
            return defaultValue;
        }
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * valueOf goes through Double.toString, so 0.1 gives 0.1 and not the long binary expansion
     * that new BigDecimal(0.1) would hold.
     */
    public static BigDecimal fromDouble(double value) {
        return BigDecimal.valueOf(value);
    }

    /**
     * intValue drops the fraction ("12.9" gives 12) and keeps only the low 32 bits of a value
     * outside the int range.
     */
    public static int toInt(String text) {
        return parse(text).intValue();
    }

    public static double toDoubleValue(BigDecimal value) {
        return value == null ? 0d : value.doubleValue();
    }


    /**
     * A null operand or a zero divisor gives ZERO instead of throwing. The quotient has nine
     * places and is rounded half-up, then its trailing zeros are removed: 10/4 gives 2.5, 1/3
     * gives 0.333333333. 200/2 comes out as 1E+2, whose scale is -2, so print results with format
     * or plain.
     */
    public static BigDecimal divide(BigDecimal dividend, BigDecimal divisor) {
        if (dividend == null || divisor == null || divisor.signum() == 0) {
            return BigDecimal.ZERO;
        }
        return dividend.divide(divisor, 9, RoundingMode.HALF_UP).stripTrailingZeros();
    }

    public static BigDecimal divide(BigDecimal dividend, int divisor) {
        return divide(dividend, new BigDecimal(divisor));
    }

    /**
     * Null gives ZERO at scale 0, not 0.00. Otherwise 2.345 gives 2.35 and 2.344 gives 2.34.
     */
    public static BigDecimal round(BigDecimal value) {
        return value == null ? BigDecimal.ZERO : value.setScale(AMOUNT_SCALE, RoundingMode.HALF_UP);
    }

    public static BigDecimal roundAmount(BigDecimal value) {
        return round(value);
    }

    public static BigDecimal scaleAmount(BigDecimal value) {
        return round(value);
    }

    public static BigDecimal scaleMoney(BigDecimal value) {
        return round(value);
    }

    /**
     * Rounds to two places, then removes trailing zeros: 12.50 gives 12.5, but 10.00 gives 1E+1,
     * whose scale is negative.
     */
    public static BigDecimal trimPrice(BigDecimal value) {
        return round(value).stripTrailingZeros();
    }

    public static BigDecimal formatScaled(BigDecimal value) {
        return trimPrice(value);
    }

    public static BigDecimal abs(BigDecimal value) {
        return value == null ? BigDecimal.ZERO : value.abs();
    }

    public static BigDecimal getTolerance() {
        return TOLERANCE;
    }

    /**
     * signum ignores scale, so 0.00 counts as zero here, while equals(BigDecimal.ZERO) would be
     * false for it; null also counts as zero.
     */
    public static boolean isZero(BigDecimal value) {
        return value == null || value.signum() == 0;
    }

    public static boolean isZeroOrNull(BigDecimal value) {
        return value == null || value.signum() == 0;
    }

    public static boolean isNotZero(BigDecimal value) {
        return value != null && value.signum() != 0;
    }

    /**
     * compareTo ignores scale, so 1.00 is not greater than one.
     */
    public static boolean isGreaterThanOne(BigDecimal value) {
        return value != null && value.compareTo(BigDecimal.ONE) > 0;
    }


    /**
     * ifNull is returned as given, even when it is null.
     */
    public static String format(BigDecimal value, String ifNull, int scale, boolean trimZeros) {
        if (value == null) {
            return ifNull;
        }
        // Rounding comes before trimming: 2.005 at scale 2 becomes 2.01, and with trimZeros set
        // 3.10 becomes "3.1".
        BigDecimal scaled = value.setScale(scale, RoundingMode.HALF_UP);
        if (trimZeros) {
            scaled = scaled.stripTrailingZeros();
            // Removing zeros from a whole number such as 100.00 leaves 1E+2; setting the scale
            // back to 0 makes toPlainString write "100".
            if (scaled.scale() < 0) {
                scaled = scaled.setScale(0);
            }
        }
        return scaled.toPlainString();
    }

    public static String format(BigDecimal value, String ifNull, int scale) {
        return format(value, ifNull, scale, true);
    }

    /**
     * Two places, trimmed, with "0" for null: 12.345 gives "12.35" and 5.00 gives "5".
     */
    public static String format(BigDecimal value) {
        return format(value, "0", AMOUNT_SCALE, true);
    }

    public static String formatDecimal(BigDecimal value, String ifNull, int scale, boolean trimZeros) {
        return format(value, ifNull, scale, trimZeros);
    }

    public static String formatDecimal(BigDecimal value, String ifNull, int scale) {
        return format(value, ifNull, scale, true);
    }

    /**
     * No rounding: every significant digit is kept, so 0.12345 stays "0.12345"; only trailing
     * zeros are removed.
     */
    public static String formatDecimal(BigDecimal value) {
        return value == null ? "0" : plain(value);
    }

    /** A decimal given as text, written the same way as formatDecimal(BigDecimal). */
    public static String formatDecimal(String text) {
        // The text goes through parse, so "1,200.50" gives "1200.5" and "abc" gives "0".
        return formatDecimal(toDecimal(text));
    }

    public static String formatWithPlaces(BigDecimal value, String ifNull, int scale, boolean trimZeros) {
        return format(value, ifNull, scale, trimZeros);
    }

    public static String formatWithPlaces(BigDecimal value, String ifNull, int scale) {
        return format(value, ifNull, scale, true);
    }

    public static String formatScaled(BigDecimal value, String ifNull, int scale) {
        return format(value, ifNull, scale, true);
    }

    /**
     * Trailing zeros are kept: 2 at scale 3 gives "2.000".
     */
    public static String formatQtyPadded(BigDecimal value, String ifNull, int scale) {
        return format(value, ifNull, scale, false);
    }

    public static String formatOrDefault(BigDecimal value, String ifNull) {
        return format(value, ifNull, AMOUNT_SCALE, true);
    }

    public static String formatAmount(BigDecimal value) {
        return format(value);
    }

    public static String formatPrice(BigDecimal value) {
        return format(value);
    }

    public static String formatNewPrice(BigDecimal value) {
        return format(value);
    }

    public static String formatFee(BigDecimal value) {
        return format(value);
    }

    public static String formatCharge(BigDecimal value) {
        return format(value);
    }

    public static String formatTotal(BigDecimal value) {
        return format(value);
    }

    public static String formatPlain(BigDecimal value) {
        return format(value);
    }

    public static String formatRate(BigDecimal value) {
        return format(value);
    }

    public static String formatDisplay(BigDecimal value) {
        return format(value);
    }

    /**
     * Three places, trimmed: 1.2345 gives "1.235" and 2.500 gives "2.5".
     */
    public static String toDisplayString(BigDecimal value) {
        return format(value, "0", QTY_SCALE, true);
    }

    /**
     * Always two decimals: 5 gives "5.00", and null gives "0.00".
     */
    public static String formatMoney(BigDecimal value) {
        return format(value, "0.00", AMOUNT_SCALE, false);
    }

    public static String toMoneyString(BigDecimal value) {
        return format(value, "0.00", AMOUNT_SCALE, false);
    }

    public static String toAmountString(BigDecimal value) {
        return format(value, "0.00", AMOUNT_SCALE, false);
    }

    public static String formatNumber(BigDecimal value) {
        return format(value, "0", QTY_SCALE, true);
    }

    public static String formatQty(BigDecimal value) {
        return format(value, "0", QTY_SCALE, true);
    }

    public static String formatQuantity(BigDecimal value) {
        return format(value, "0", QTY_SCALE, true);
    }

    public static String formatWeight(BigDecimal value) {
        return format(value, "0", QTY_SCALE, true);
    }

    public static String formatWeighedQty(BigDecimal value) {
        return format(value, "0", QTY_SCALE, true);
    }

    public static String formatStock(BigDecimal value) {
        return format(value, "0", QTY_SCALE, true);
    }

    public static String dcm2String(BigDecimal value) {
        return format(value, "0", QTY_SCALE, true);
    }

    public static String dcm2QuantityString(BigDecimal value) {
        return format(value, "0", QTY_SCALE, true);
    }

    public static String dcm2AmountString(BigDecimal value) {
        return format(value, "0.00", AMOUNT_SCALE, false);
    }

    public static String dcm2PriceString(BigDecimal value) {
        return format(value, "0.00", AMOUNT_SCALE, false);
    }

    public static String dcm2PrintString(BigDecimal value) {
        return format(value, "0.00", AMOUNT_SCALE, false);
    }

    public static String dcm2RoundingString(BigDecimal value) {
        return format(value);
    }

    public static String formatInt(int value) {
        return String.valueOf(value);
    }

    public static String formatIndex(int value) {
        return String.valueOf(value);
    }


    /**
     * No rounding, trailing zeros removed, "0" for null: 1200.50 gives "1200.5" and 1.2E+3 gives
     * "1200".
     */
    public static String decimalToString(BigDecimal value) {
        return value == null ? "0" : plain(value);
    }

    public static String toDbString(BigDecimal value) {
        return decimalToString(value);
    }

    public static String toStr(BigDecimal value) {
        return decimalToString(value);
    }

    public static String toPlainString(BigDecimal value) {
        return decimalToString(value);
    }

    public static String toDecimalString(BigDecimal value) {
        return decimalToString(value);
    }

    public static String formatDecimalString(BigDecimal value) {
        return decimalToString(value);
    }

    public static String formatDiscount(BigDecimal value) {
        return decimalToString(value);
    }

    public static String formatBuyPrice(BigDecimal value) {
        return decimalToString(value);
    }

    public static String toFeeString(BigDecimal value) {
        return decimalToString(value);
    }

    public static String toQuantityString(BigDecimal value) {
        return decimalToString(value);
    }

    public static String decimalToShortString(BigDecimal value) {
        return decimalToString(value);
    }

    /**
     * Null stays null here, unlike decimalToString, which writes "0".
     */
    public static String nullableDecimalToString(BigDecimal value) {
        return value == null ? null : plain(value);
    }

    public static String decimalToNullableString(BigDecimal value) {
        return nullableDecimalToString(value);
    }

    public static String toStringOrNull(BigDecimal value) {
        return nullableDecimalToString(value);
    }


    public static String formatDisplay(String text) {
        return formatText(text);
    }

    public static String formatDisplayString(String text) {
        return formatText(text);
    }

    public static String formatDisplayAmount(String text) {
        return formatText(text);
    }

    public static String formatPrintAmount(String text) {
        return formatText(text);
    }

    public static String formatPriceText(String text) {
        return formatText(text);
    }

    /**
     * This overload takes a number and formats it directly; the String overload goes through
     * formatText, which returns text that is not a number unchanged.
     */
    public static String formatPriceText(BigDecimal value) {
        return format(value);
    }

    /**
     * Works on the characters only and only when there is a '.', so "100" keeps its zeros.
     * "12.500" gives "12.5" and "12.0" gives "12".
     */
    public static String trimTrailingZeros(String text) {
        if (text == null || text.indexOf('.') < 0) {
            return text;
        }
        String s = text.replaceAll("0+$", "");
        return s.endsWith(".") ? s.substring(0, s.length() - 1) : s;
    }

    /**
     * Only swaps the separator for the one of the default locale; under a comma locale "12.5"
     * becomes "12,5". Grouping is not added.
     */
    public static String localizeNumber(String text) {
        char separator = DecimalFormatSymbols.getInstance().getDecimalSeparator();
        return text == null || separator == '.' ? text : text.replace('.', separator);
    }


    public static long nextUid() {
        // Milliseconds times 1000 leave room for three random digits, 0 to 999, and the product
        // stays far within the range of a long.
        long candidate = System.currentTimeMillis() * 1000L + RANDOM.nextInt(1000);
        // If another call in this process already handed out a value at or above candidate, the
        // result is that value plus one: a last of 5000123 and a candidate of 5000045 give
        // 5000124.
        return LAST_UID.updateAndGet(last -> Math.max(last + 1, candidate));
    }

    public static long generateUid() {
        return nextUid();
    }

    public static long newUid() {
        return nextUid();
    }

    public static long createUid() {
        return nextUid();
    }

    public static long nextId() {
        return nextUid();
    }

    public static long generateId() {
        return nextUid();
    }

    public static long getUid() {
        return nextUid();
    }

    /**
     * A length of 0 gives ""; a negative length makes the StringBuilder constructor throw.
     */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * Follows the same trim path as format, but without rounding first.
     */
    private static String plain(BigDecimal value) {
        BigDecimal stripped = value.stripTrailingZeros();
        return (stripped.scale() < 0 ? stripped.setScale(0) : stripped).toPlainString();
    }

    /**
     * Blank gives "" and numeric text gives two places, trimmed (" 3.456 " gives "3.46"). Text
     * that is not a number, including "1,234" because commas are not removed here, comes back
     * unchanged and untrimmed.
     */
    private static String formatText(String text) {
        if (text == null || text.trim().isEmpty()) {
            return "";
        }
        try {
            return format(new BigDecimal(text.trim()));
        } catch (NumberFormatException e) {
            return text;
        }
    }

    /** A price as text with two decimals. */
    public static String dcm2PriceStr(BigDecimal value) {
        return format(value, "0.00", AMOUNT_SCALE, false);
    }

    /** An amount as text with two decimals. */
    public static String dcm2AmountStr(BigDecimal value) {
        return format(value, "0.00", AMOUNT_SCALE, false);
    }

    /** A quantity as text, without trailing zeros. */
    public static String dcm2QtyStr(BigDecimal value) {
        return format(value, "0", QTY_SCALE, true);
    }

    /** A weight as text with three decimals. */
    public static String dcm2WeightStr(BigDecimal value) {
        // Null gives "0.000", so the text always shows three decimals.
        return format(value, "0.000", QTY_SCALE, false);
    }

    /** A discount (percent) as text, without trailing zeros. */
    public static String dcm2DiscountStr(BigDecimal value) {
        // Null gives "100", a full percent, which elsewhere means no discount.
        return format(value, "100", AMOUNT_SCALE, true);
    }

    /** A price given as text, written as a displayed amount. */
    public static String formatPrice(String text) {
        return formatText(text);
    }

    /** The unit amount times the quantity; a missing value counts as zero. */
    public static BigDecimal calcSubtotal(BigDecimal unitAmount, BigDecimal qty) {
        // Either operand null gives ZERO, not null.
        if (unitAmount == null || qty == null) {
            return BigDecimal.ZERO;
        }
        // Not rounded: the product's scale is the sum of the operands' scales, so 2.50 × 1.200
        // gives 3.00000.
        return unitAmount.multiply(qty);
    }
}
