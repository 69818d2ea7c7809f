/*
 * Builds the text of a single product price label. toPrintStrings first replaces job-specific
 * #{...} placeholders: shop name, scale barcode, amounts, quantity, unit, special and member
 * prices, device name and a trace QR URL. It then runs the shared store, common and product fill
 * steps and finally removeUnusedPlaceholders. Each guard checks the original template rather than
 * the partly filled string. The product, sdkProduct and template fields are read without null
 * checks, so they must be set before the call.
 */
package cn.valririo.www.hardware.printer.oject;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import api.ApiConfig;
import app.config.AppConfig;
import app.config.AppHelper;
import app.config.RamStatic;
import cn.leapad.valririo.checkout.util.NumberUtil;
import cn.valririo.www.mo.Product;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.ScaleBarcodeUtil;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkUser;
import print.receipt.Printer;
import app.vallador.SettingsStore;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

public class SmartLabelTemplateJob extends PrintJob {
    private Product product;
    private SdkProduct sdkProduct;
    private String template;
    private String shopName;

    @Override
    public List<String> toPrintStrings(Printer printer) {
        List<String> printStrings = new LinkedList<>();
        String printStr = template;

        // Logs the raw template before any replacement.
        Log.i("SmartLabelTemplateJob", "printStr -> " + printStr);

        // 门店名称
        if (template.contains("#{\u5e97\u540d}")) {
            SdkUser user = RamStatic.sdkUser;
            String shopNameStr = user == null ? "" : user.getCompany();
            printStr = printStr.replace("#{\u5e97\u540d}", TextUtils.isEmpty(shopName) ? shopNameStr : shopName);
        }

        // Any of the four barcode tokens triggers one scale barcode, built from the product and
        // AppConfig.barcodeFormat and wrapped by wrapScaleKey. The same value is substituted for
        // all four tokens.
        if (template.contains("#{\u9884\u5305\u88c5\u6761\u5f62\u7801}") || template.contains("#{\u79f0\u91cd\u6761\u5f62\u7801}") || template.contains("#{\u7535\u5b50\u79e4\u6761\u7801}") || template.contains("#{\u6761\u7801}")) {
            String barcodeStr = ScaleBarcodeUtil.buildScaleBarcode(product, AppConfig.barcodeFormat);
            barcodeStr = ScaleBarcodeUtil.wrapScaleKey(barcodeStr);
            printStr = printStr.replace("#{\u9884\u5305\u88c5\u6761\u5f62\u7801}", barcodeStr)
                    .replace("#{\u79f0\u91cd\u6761\u5f62\u7801}", barcodeStr)
                    .replace("#{\u7535\u5b50\u79e4\u6761\u7801}", barcodeStr)
                    .replace("#{\u6761\u7801}", barcodeStr);
        }

        // The original amount is rounded to AppConfig.pricePrecision before formatting, and this
        // string feeds several total tokens below.
        BigDecimal originAmount = NumberUtil.roundByScale(AppConfig.pricePrecision, product.getOriginalAmount());
        String originalAmountResult = DecimalUtil.formatAmount(originAmount);
        BigDecimal specialPrice = product.getSpecialPrice(true);
        BigDecimal qty = product.getQty();
        // For weighed products with priceLabelUnitIndex > 0, the quantity is converted from the
        // base unit into AppConfig.priceLabelUnit. Quantity, special subtotal and member subtotal
        // all use the converted value.
        if (sdkProduct.isWeighting() && AppConfig.priceLabelUnitIndex > 0) {
            qty = ScaleBarcodeUtil.convertBetweenUnits(sdkProduct.getBaseUnitName(), AppConfig.priceLabelUnit, qty);
        }
        BigDecimal specialSubTotalPriceValue;
        String specialSubTotalPriceResult;
        // Example: special price 12.50 times quantity 0.4 gives 5.000, which is rounded to the
        // configured precision and then formatted. With no special price, the subtotal falls back
        // to the original amount string.
        if (specialPrice != null) {
            specialSubTotalPriceValue = NumberUtil.roundByScale(AppConfig.pricePrecision, specialPrice.multiply(qty));
            specialSubTotalPriceResult = DecimalUtil.formatAmount(specialSubTotalPriceValue);
        } else {
            specialSubTotalPriceResult = originalAmountResult;
        }

        if (template.contains("#{\u603b\u989d}")) {
            printStr = printStr.replace("#{\u603b\u989d}", DecimalUtil.formatDisplay(originalAmountResult));
        }

        if (template.contains("#{\u603b\u4ef7}")) {
            printStr = printStr.replace("#{\u603b\u4ef7}", DecimalUtil.formatDisplay(originalAmountResult));
        }

        if (template.contains("#{\u603b\u8ba1}")) {
            printStr = printStr.replace("#{\u603b\u8ba1}", DecimalUtil.formatDisplay(specialSubTotalPriceResult));
        }

        if (template.contains("#{\u603b\u552e\u4ef7}")) {
            printStr = printStr.replace("#{\u603b\u552e\u4ef7}", DecimalUtil.formatDisplay(originalAmountResult));
        }

        if (template.contains("#{\u89c4\u683c}") && product != null) {
            printStr = printStr.replace("#{\u89c4\u683c}", product.getSdkProduct().getAttribute6() == null ? "" : product.getSdkProduct().getAttribute6());
        }

        if (template.contains("#{\u91cd\u91cf}") || template.contains("#{\u6570\u91cf}")) {
            printStr = printStr.replace("#{\u91cd\u91cf}", DecimalUtil.formatQuantity(qty))
                    .replace("#{\u6570\u91cf}", DecimalUtil.formatQuantity(qty));
        }

        // For weighed products, the sell price is converted with the base unit name through
        // convertScaleQty and formatted with formatScaled instead of formatAmount.
        String sellPrice = DecimalUtil.formatAmount(sdkProduct.getSellPrice());
        if (sdkProduct.isWeighting()) {
            BigDecimal sellPriceBigDecimal = ScaleBarcodeUtil.convertScaleQty(sdkProduct.getBaseUnitName(), sdkProduct.getSellPrice());
            sellPrice = DecimalUtil.formatScaled(sellPriceBigDecimal).toString();
        }

        printStr = printStr.replace("#{\u552e\u4ef7}", DecimalUtil.formatDisplay(sellPrice))
                .replace("#{\u5355\u4ef7}", DecimalUtil.formatDisplay(sellPrice));

        // The unit shown is AppConfig.priceLabelUnit only for weighed products with
        // priceLabelUnitIndex > 0, and the base unit name otherwise. A null unit becomes "" so
        // that replace cannot throw.
        String uid = (sdkProduct.isWeighting() ?
                (AppConfig.priceLabelUnitIndex <= 0) ? sdkProduct.getBaseUnitName() : AppConfig.priceLabelUnit
                : sdkProduct.getBaseUnitName());
        if (uid == null) {
            uid = "";
        }

        if (template.contains("#{\u5355\u4f4d}")) {
            printStr = printStr.replace("#{\u5355\u4f4d}", uid);
        }

        if (template.contains("#{\u7279\u4ef7\u5c0f\u8ba1}")) {
            printStr = printStr.replace("#{\u7279\u4ef7\u5c0f\u8ba1}", DecimalUtil.formatDisplay(specialSubTotalPriceResult));
        }

        // Without a special price, this falls back to the price after discount, converted by base
        // unit. Unlike the other price tokens, this value is prefixed with the currency symbol.
        if (template.contains("#{\u7279\u4ef7}")) {
            BigDecimal specialPriceTemp = specialPrice;
            if (specialPrice == null) {
                specialPriceTemp = ScaleBarcodeUtil.convertScaleQty(sdkProduct.getBaseUnitName(), product.getPriceAfterDiscount());
            }
            printStr = printStr.replace("#{\u7279\u4ef7}", AppHelper.currencySymbol + DecimalUtil.formatDisplay(DecimalUtil.formatAmount(specialPriceTemp)));
        }

        // Weighed products have their customer price converted by base unit. If the customer price
        // is null, the member subtotal strings stay "".
        BigDecimal customerPrice = product.getSdkProduct().getCustomerPrice();
        if (sdkProduct.isWeighting()) {
            customerPrice = ScaleBarcodeUtil.convertScaleQty(sdkProduct.getBaseUnitName(), sdkProduct.getCustomerPrice());
        }
        BigDecimal memberSubAmount;
        String memberSubAmountResult = "";
        if (customerPrice != null) {
            memberSubAmount = NumberUtil.roundByScale(AppConfig.pricePrecision, customerPrice.multiply(qty));
            memberSubAmountResult = DecimalUtil.formatAmount(memberSubAmount);
        }

        if (template.contains("#{\u4f1a\u5458\u4ef7\u5c0f\u8ba1}")) {
            printStr = printStr.replace("#{\u4f1a\u5458\u4ef7\u5c0f\u8ba1}", DecimalUtil.formatDisplay(memberSubAmountResult));
        }

        if (template.contains("#{\u4f1a\u5458\u603b\u4ef7}")) {
            printStr = printStr.replace("#{\u4f1a\u5458\u603b\u4ef7}", DecimalUtil.formatDisplay(memberSubAmountResult));
        }

        if (template.contains("#{\u4f1a\u5458\u4ef7}")) {
            printStr = printStr.replace("#{\u4f1a\u5458\u4ef7}", DecimalUtil.formatDisplay(DecimalUtil.formatAmount(NumberUtil.roundByScale(AppConfig.pricePrecision, customerPrice))));
        }

        // The multi-level price with subtotal is handed to ProductCustomerPriceFormatter together
        // with the possibly converted quantity.
        if (template.contains("#{\u591a\u7ea7\u4f1a\u5458\u4ef7(\u542b\u5c0f\u8ba1)}")) {
            printStr = ProductCustomerPriceFormatter.replaceMultiLevelPrice(this, printStr, sdkProduct, qty);
        }

        if (template.contains("#{\u591a\u7ea7\u4f1a\u5458\u4ef7}")) {
            printStr = printStr.replace("#{\u591a\u7ea7\u4f1a\u5458\u4ef7}", ProductCustomerPriceFormatter.buildCustomerPriceLines(product, qty, uid, false));
        }

        // Uses the device name from SettingsStore, falling back to Build.DEVICE when it is empty.
        if (template.contains("#{\u8bbe\u5907\u540d\u79f0}")) {
            String deviceName = SettingsStore.getDeviceName();
            String androidId = Build.DEVICE;
            printStr = printStr.replace("#{\u8bbe\u5907\u540d\u79f0}", TextUtils.isEmpty(deviceName) ? androidId : deviceName);
        }

        // The trace URL is ApiConfig.traceQrUrl with #{userId} and #{barcode} filled in. The user
        // id is "" when no account is logged in.
        if (template.contains("#{\u6eaf\u6e90\u4e8c\u7ef4\u7801}") || template.contains("#{\u6eaf\u6e90\u7801\u4e8c\u7ef4\u7801}")) {
            String cashierUid = RamStatic.loginAccount == null ? "" : RamStatic.loginAccount.getUserId() + "";
            String barcode = ApiConfig.traceQrUrl.replace("#{userId}", cashierUid).replace("#{barcode}", sdkProduct.getBarcode());
            printStr = printStr.replace("#{\u6eaf\u6e90\u4e8c\u7ef4\u7801}", barcode)
                    .replace("#{\u6eaf\u6e90\u7801\u4e8c\u7ef4\u7801}", barcode);
        }

        // The shared fill steps run after the job-specific ones, so tokens already replaced above
        // are no longer present when they run.
        printStr = PrintTemplateKt.fillStoreInfo(printStr);
        printStr = replaceCommonPlaceholders(printStr);
        printStr = PrintTemplateKt.fillProductTemplate(this, product, printStr);
        printStr = PrintTemplateKt.fillProductPlaceholders(this, product.getSdkProduct(), printStr);
        printStr = replaceProductFields(printStr, product);
        printStr = PrintTemplateKt.removeUnusedPlaceholders(printStr);
        printStrings.add(printStr);

        // The list always holds exactly two entries: the filled label and the "finish" marker.
        printStrings.add("finish");

        return printStrings;
    }
}
