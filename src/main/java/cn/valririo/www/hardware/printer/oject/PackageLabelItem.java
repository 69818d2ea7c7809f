/*
 * Fills a package label for one product using a layout from PackageLabelMode. The constructor does
 * all the work: for each enabled text of the mode, it replaces #{...} placeholders in the
 * parameter with shop, product, price, unit, barcode, date and custom attribute values, writing
 * the result back through setParameter after each replacement. The LabelPrintSpec getters then
 * expose the label size, gap, margin and reverse flag from the mode and the print count from the
 * product, while toPrintStrings returns null.
 */
package cn.valririo.www.hardware.printer.oject;

import androidx.annotation.NonNull;

import app.config.AppConfig;
import app.config.AppHelper;
import app.config.RamStatic;
import app.selling.SellingManager;
import cn.valririo.www.mo.Product;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.ScaleBarcodeUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.vo.PackageLabelMode;
import cn.valririo.www.vo.PackageLabelText;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductUnit;
import print.receipt.Printer;
import label.LabelPrintSpec;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import java.math.BigDecimal;
import java.util.List;

public class PackageLabelItem extends PrintJob implements LabelPrintSpec {
    /**
     * The mode whose texts the constructor fills in; the size and layout getters read from it.
     */
    private final PackageLabelMode labelMode;

    private Product product;
    /**
     * Cached on first use, so every text on this label shows the same print date and time even if
     * the clock moves on while the texts are processed.
     */
    private String printDate;
    private String printTime;

    public PackageLabelItem(PackageLabelMode labelMode, Product product) {
        this.labelMode = labelMode;
        this.product = product;
        SdkProduct sdkProduct = product.getSdkProduct();

        // Texts with the enable flag off keep their placeholders untouched.
        for (PackageLabelText packageLabelText : labelMode.getPackageLabelTexts()) {
            if (!packageLabelText.getEnable()) {
                continue;
            }

            // Each check works on this local copy, which already holds earlier substitutions, so
            // one text can contain several placeholders.
            String parameter = packageLabelText.getParameter();

            if (parameter.contains("#{店名}")) {
                // A non-empty extra text on the entry overrides the company name. With no user, or
                // a null or empty company, the placeholder is simply removed.
                if (StringUtil2.isEmpty(packageLabelText.getExtText())) {
                    String companyName = RamStatic.sdkUser != null ? RamStatic.sdkUser.getCompany() : "";
                    if (companyName != null && !companyName.equals("")) {
                        parameter = parameter.replace("#{店名}", companyName);
                    } else {
                        parameter = parameter.replace("#{店名}", "");
                    }
                } else {
                    parameter = parameter.replace("#{店名}", packageLabelText.getExtText());
                }
                packageLabelText.setParameter(parameter);
            }

            if (parameter.contains("#{品名}")) {
                String productName = sdkProduct.getName() == null ? "" : sdkProduct.getName();
                parameter = parameter.replace("#{品名}", productName);
                packageLabelText.setParameter(parameter);
            }

            if (parameter.contains("#{单价}")) {
                parameter = parameter.replace("#{单价}", AppHelper.currencySymbol + DecimalUtil.formatDecimal(sdkProduct.getSellPrice()));
                packageLabelText.setParameter(parameter);
            }

            // Prices are recomputed for each enabled text. amount is the product's original amount
            // rounded to AppConfig.priceScale; total starts as that value and switches to special
            // price times quantity when getSpecialPrice(true) returns a value.
            BigDecimal unitAmount = SellingManager.roundByScale(AppConfig.priceScale, product.getOriginalAmount());
            String amount = DecimalUtil.formatDecimal(unitAmount);

            String total = amount;
            BigDecimal originSellPrice = product.getSpecialPrice(true);
            if (originSellPrice != null) {
                BigDecimal totalAmount = SellingManager.roundByScale(AppConfig.priceScale, originSellPrice.multiply(product.getQty()));
                total = DecimalUtil.formatPrice(totalAmount);
            }

            // This is the unit price for the special-price placeholders: the special price if
            // present, else the product's sell price, else zero. Example: a special price of 3.5
            // and quantity 2 give a subtotal of 7. With no special price and a sell price of 4,
            // the subtotal is 8 and #{总计} falls back to amount.
            BigDecimal sellPrice = originSellPrice == null ? sdkProduct.getSellPrice() : originSellPrice;
            if (sellPrice == null) {
                sellPrice = BigDecimal.ZERO;
            }
            BigDecimal originSellPriceTotal = SellingManager.roundByScale(AppConfig.priceScale, sellPrice.multiply(product.getQty()));

            // #{总额} and #{总价} both receive the same rounded original amount.
            if (parameter.contains("#{总额}")) {
                parameter = parameter.replace("#{总额}", amount);
                packageLabelText.setParameter(parameter);
            }

            if (parameter.contains("#{总价}")) {
                parameter = parameter.replace("#{总价}", amount);
                packageLabelText.setParameter(parameter);
            }

            if (parameter.contains("#{总计}")) {
                parameter = parameter.replace("#{总计}", total);
                packageLabelText.setParameter(parameter);
            }

            if (parameter.contains("#{特价小计}")) {
                parameter = parameter.replace("#{特价小计}", DecimalUtil.formatDecimal(originSellPriceTotal));
                packageLabelText.setParameter(parameter);
            }

            if (parameter.contains("#{特价}")) {
                parameter = parameter.replace("#{特价}", AppHelper.currencySymbol + DecimalUtil.formatDecimal(sellPrice));
                packageLabelText.setParameter(parameter);
            }

            if (parameter.contains("#{规格}")) {
                String productAttr = sdkProduct.getAttribute6() == null ? "" : sdkProduct.getAttribute6();
                parameter = parameter.replace("#{规格}", productAttr);
                packageLabelText.setParameter(parameter);
            }

            // The unit name comes from the base unit's synced unit. Without one, counted products
            // show the cnt_item resource and other products an empty string.
            String unit = "";
            SdkProductUnit sdkProductUnit = sdkProduct.getBaseUnit();
            if (sdkProductUnit != null && sdkProductUnit.getSyncProductUnit() != null) {
                unit = sdkProductUnit.getSyncProductUnit().getName();
            } else if (sdkProduct.isCounting()) {
                unit = getResourceString(R.string.cnt_item);
            }

            if (parameter.contains("#{单位}")) {
                parameter = parameter.replace("#{单位}", unit);
                packageLabelText.setParameter(parameter);
            }

            // ProductCustomerPriceFormatter handles the subtotal variant on the whole string,
            // while the plain variant inserts the lines built for this product, quantity and unit.
            if (parameter.contains("#{多级会员价(含小计)}")) {
                parameter = ProductCustomerPriceFormatter.replaceMultiLevelPrice(this, parameter, product.getSdkProduct(), product.getQty());
                packageLabelText.setParameter(parameter);
            }

            if (parameter.contains("#{多级会员价}")) {
                String multiPriceStr = ProductCustomerPriceFormatter.buildCustomerPriceLines(product, product.getQty(), unit, false);
                parameter = parameter.replace("#{多级会员价}", multiPriceStr);
                packageLabelText.setParameter(parameter);
            }

            if (parameter.contains("#{电子秤条码}")) {
                StringBuilder barcode = new StringBuilder(32);
                // With a configured barcode format, the scale barcode is built from the product
                // and wrapped by ScaleBarcodeUtil; otherwise the plain product barcode is enclosed
                // in SCALE$$ markers.
                if (StringUtil2.isNotEmpty(AppConfig.barcodeFormat)) {
                    String scaleBarcode = ScaleBarcodeUtil.buildScaleBarcode(product, AppConfig.barcodeFormat);
                    barcode.append(ScaleBarcodeUtil.wrapScaleKey(scaleBarcode));
                } else {
                    barcode.append("SCALE$$");
                    barcode.append(sdkProduct.getBarcode());
                    barcode.append("$$SCALE");
                }
                parameter = parameter.replace("#{电子秤条码}", barcode);
                packageLabelText.setParameter(parameter);
            }

            if (parameter.contains("#{商品条码}")) {
                parameter = parameter.replace("#{商品条码}", sdkProduct.getBarcode());
                packageLabelText.setParameter(parameter);
            }

            if (parameter.contains("#{生产日期}")) {
                // A null or empty production date prints as an empty string.
                String productDate = StringUtil2.isEmpty(sdkProduct.getProductionDate()) ? "" : sdkProduct.getProductionDate();
                parameter = parameter.replace("#{生产日期}", productDate);
                packageLabelText.setParameter(parameter);
            }

            if (parameter.contains("#{打印日期}")) {
                if (printDate == null) {
                    printDate = DateUtil.getCurrentDate();
                }
                parameter = parameter.replace("#{打印日期}", printDate);
                packageLabelText.setParameter(parameter);
            }

            if (parameter.contains("#{打印时间}")) {
                if (printTime == null) {
                    printTime = DateUtil.getCurrentTime();
                }
                parameter = parameter.replace("#{打印时间}", printTime);
                packageLabelText.setParameter(parameter);
            }

            if (parameter.contains("#{保质期}")) {
                // A shelf life of zero or less prints as --; otherwise it prints the day count
                // followed by 天.
                String shelfLife = sdkProduct.getShelfLife() <= 0 ? "--" : sdkProduct.getShelfLife() + "天";
                parameter = parameter.replace("#{保质期}", shelfLife);
                packageLabelText.setParameter(parameter);
            }

            if (parameter.contains("#{自定义1}")) {
                // Custom slots 1 to 4 map to getRealAttributeOrBlank with the same index.
                parameter = parameter.replace("#{自定义1}", sdkProduct.getRealAttributeOrBlank(1));
                packageLabelText.setParameter(parameter);
            }

            if (parameter.contains("#{自定义2}")) {
                parameter = parameter.replace("#{自定义2}", sdkProduct.getRealAttributeOrBlank(2));
                packageLabelText.setParameter(parameter);
            }

            if (parameter.contains("#{自定义3}")) {
                parameter = parameter.replace("#{自定义3}", sdkProduct.getRealAttributeOrBlank(3));
                packageLabelText.setParameter(parameter);
            }

            if (parameter.contains("#{自定义4}")) {
                parameter = parameter.replace("#{自定义4}", sdkProduct.getRealAttributeOrBlank(4));
                packageLabelText.setParameter(parameter);
            }

            if (parameter.contains("#{重量}")) {
                // The weight text comes from StringUtil3.formatQty for the whole product.
                parameter = parameter.replace("#{重量}", StringUtil3.formatQty(product));
                packageLabelText.setParameter(parameter);
            }
        }
    }


    @Override
    public boolean isCountingProduct() {
        // Returns false when no product is set; otherwise follows the product's counting flag.
        return this.product != null && this.product.getSdkProduct().isCounting();
    }

    @Override
    @NonNull
    public PackageLabelMode getPackageLabelMode() {
        return this.labelMode;
    }

    @Override
    public int getGap() {
        return labelMode.getGap();
    }

    @Override
    public int getHeight() {
        return labelMode.getHeight();
    }

    @Override
    public int getMargin() {
        return labelMode.getMargin();
    }

    @Override
    public int getWidth() {
        return labelMode.getWidth();
    }

    @Override
    public int getPrintCnt() {
        // The number of copies comes from the product, not from the mode.
        return product.getPrintCnt();
    }

    @Override
    public boolean isReverse() {
        return labelMode.getReverse();
    }

    @Override
    public boolean skipWhenNullOrEmpty() {
        return false;
    }

    @Override
    public List<String> toPrintStrings(Printer printer) {
        // Returns null instead of a list of lines.
        return null;
    }
}
