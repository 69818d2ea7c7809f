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

    /** Gives the text, and the drawables beside it, this color. */
    public static void tintText(android.widget.TextView textView, int color) {
        textView.setTextColor(color);
        for (android.graphics.drawable.Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.mutate().setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /** Draws the image in this color. */
    public static void tintImage(ImageView imageView, int color) {
        imageView.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN);
    }

    /**
     * Shows the cover image (else the first image) stored for the product barcode, from the image
     * server; without one, or while loading, the view shows the placeholder.
     */
    public static void loadProductImage(com.android.volley.toolbox.NetworkImageView imageView, String barcode, int placeholderRes) {
        String path = null;
        if (barcode != null) {
            app.db.ProductImageManager images = app.db.ProductImageManager.getInstance();
            cn.valririo.www.vo.SdkProductImage image = images.queryFirst("barcode=? AND isCover=1", new String[]{barcode});
            if (image == null) {
                image = images.queryFirst("barcode=?", new String[]{barcode});
            }
            path = image == null ? null : image.getPath();
        }
        loadImage(imageView, path, placeholderRes);
    }

    /** Shows the image at the image server path in the view; a null path shows the placeholder. */
    public static void loadImage(com.android.volley.toolbox.NetworkImageView imageView, String path, int placeholderRes) {
        imageView.setDefaultImageResId(placeholderRes);
        imageView.setErrorImageResId(placeholderRes);
        String url = path == null ? null : api.ApiConfig.getImageServerUrl() + path;
        imageView.setImageUrl(url, cn.valririo.www.app.ManagerApp.getImageLoader());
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
    /** Whether a payment of the list is made by a pay method the amount may be wiped (rounded) for (AppConfig.balanceWipePayMethods). */
    public static boolean hasRoundingPayment(java.util.List<cn.valririo.www.vo.SdkTicketPayment> payments) {
        java.util.List<Integer> wipePayMethods = app.config.AppConfig.balanceWipePayMethods;
        if (payments == null || wipePayMethods == null) {
            return false;
        }
        for (cn.valririo.www.vo.SdkTicketPayment payment : payments) {
            if (payment != null && payment.getPayMethodCode() != null && wipePayMethods.contains(payment.getPayMethodCode())) {
                return true;
            }
        }
        return false;
    }

    /** The amount rounded by the store's amount-rounding rule (AppConfig.amountRoundType). */
    public static BigDecimal roundByPayment(BigDecimal amount) {
        BigDecimal rounded = app.selling.SellingManager.roundAmount(app.config.AppConfig.amountRoundType, amount);
        return rounded == null ? BigDecimal.ZERO : rounded;
    }
    /** Whether the product is counted by weight: weighed at a scale, or its unit is a weight unit (g, kg, 斤 ...). */
    public static boolean isWeightUnit(cn.valririo.www.vo.SdkProduct product) {
        return product.isWeighting() || ScaleBarcodeUtil.UNIT_NAMES.contains(product.getBaseUnitName());
    }

    /** The product's quantity as printed: no trailing zeros. */
    public static String formatQty(cn.valririo.www.mo.Product product) {
        return DecimalUtil.formatQty(product.getQty());
    }

    /** The tags a new line of the product starts with: its attributes picked in advance (selected quantity above 0). */
    public static java.util.List<cn.valririo.www.vo.SdkProductAttribute> getDefaultTags(cn.valririo.www.mo.Product product) {
        java.util.List<cn.valririo.www.vo.SdkProductAttribute> tags = new java.util.ArrayList<>();
        if (product == null || product.getSdkProduct() == null || product.getSdkProduct().getAttributes() == null) {
            return tags;
        }
        for (cn.valririo.www.vo.SdkProductAttribute attribute : product.getSdkProduct().getAttributes()) {
            if (attribute.getSelectedQty() > 0) {
                tags.add(attribute);
            }
        }
        return tags;
    }

    /** An attribute's name as listed on a sale line: blanks dropped, never null. */
    public static String formatAttrName(String name) {
        return name == null ? "" : name.trim();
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

    /** A payment of amount by the pay method, with the order numbers of the pay it reverses or refunds. */
    public static cn.valririo.www.vo.SdkTicketPayment buildTicketPayment(cn.valririo.www.vo.SdkCustomerPayMethod payMethod,
                                                                      java.math.BigDecimal amount, String localOrderNo, String externalOrderNo) {
        cn.valririo.www.vo.SdkTicketPayment payment = new cn.valririo.www.vo.SdkTicketPayment();
        payment.setPayMethod(payMethod.getName());
        payment.setPayMethodCode(payMethod.getCode());
        payment.setName(payMethod.getDisplayName());
        payment.setAmount(amount);
        payment.setLocalOrderNo(localOrderNo);
        payment.setExternalOrderNo(externalOrderNo);
        return payment;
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

    /** Copies the web order's source, delivery type and day sequence number onto the ticket made from it. */
    public static void fillWebOrder(cn.valririo.www.mo.Ticket ticket, cn.valririo.www.vo.web_order.ProductOrderAndItems orderAndItems) {
        ticket.setWebOriginalOrderSource(orderAndItems.getOrderSource());
        ticket.setWebOriginalDeliveryType(orderAndItems.getDeliveryType());
        ticket.setDaySeq(orderAndItems.getDaySeq());
    }

    /** A web order item's side dishes and options for display: the attribute names joined by commas ("" for none). */
    public static String formatAttributes(java.util.List<cn.valririo.www.vo.web_order.Attribute> attributes) {
        if (attributes == null || attributes.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (cn.valririo.www.vo.web_order.Attribute attribute : attributes) {
            if (attribute == null || attribute.getAttributeName() == null || attribute.getAttributeName().isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(attribute.getAttributeName());
        }
        return sb.toString();
    }

    /** A web order item's line total: its stored total amount, else its sell price times its quantity. */
    public static java.math.BigDecimal getItemTotal(cn.valririo.www.vo.web_order.Item item) {
        if (item.getProductTotalAmount() != null) {
            return item.getProductTotalAmount();
        }
        java.math.BigDecimal price = item.getProductSellPrice() != null ? item.getProductSellPrice() : item.getProductPrice();
        java.math.BigDecimal qty = item.getProductQuantity();
        if (price == null || qty == null) {
            return java.math.BigDecimal.ZERO;
        }
        return price.multiply(qty);
    }
}
