package barcode;

import android.text.TextUtils;

import java.math.BigDecimal;

import app.config.RamStatic;
import cn.valririo.www.util.CryptoUtil;

/**
 * Reads the store's discount QR codes: a markdown label that names a product by its barcode and
 * carries the amount and quantity it is sold for, signed by the store that printed it.
 * <p>
 * Form: {@code DC|<product barcode>|<amount>|<qty>|<sign>}, where sign is
 * {@link CryptoUtil#sign(String, String)} of {@code <product barcode>|<amount>|<qty>} under the
 * signed-in store account's user id.
 */
public final class CheckoutStateUtil {

    /** What the first field of a discount QR code reads. */
    public static final String PREFIX = "DC";
    private static final String SEPARATOR = "|";

    public enum ResultCode {
        /** Read and signed by this store. */
        SUCCESS,
        /** The text is not a discount QR code. */
        NOT_DISCOUNT_QR,
        /** A discount QR code whose signature does not match its content. */
        SIGN_INVALID,
        /** A discount QR code with a missing or non-numeric field. */
        PARSE_ERROR
    }

    public static final class ParseResult {
        private final ResultCode resultCode;
        private String code;
        private String barcode;
        private BigDecimal amount;
        private BigDecimal qty;

        ParseResult(ResultCode resultCode) {
            this.resultCode = resultCode;
        }

        public ResultCode getResultCode() {
            return resultCode;
        }

        /** The whole scanned text. */
        public String getCode() {
            return code;
        }

        /** The barcode of the product the code is for. */
        public String getBarcode() {
            return barcode;
        }

        public BigDecimal getAmount() {
            return amount;
        }

        public BigDecimal getQty() {
            return qty;
        }
    }

    private CheckoutStateUtil() {
    }

    /** Whether the text has the form of a discount QR code (its signature is not checked here). */
    public static boolean isScaleCode(String text) {
        return !TextUtils.isEmpty(text) && text.startsWith(PREFIX + SEPARATOR);
    }

    public static ParseResult parse(String text) {
        if (!isScaleCode(text)) {
            return new ParseResult(ResultCode.NOT_DISCOUNT_QR);
        }
        String[] fields = text.split("\\|", -1);
        if (fields.length != 5 || TextUtils.isEmpty(fields[1])) {
            return new ParseResult(ResultCode.PARSE_ERROR);
        }
        BigDecimal amount;
        BigDecimal qty;
        try {
            amount = new BigDecimal(fields[2]);
            qty = new BigDecimal(fields[3]);
        } catch (NumberFormatException e) {
            return new ParseResult(ResultCode.PARSE_ERROR);
        }
        String content = fields[1] + SEPARATOR + fields[2] + SEPARATOR + fields[3];
        if (!sign(content).equalsIgnoreCase(fields[4])) {
            return new ParseResult(ResultCode.SIGN_INVALID);
        }
        ParseResult result = new ParseResult(ResultCode.SUCCESS);
        result.code = text;
        result.barcode = fields[1];
        result.amount = amount;
        result.qty = qty;
        return result;
    }

    /** The signature of a code's content under the signed-in store account. */
    static String sign(String content) {
        String key = RamStatic.loginAccount == null ? "" : String.valueOf(RamStatic.loginAccount.userId);
        return CryptoUtil.sign(content, key);
    }
}
