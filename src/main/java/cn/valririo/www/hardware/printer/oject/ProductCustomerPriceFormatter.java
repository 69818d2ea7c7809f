/*
 * Two static helpers turn a product's per-customer-category prices into receipt text.
 * buildCustomerPriceLines queries the enabled categories and writes one line per category, with
 * the price looked up for that product. replaceMultiLevelPrice fills the multi-level price
 * placeholder in a template. It tries PriceTable.injectPriceLines first, and otherwise uses
 * PriceTable.buildPriceTable with the placeholder's bold and format style.
 */
package cn.valririo.www.hardware.printer.oject;

import android.text.TextUtils;

import app.config.AppConfig;
import app.config.AppHelper;
import app.db.CustomerCategoryDao;
import app.db.ProductCustomerPriceDao;
import app.selling.SellingManager;
import template.PrintTemplateItem;
import cn.leapad.valririo.sync.entity.SyncCustomercategory;
import cn.leapad.valririo.sync.entity.SyncProductCustomerPrice;
import cn.valririo.www.mo.Product;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.SdkProduct;

import java.math.BigDecimal;
import java.util.ArrayList;

public final class ProductCustomerPriceFormatter {
    public static String buildCustomerPriceLines(Product product, BigDecimal quantity, String unit, boolean includeSubtotal) {
        // Prints nothing when customer prices are off, there is no product, or
        // getIsCustomerDiscount() does not return 1.
        if (
                !AppConfig.customerPriceEnabled
                        || product == null
                        || product.getSdkProduct() == null
                        || product.getSdkProduct().getIsCustomerDiscount() != 1
        ) {
            return "";
        }

        // Only categories matching the filter enable=1 are listed; with none, nothing is printed.
        ArrayList<SyncCustomercategory> categories = CustomerCategoryDao.getInstance().queryCategories("enable=1", null);
        if (!CollectionUtil.isNotEmpty(categories)) {
            return "";
        }

        SdkProduct sdkProduct = product.getSdkProduct();
        String normalizedUnit = unit == null ? "" : unit;
        BigDecimal normalizedQuantity = quantity == null ? BigDecimal.ZERO : quantity;

        // The label width is the widest category name in print width, at least 4, so prices start
        // at one column. Names of width 2 and 6 give maxLen 6, so the shorter name gets 4 spaces
        // after its colon.
        int maxLen = 4;
        for (SyncCustomercategory category : categories) {
            if (TextUtils.isEmpty(category.getName())) {
                continue;
            }

            int len = StringUtil2.getPrintWidth(category.getName());
            if (len > maxLen) {
                maxLen = len;
            }
        }

        StringBuilder sb = new StringBuilder();
        for (SyncCustomercategory category : categories) {
            // A category with an empty name still gets a price line, just without a label.
            if (!TextUtils.isEmpty(category.getName())) {
                sb.append(category.getName());
                sb.append(":");
                int spaceCount = maxLen - StringUtil2.getPrintWidth(category.getName());
                for (int i = 0; i < spaceCount; i++) {
                    sb.append(" ");
                }
            }

            SyncProductCustomerPrice price = ProductCustomerPriceDao.getInstance().findPrice(
                    sdkProduct.getUid(),
                    category.getUid(),
                    0L
            );
            // Without a stored price, the category's line ends right after its label.
            if (price == null || price.getPrice() == null) {
                sb.append("\n");
                continue;
            }

            String priceText = DecimalUtil.formatPrice(price.getPrice());
            // Prices are right-aligned in 6 print columns: a price text of width 5 gets one space,
            // and anything wider than 6 gets no padding.
            int fixedPadding = 6 - StringUtil2.getPrintWidth(priceText);
            for (int i = 0; i < fixedPadding; i++) {
                sb.append(" ");
            }

            sb.append(AppHelper.currencySymbol);
            sb.append(priceText);
            if (!TextUtils.isEmpty(normalizedUnit)) {
                sb.append("/");
                sb.append(normalizedUnit);
            }

            // The subtotal is price times quantity, with a null quantity counted as zero, rounded
            // by AppConfig.amountScale; price 2.50 and quantity 3 give 7.50 before that rounding.
            if (includeSubtotal) {
                BigDecimal subtotal = SellingManager.roundByScale(
                        AppConfig.amountScale,
                        price.getPrice().multiply(normalizedQuantity)
                );

                String subtotalText = DecimalUtil.formatPrice(subtotal);
                sb.append(" ");
                sb.append(AppHelper.currencySymbol);
                sb.append(subtotalText);
            }

            sb.append("\n");
        }

        return sb.toString();
    }

    public static String replaceMultiLevelPrice(PrintJob job, String template, SdkProduct product, BigDecimal quantity) {
        if (StringUtil2.isEmpty(template) || !template.contains("#{多级会员价(含小计)}")) {
            return template;
        }

        // If injection changed the template, it has already placed the lines, and its result is
        // returned as is.
        String repeatedContent = PriceTable.injectPriceLines(job, template, "#{多级会员价(含小计)}", product, quantity);
        if (!repeatedContent.equals(template)) {
            return repeatedContent;
        }

        PrintTemplateItem templateItem = PrintStyleHelper.findItem(template, "#{多级会员价(含小计)}");
        boolean hasBold = templateItem != null && templateItem.isBold();
        boolean hasFormat = PrintStyleHelper.hasFormatStyle(template, "#{多级会员价(含小计)}");
        // With customer prices off, the placeholder is removed; if the styled replacement changes
        // nothing, a plain replace removes it instead.
        if (!AppConfig.customerPriceEnabled) {
            String replaced = PrintStyleHelper.replaceText(template, "#{多级会员价(含小计)}", "", hasFormat, templateItem == null ? false : true);
            return replaced.equals(template) ? template.replace("#{多级会员价(含小计)}", "") : replaced;
        }

        String multiLevelPriceText = PriceTable.buildPriceTable(
                job,
                product,
                quantity,
                hasBold,
                templateItem
        );

        String replaced = PrintStyleHelper.replaceText(template, "#{多级会员价(含小计)}", multiLevelPriceText, hasFormat, templateItem == null ? false : true);
        // Same fallback: a plain text replace is used when the styled replacement left the
        // template unchanged.
        return replaced.equals(template) ? template.replace("#{多级会员价(含小计)}", multiLevelPriceText) : replaced;
    }
}
