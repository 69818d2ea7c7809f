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
}
