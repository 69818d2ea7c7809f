/*
 * Fills the label template from AppConfig for a single product by replacing its #{...}
 * placeholders with plain string substitutions. It returns the filled text followed by a "finish"
 * entry. The constructor reads the label size and the formatted template text. toPrintStrings
 * fills, in order, the shop name, the scale barcode, the prices, the attribute, the unit and
 * weight, and the member prices. It then fills this class's optional fields and hands the text to
 * the shared PrintTemplateKt helpers and replaceProductFields. resolveUnitPrice and resolveQty
 * supply the price and quantity for the price and special-price placeholders, applying unit
 * conversion to weighted products.
 */
package cn.valririo.www.hardware.printer.oject;

import android.text.TextUtils;

import cn.valririo.www.mo.Product;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.MultiLevelPriceUtil;
import cn.valririo.www.util.ScaleBarcodeUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductUnit;
import cn.valririo.www.vo.SdkUser;
import app.config.AppConfig;
import app.config.AppHelper;
import app.config.RamStatic;
import print.receipt.Printer;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import app.selling.SellingManager;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

public class ProductLabelPrinter2 extends PrintJob {

    private Product product;
    private String template;
    /**
     * Null or empty values among these optional fields print as empty text in
     * replaceTemplateFields, apart from orderPrice and orderTotal, which are passed straight to
     * formatNumber. splitAuxQty and auxUnit each fill two placeholders.
     */
    private BigDecimal auxQty;
    private BigDecimal splitAuxQty;
    private String auxUnit;
    /**
     * A single value fills both the number placeholder and the box-number placeholder.
     */
    private String code;
    /**
     * When non-empty it takes precedence over the logged-in user's company for the shop
     * placeholder.
     */
    private String shopName;
    private String expectedDate;  // 期望到货日期
    private String lineName;      // 线路名称
    private String orderUnit;     // 订货单位
    private BigDecimal orderPrice; // 订货价
    private BigDecimal orderTotal; // 订货总价
    private BigDecimal packWeight; // 包装重量
    private BigDecimal splitCount; // 分拣件数

    public ProductLabelPrinter2(Product product) {
        this.product = product;
        // Index 0 of the returned array is used as the width and index 1 as the height.
        int[] labelSize = MultiLevelPriceUtil.getLabelSize(AppConfig.labelTemplate);
        labelWidth = labelSize[0];
        labelHeight = labelSize[1];
        template = AppConfig.labelTemplate.getTemplateJson();
        template = StringUtil3.format(template);
        // printType becomes 1 only for a non-empty template; otherwise the inherited value is
        // kept.
        if (!StringUtil2.isNullOrEmpty(template)) {
            printType = 1;
        }
    }

    @Override
    public List<String> toPrintStrings(Printer printer) {
        List<String> pTxtList = new LinkedList<>();

        // templateStr gathers the replacements while template keeps the unfilled text. Several
        // later checks test template, so those placeholders are filled only if they appear in the
        // unfilled text.
        String templateStr = template;
        if (templateStr.contains("#{\u5e97\u540d}")) {
            SdkUser sdkUser = RamStatic.sdkUser;
            // The shop text stays empty when there is no user and no shopName.
            String shop = "";
            if (sdkUser != null) {
                shop = sdkUser.getCompany();
            }
            if (!TextUtils.isEmpty(shopName)) {
                shop = shopName;
            }

            templateStr = templateStr.replace("#{\u5e97\u540d}", shop);
        }

        if (template.contains("#{\u9884\u5305\u88c5\u6761\u5f62\u7801}")
                || template.contains("#{\u79f0\u91cd\u6761\u5f62\u7801}")
                || template.contains("#{\u7535\u5b50\u79e4\u6761\u7801}")) {
            // One barcode value fills all three barcode placeholders. It is built from the product
            // and AppConfig.barcodeFormat, then passed through wrapScaleKey.
            String barcode = ScaleBarcodeUtil.buildScaleBarcode(product, AppConfig.barcodeFormat);
            barcode = ScaleBarcodeUtil.wrapScaleKey(barcode);
            templateStr = templateStr.replace("#{\u9884\u5305\u88c5\u6761\u5f62\u7801}", barcode)
                    .replace("#{\u79f0\u91cd\u6761\u5f62\u7801}", barcode)
                    .replace("#{\u7535\u5b50\u79e4\u6761\u7801}", barcode);
        }

        SdkProduct sdkProduct = product.getSdkProduct();

        // The flags are set from templateStr before any price is replaced, so each replacement
        // below runs only when its placeholder is present.
        boolean needShowSpecialSubtotal = false;
        if (templateStr.contains("#{\u603b\u989d}") || templateStr
                .contains("#{\u603b\u4ef7}") || templateStr
                .contains("#{\u603b\u552e\u4ef7}")) {
            needShowSpecialSubtotal = true;
        }
        boolean needShowIndividualPrice = false;
        if (templateStr.contains("#{\u5355\u4ef7}")) {
            needShowIndividualPrice = true;
        }
        boolean mSpecialSinglePrice = false;
        if (templateStr.contains("#{\u7279\u4ef7\u5c0f\u8ba1}") || templateStr
                .contains("#{\u7279\u4ef7}")) {
            mSpecialSinglePrice = true;
        }
        if (needShowSpecialSubtotal) {
            // The original amount is rounded per AppConfig.amountRounding and printed without a
            // currency symbol, unlike the unit price and the special price.
            String total = DecimalUtil.formatPrice(SellingManager.roundAmount(AppConfig.amountRounding, product.getOriginalAmount()));
            templateStr = templateStr.replace("#{\u603b\u989d}", total)
                    .replace("#{\u603b\u4ef7}", total)
                    .replace("#{\u603b\u552e\u4ef7}", total);
        }

        if (needShowIndividualPrice || mSpecialSinglePrice) {
            // The price is resolved once and shared by the unit-price and special-price branches.
            BigDecimal singlePrice = resolveUnitPrice(sdkProduct);

            if (needShowIndividualPrice) {
                templateStr = templateStr.replace("#{\u5355\u4ef7}", AppHelper.currencySymbol + DecimalUtil.formatPrice(singlePrice));
            }

            if (mSpecialSinglePrice) {
                BigDecimal singleSpecialPrice = product.getSpecialPrice(true);
                // With no special price, the regular unit price is used for both the special price
                // and its subtotal.
                if (singleSpecialPrice == null) {
                    singleSpecialPrice = singlePrice;
                }
                BigDecimal stockQty = resolveQty(sdkProduct);
                // For example, a special price of 5.00 times a quantity of 2 gives 10.00 before
                // rounding. The quantity comes from resolveQty, so weighted items may use a
                // converted unit.
                BigDecimal subprice = singleSpecialPrice.multiply(stockQty);
                subprice = SellingManager.roundAmount(AppConfig.amountRounding, subprice);
                templateStr = templateStr.replace("#{\u7279\u4ef7\u5c0f\u8ba1}", DecimalUtil.formatPrice(subprice))
                        .replace("#{\u7279\u4ef7}", AppHelper.currencySymbol + DecimalUtil.formatPrice(singleSpecialPrice));
            }
        }

        if (template.contains("#{\u89c4\u683c}") && product != null) {
            String attribute = sdkProduct.getAttribute6();
            // A null attribute prints as an empty string.
            templateStr = templateStr.replace("#{\u89c4\u683c}", attribute == null ? "" : attribute);
        }

        String unit = "";
        if (product != null) {
            // The unit comes from the base unit's synced unit name when present; otherwise
            // counting products use the cnt_item string, and all others use an empty unit.
            SdkProductUnit sdkProductUnit = sdkProduct.getBaseUnit();
            if (sdkProductUnit != null && sdkProductUnit.getSyncProductUnit() != null) {
                unit = sdkProductUnit.getSyncProductUnit().getName();
            } else if (sdkProduct.isCounting()) {
                unit = getResourceString(R.string.cnt_item);
            }
        }

        if (template.contains("#{\u91cd\u91cf}")) {
            // The weight text is the formatted quantity followed by the unit, for example "1.5"
            // plus the unit name.
            String weight = StringUtil3.formatQty(product) + unit;
            templateStr = templateStr.replace("#{\u91cd\u91cf}", weight);
        }

        if (templateStr.contains("#{\u591a\u7ea7\u4f1a\u5458\u4ef7(\u542b\u5c0f\u8ba1)}")) {
            SdkProduct multiPriceProduct = product == null ? null : product.getSdkProduct();
            BigDecimal multiPriceQty = product == null ? null : product.getQty();
            // The with-subtotal member-price placeholder is handled entirely by
            // replaceMultiLevelPrice, which receives this job, the text, the product and its
            // quantity.
            templateStr = ProductCustomerPriceFormatter
                    .replaceMultiLevelPrice(this, templateStr, multiPriceProduct, multiPriceQty);
        }

        if (templateStr.contains("#{\u591a\u7ea7\u4f1a\u5458\u4ef7}")) {
            BigDecimal stockQty = product != null ? product.getQty() : null;
            // The plain member-price text is built from the product, its quantity and the unit
            // resolved above, with the flag set to false.
            String memberContent = ProductCustomerPriceFormatter.buildCustomerPriceLines(product, stockQty, unit, false);
            templateStr = templateStr.replace("#{\u591a\u7ea7\u4f1a\u5458\u4ef7}", memberContent);
        }

        // This order is fixed: this class's fields first, then the store info (reformatted with
        // StringUtil3.format), the product template, the product placeholders and finally
        // replaceProductFields.
        templateStr = replaceTemplateFields(templateStr);
        templateStr = StringUtil3.format(PrintTemplateKt.fillStoreInfo(templateStr));
        templateStr = PrintTemplateKt.fillProductTemplate(this, product, templateStr);
        templateStr = PrintTemplateKt.fillProductPlaceholders(this, product.getSdkProduct(), templateStr);
        templateStr = replaceProductFields(templateStr, product);

        pTxtList.add(PrintTemplateKt.removeUnusedPlaceholders(templateStr));

        // The returned list always has exactly two entries: the filled text and then the literal
        // "finish".
        pTxtList.add("finish");
        return pTxtList;
    }

    private BigDecimal resolveUnitPrice(SdkProduct sdkProduct) {
        // A missing product prices at zero, and so does a null sell price below.
        if (sdkProduct == null) {
            return BigDecimal.ZERO;
        }

        BigDecimal unitPrice = sdkProduct.getSellPrice();
        if (unitPrice == null) {
            unitPrice = BigDecimal.ZERO;
        }

        if (sdkProduct.isWeighting()) {
            // For weighted products the sell price is converted using the base unit name.
            unitPrice = ScaleBarcodeUtil.convertScaleQty(sdkProduct.getBaseUnitName(), unitPrice);
        }

        return unitPrice;
    }

    private BigDecimal resolveQty(SdkProduct sdkProduct) {
        // The quantity falls back to zero when the product or its quantity is null.
        BigDecimal qty = product != null && product.getQty() != null ? product.getQty() : BigDecimal.ZERO;

        // Conversion applies only to weighted products when priceLabelUnitIndex is above 0; an
        // index of 0 keeps the product's own quantity.
        if (sdkProduct != null && sdkProduct.isWeighting() && AppConfig.priceLabelUnitIndex > 0) {
            qty = ScaleBarcodeUtil.convertBetweenUnits(AppConfig.priceLabelUnit, sdkProduct.getBaseUnitName(), qty);
        }

        return qty;
    }

    /**
     * 替换模板中的字段
     */
    private String replaceTemplateFields(String templateStr) {
        // 替换辅助单位
        if (template.contains("#{\u8f85\u52a9\u5355\u4f4d}")) {
            // Each check in this method tests the unfilled template, while the replacements apply
            // to the partly filled templateStr.
            String auxUnitValue = TextUtils.isEmpty(auxUnit) ? "" : auxUnit;
            templateStr = templateStr.replace("#{\u8f85\u52a9\u5355\u4f4d}", auxUnitValue);
        }

        // 替换辅助单位数量
        if (template.contains("#{\u8f85\u52a9\u5355\u4f4d\u6570\u91cf}")) {
            String auxQtyValue = auxQty != null ? DecimalUtil.formatNumber(auxQty) : "";
            templateStr = templateStr.replace("#{\u8f85\u52a9\u5355\u4f4d\u6570\u91cf}", auxQtyValue);
        }

        // 替换辅助分拣数量
        if (template.contains("#{\u8f85\u52a9\u5206\u62e3\u6570\u91cf}")) {
            String splitAuxQtyValue = splitAuxQty != null ? DecimalUtil.formatNumber(splitAuxQty) : "";
            templateStr = templateStr.replace("#{\u8f85\u52a9\u5206\u62e3\u6570\u91cf}", splitAuxQtyValue);
        }

        // 替换编号
        if (template.contains("#{\u7f16\u53f7}")) {
            // The number placeholder and the box-number placeholder below both print code.
            String codeValue = code == null ? "" : code;
            templateStr = templateStr.replace("#{\u7f16\u53f7}", codeValue);
        }

        // 替换箱号
        if (template.contains("#{\u7bb1\u53f7}")) {
            String codeValue = code == null ? "" : code;
            templateStr = templateStr.replace("#{\u7bb1\u53f7}", codeValue);
        }

        // 替换员工工号
        if (template.contains("#{\u5458\u5de5\u5de5\u53f7}")) {
            // This requires a logged-in cashier with a non-null job number, because String.replace
            // rejects a null replacement; the same holds for the name below.
            String cashierNumber = RamStatic.cashierData.getLoginCashier().getJobNumber();
            templateStr = templateStr.replace("#{\u5458\u5de5\u5de5\u53f7}", cashierNumber);
        }

        // 替换员工名称
        if (template.contains("#{\u5458\u5de5\u540d\u79f0}")) {
            String cashierName = RamStatic.cashierData.getLoginCashier().getName();
            templateStr = templateStr.replace("#{\u5458\u5de5\u540d\u79f0}", cashierName);
        }

        // 替换包装重量
        if (template.contains("#{\u5305\u88c5\u91cd\u91cf}")) {
            String packWeightValue = packWeight != null ? DecimalUtil.formatNumber(packWeight) : "";
            templateStr = templateStr.replace("#{\u5305\u88c5\u91cd\u91cf}", packWeightValue);
        }

        // 替换分拣件数
        if (template.contains("#{\u5206\u62e3\u4ef6\u6570}")) {
            String splitCountValue = splitCount != null ? DecimalUtil.formatNumber(splitCount) : "";
            templateStr = templateStr.replace("#{\u5206\u62e3\u4ef6\u6570}", splitCountValue);
        }

        // 替换分拣辅助数量
        if (template.contains("#{\u5206\u62e3\u8f85\u52a9\u6570\u91cf}")) {
            // This placeholder receives the same splitAuxQty text as the auxiliary split-quantity
            // placeholder above.
            String splitAuxQtyValue = splitAuxQty != null ? DecimalUtil.formatNumber(splitAuxQty) : "";
            templateStr = templateStr.replace("#{\u5206\u62e3\u8f85\u52a9\u6570\u91cf}", splitAuxQtyValue);
        }

        // 替换分拣辅助单位
        if (template.contains("#{\u5206\u62e3\u8f85\u52a9\u5355\u4f4d}")) {
            // This prints the same auxUnit text as the auxiliary-unit placeholder above.
            String auxUnitSplitValue = TextUtils.isEmpty(auxUnit) ? "" : auxUnit;
            templateStr = templateStr.replace("#{\u5206\u62e3\u8f85\u52a9\u5355\u4f4d}", auxUnitSplitValue);
        }

        // 替换期望到货日期
        if (template.contains("#{\u671f\u671b\u5230\u8d27\u65e5\u671f}")) {
            String expectedDateValue = TextUtils.isEmpty(expectedDate) ? "" : expectedDate;
            templateStr = templateStr.replace("#{\u671f\u671b\u5230\u8d27\u65e5\u671f}", expectedDateValue);
        }

        // 替换线路名称
        if (template.contains("#{\u7ebf\u8def\u540d\u79f0}")) {
            String lineNameValue = TextUtils.isEmpty(lineName) ? "" : lineName;
            templateStr = templateStr.replace("#{\u7ebf\u8def\u540d\u79f0}", lineNameValue);
        }

        // 替换订货单位
        if (template.contains("#{\u8ba2\u8d27\u5355\u4f4d}")) {
            String orderUnitValue = !TextUtils.isEmpty(orderUnit) ? orderUnit : "";
            templateStr = templateStr.replace("#{\u8ba2\u8d27\u5355\u4f4d}", orderUnitValue);
        }

        // 替换订货价
        if (template.contains("#{\u8ba2\u8d27\u4ef7}")) {
            String orderPriceValue = DecimalUtil.formatNumber(orderPrice);
            templateStr = templateStr.replace("#{\u8ba2\u8d27\u4ef7}", orderPriceValue);
        }

        // 替换订货总价
        if (template.contains("#{\u8ba2\u8d27\u603b\u4ef7}")) {
            String orderTotalValue = DecimalUtil.formatNumber(orderTotal);
            templateStr = templateStr.replace("#{\u8ba2\u8d27\u603b\u4ef7}", orderTotalValue);
        }

        return templateStr;
    }


}
