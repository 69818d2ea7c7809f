package cn.valririo.www.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.List;

import cn.valririo.www.mo.GroupProduct;
import cn.valririo.www.mo.Product;

/**
 * The small badges of a sale line: discounted, waiting to be called (served later), gift and
 * take-away pack. A group line shows a badge when one of its products has it.
 */
public class BadgeUtil {

    /** A manual or promotion discount below 100% that is not a gift. */
    public static boolean hasDiscount(Product product) {
        if (product == null || product.isManualGift()) {
            return false;
        }
        return isBelowHundred(product.getManualDiscount()) || isBelowHundred(product.getPromotionDiscount());
    }

    /** The line, or part of it, is served later when called. */
    public static boolean isWaitCall(Product product) {
        return product != null && !TextUtils.isEmpty(product.getServeLaterQuantity());
    }

    public static boolean hasGift(Product product) {
        return product != null && product.isManualGift();
    }

    public static boolean isTakePack(Product product) {
        return product != null && product.isPacked();
    }

    public static boolean hasGroupDiscount(GroupProduct groupProduct) {
        for (Product product : productsOf(groupProduct)) {
            if (hasDiscount(product)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isGroupWaitCall(GroupProduct groupProduct) {
        for (Product product : productsOf(groupProduct)) {
            if (isWaitCall(product)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasGroupGift(GroupProduct groupProduct) {
        for (Product product : productsOf(groupProduct)) {
            if (hasGift(product)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isGroupTakePack(GroupProduct groupProduct) {
        for (Product product : productsOf(groupProduct)) {
            if (isTakePack(product)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isBelowHundred(BigDecimal discount) {
        return discount != null && discount.compareTo(DecimalUtil.HUNDRED) < 0;
    }

    private static List<Product> productsOf(GroupProduct groupProduct) {
        if (groupProduct == null || groupProduct.getGroupProducts() == null) {
            return java.util.Collections.emptyList();
        }
        return groupProduct.getGroupProducts();
    }
}
