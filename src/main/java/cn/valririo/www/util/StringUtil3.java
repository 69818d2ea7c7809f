package cn.valririo.www.util;

import android.view.View;
import android.widget.ImageView;

import java.math.BigDecimal;

import display.ResourceUtil;

/** Resource strings and decimal parsing for views and tables. */
public final class StringUtil3 {

    private StringUtil3() {
    }

    public static BigDecimal parseDecimal(String text) {
        return DecimalUtil.parse(text);
    }

    public static String getString(int resId) {
        return ResourceUtil.getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return ResourceUtil.formatString(resId, args);
    }

    public static String getResString(int resId) {
        return ResourceUtil.getString(resId);
    }

    public static String format(int resId, Object... args) {
        return ResourceUtil.formatString(resId, args);
    }

    public static String formatString(int resId, Object... args) {
        return ResourceUtil.formatString(resId, args);
    }

    public static void showImage(ImageView imageView, int drawableRes) {
        imageView.setImageResource(drawableRes);
        imageView.setVisibility(View.VISIBLE);
    }
    /** Text as a receipt printer can print it: null gives "", characters GBK cannot encode are dropped, ends trimmed. */
    public static String format(String text) {
        if (text == null) {
            return "";
        }
        java.nio.charset.CharsetEncoder encoder = java.nio.charset.Charset.forName("GBK").newEncoder();
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n' || c == '\r' || c == '\t' || (!Character.isSurrogate(c) && encoder.canEncode(c))) {
                sb.append(c);
            }
        }
        return sb.toString().trim();
    }
    /** The product's quantity as printed: no trailing zeros. */
    public static String formatQty(cn.valririo.www.mo.Product product) {
        return DecimalUtil.formatQty(product.getQty());
    }

    /** Text as shown to the user: null stays null, surrounding blanks are dropped. */
    public static String toDisplayText(String text) {
        return text == null ? null : text.trim();
    }

    /** Drops the null entries a server coupon list may hold; a null list is left as it is. */
    public static void normalizeCoupons(java.util.List<cn.valririo.www.mo.CustomerCoupon> coupons) {
        if (coupons != null) {
            coupons.removeAll(java.util.Collections.singleton(null));
        }
    }

    /** The text made safe to put inside a quoted SQL literal: single quotes are doubled. */
    public static String escapeSql(String text) {
        return text == null ? "" : text.replace("'", "''");
    }

    /** Drops the null entries a web order item's attribute list may hold; a null list is left as it is. */
    public static void normalizeAttributes(java.util.List<cn.valririo.www.vo.web_order.Attribute> attributes) {
        if (attributes != null) {
            attributes.removeAll(java.util.Collections.singleton(null));
        }
    }
}
