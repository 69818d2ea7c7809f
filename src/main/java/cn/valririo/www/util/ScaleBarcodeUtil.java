/*
 * Builds and parses scale barcodes for weighed goods and converts weights between the scale,
 * barcode and product units set in AppConfig. Unit names resolve through getUnitFactor to
 * grams-per-unit factor strings, falling back to getDefaultUnitFactor. The converters scale a
 * value by one factor against another. buildScaleBarcode turns a Product into a string following a
 * pattern such as FFWWWWWEEEEEC, where each letter group is a fixed-width field, and closes it
 * with a check digit. buildProductFromScale goes the other way, turning a decoded search result
 * into a Product whose quantity, price or manual discount follow the pattern's fields. All
 * settings are read from static AppConfig and RamStatic fields, so results follow whatever those
 * hold at call time.
 */
package cn.valririo.www.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.ScaleBarcodeSearchResult;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductUnit;
import app.config.AppConfig;
import app.config.RamStatic;
import log.Logger;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import app.selling.SellingManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScaleBarcodeUtil {
    /**
     * Unit names the weighing logic recognises; each entry has its own case in getUnitFactor. The
     * list is public and not final, so it can be changed at runtime.
     */
    public static List<String> UNIT_NAMES = new ArrayList<>(Arrays.asList("g", "克", "500g",
            "斤", "50g", "两", "兩",
            "kg", "公斤", "千克",
            "磅", "lbs", "pound", "pounds",
            "司馬斤", "司马斤",
            "安士"));
    /**
     * Tolerance used by buildProductFromScale: when the barcode amount and price times weight
     * differ by more than this, a manual discount is applied.
     */
    public static final BigDecimal TENTH = new BigDecimal("0.1");

    /**
     * Returns a localized error message when the PLU code has the wrong length, or null when the
     * length is acceptable; a null code is also accepted. Devices with a device code need exactly
     * five characters and all others exactly seven; the characters themselves are not checked.
     */
    public static String checkPluCode(String code) {
        if (code == null) {
            return null;
        }

        if (AppConfig.hasDeviceCode()) {
            if (code.length() != 5) {
                return ManagerApp.getInstance().getResources().getString(R.string.weight_plu_code_error);
            }
        } else {
            if (code.length() != 7) {
                return ManagerApp.getInstance().getResources().getString(R.string.plu_code_error);
            }
        }

        return null;
    }

    /**
     * Standard EAN-13 check digit of the first twelve digits: even indices weigh one and odd
     * indices weigh three, and the digit lifts the total to a multiple of ten. For 400638133393
     * the sums are 20 and 23, 20 + 69 = 89, so the digit is 10 − 9 = 1. Fewer than twelve
     * characters throws, and non-digits give a meaningless digit.
     */
    public static int calcEan13CheckDigit(String weightBarcode) {
        int[] codes = new int[12];
        for (int i = 0; i < 12; i++) {
            codes[i] = weightBarcode.charAt(i) - '0';
        }

        // 计算奇数位的和
        int sumOdd = codes[0] + codes[2] + codes[4] + codes[6] + codes[8] + codes[10];
        // 计算偶数位的和
        int sumEven = codes[1] + codes[3] + codes[5] + codes[7] + codes[9] + codes[11];
        // A remainder of zero must stay zero rather than become ten, hence the branch below.
        int checkNum = (sumOdd + sumEven * 3) % 10;
        if (checkNum != 0) {
            checkNum = 10 - checkNum;
        }
        Logger.info("dev1---->ENA13CheckNum 12位原始 = " + weightBarcode);
        Logger.info("dev1---->ENA13CheckNum = " + checkNum);
        return checkNum;
    }

    /**
     * Check digit for bodies of any length other than twelve: characters at even indices weigh
     * three and odd ones weigh one, the reverse of calcEan13CheckDigit. For 1234567 the sums are
     * 16 and 12, so the total is 48 + 12 = 60 and the digit is 0; a total of 63 gives 7.
     */
    public static int calcWeightCheckDigit(StringBuilder weightBarcode) {
        int sumOdd = 0;
        int sumEven = 0;
        for (int i = 0; i < weightBarcode.length(); i++) {
            if (i % 2 == 0) {
                sumOdd += weightBarcode.charAt(i) - '0';
            } else {
                sumEven += weightBarcode.charAt(i) - '0';
            }
        }
        int sum = sumOdd * 3 + sumEven;
        // Both branches give the digit that lifts the total to the next multiple of ten (100 − 63
        // = 37, and 37 % 10 = 7), and the final % 10 keeps it a single digit.
        if (sum <= 100) {
            sum = 100 - sum;
        } else {
            sum = (10 - sum % 10) % 10;
        }
        return sum % 10;
    }

    /**
     * Appends a field of at least five characters: the value is formatted through
     * DecimalUtil.format and padded with leading zeros, so 123 becomes 00123. A value needing more
     * than five characters is appended whole, which lengthens the barcode and shifts the later
     * fields.
     */
    private static void appendPaddedWeight(BigDecimal val, StringBuilder firstSb) {
        String valStr = DecimalUtil.format(val, "0", 0);
        if (valStr.length() < 5) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 5 - valStr.length(); i++) {
                sb.append('0');
            }
            firstSb.append(sb);
        }
        firstSb.append(valStr);
    }

    /**
     * Fixed-point field: the value is rounded to the given scale, its decimal point removed and
     * the digits fitted to five characters. With scale 2 and DOWN, 1.239 becomes 1.23, then 123,
     * then 00123; 1234.56 becomes 123456 and is cut to 23456.
     */
    private static void appendScaled(BigDecimal val, int scale, RoundingMode roundingMode, StringBuilder firstSb) {
        BigDecimal qty = val.setScale(scale, roundingMode);
        String qtyWithoutDot = qty.toPlainString().replace(".", "");
        String qtyStr = padLeftToFive(qtyWithoutDot);
        firstSb.append(qtyStr);
    }

    // 不足5位前补0，超过5位取后5位
    private static String padLeftToFive(String value) {
        // An empty input comes back as 00000.
        if (value.length() < 5) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < 5 - value.length(); i++) {
                sb.append('0');
            }
            return sb.append(value).toString();
        }
        return value.substring(value.length() - 5);
    }

    /**
     * Shows the weight rounded half-up to three decimals. A leading zero in its own colour is
     * added when the integer part is below ten, so 5.1234 reads 05.123. The view's text is
     * replaced in both branches, so repeated calls do not accumulate text.
     */
    public static void setWeightText(BigDecimal weight, TextView textView, @ColorInt int zeroColor, @ColorInt int weightColor) {
        BigDecimal scaledWeight = weight.setScale(3, RoundingMode.HALF_UP);
        if (scaledWeight.intValue() < 10) {
            // 整数部分只有一位时前面补一个0
            SpannableString zeroSpan = new SpannableString("0");
            zeroSpan.setSpan(new ForegroundColorSpan(zeroColor), 0, zeroSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(zeroSpan);
        } else {
            textView.setText("");
        }
        String weightStr = scaledWeight.toPlainString();
        // With scaleModel 26 the digits come from DecimalUtil.formatQty instead of the plain
        // three-decimal string.
        String displayStr = AppConfig.scaleModel == 26 ? DecimalUtil.formatQty(scaledWeight) : weightStr;
        SpannableString weightSpan = new SpannableString(displayStr);
        weightSpan.setSpan(new ForegroundColorSpan(weightColor), 0, weightSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(weightSpan);
    }

    /**
     * Text form of a weight in the given unit. For 司马斤 and 磅 it is the integer part, a dot, then
     * the fractional part multiplied by DecimalUtil.SIXTEEN and truncated to one or two decimals,
     * so the part after the dot counts sub-units rather than decimals. For 两 the weight is
     * truncated to one decimal before formatQty; any other or empty unit goes straight to
     * formatQty.
     */
    public static String formatWeightForDisplay(String scaleUnitName, BigDecimal weight) {
        if (StringUtil2.isNotEmpty(scaleUnitName)) {
            StringBuffer sb = new StringBuffer(16);
            if (scaleUnitName.equals("司马斤") || scaleUnitName.equals("司馬斤")) {
                sb.append(weight.intValue());
                sb.append('.');
                sb.append(weight.subtract(new BigDecimal(weight.intValue())).multiply(DecimalUtil.SIXTEEN).setScale(1, RoundingMode.DOWN));
                return sb.toString();
            } else if (scaleUnitName.equals("磅")) {
                sb.append(weight.intValue());
                sb.append('.');
                sb.append(weight.subtract(new BigDecimal(weight.intValue())).multiply(DecimalUtil.SIXTEEN).setScale(2, RoundingMode.DOWN));
                return sb.toString();
            } else if (scaleUnitName.equals("两") || scaleUnitName.equals("兩")) {
                weight = weight.setScale(1, RoundingMode.DOWN);
                return DecimalUtil.formatQty(weight);
            }
        }
        return DecimalUtil.formatQty(weight);
    }

    /**
     * Numeric counterpart of formatWeightForDisplay. For 司马斤 and 磅 the fraction is expressed in
     * DecimalUtil.SIXTEEN parts, truncated to one or two decimals and divided back at four
     * decimals, so the weight snaps down to that grid in the same unit. 两 is truncated to one
     * decimal, and other units return the weight untouched.
     */
    public static BigDecimal roundWeightForDisplay(String scaleUnitName, BigDecimal weight) {
        if (StringUtil2.isNotEmpty(scaleUnitName)) {
            if (scaleUnitName.equals("司马斤") || scaleUnitName.equals("司馬斤")) {
                BigDecimal intVal = new BigDecimal(weight.intValue());
                BigDecimal cha = weight.subtract(intVal);
                BigDecimal temp = DecimalUtil.SIXTEEN;
                cha = cha.multiply(temp).setScale(1, RoundingMode.DOWN).divide(temp, 4, RoundingMode.HALF_UP);
                return intVal.add(cha);
            } else if (scaleUnitName.equals("磅")) {
                BigDecimal intVal = new BigDecimal(weight.intValue());
                BigDecimal cha = weight.subtract(intVal);
                BigDecimal temp = DecimalUtil.SIXTEEN;
                cha = cha.multiply(temp).setScale(2, RoundingMode.DOWN).divide(temp, 4, RoundingMode.HALF_UP);
                return intVal.add(cha);
            } else if (scaleUnitName.equals("两") || scaleUnitName.equals("兩")) {
                return weight.setScale(1, RoundingMode.DOWN);
            }
        }

        return weight;
    }

    /**
     * Converts a weight into the named unit: unitType 1 multiplies by THOUSAND and any other type
     * by JIN_GRAMS to reach grams, and the result is divided by the unit's factor at three
     * decimals. A null type or weight, or an empty unit name, returns the input unchanged.
     */
    public static BigDecimal convertByUnitType(BigDecimal weightG, Integer unitType, String scaleUnitName) {
        if (unitType == null || TextUtils.isEmpty(scaleUnitName) || weightG == null) {
            return weightG;
        }

        BigDecimal unitWeight;
        if (unitType == 1) {
            unitWeight = weightG.multiply(DecimalUtil.THOUSAND);
        } else {
            unitWeight = weightG.multiply(DecimalUtil.JIN_GRAMS);
        }

        String factor = getUnitFactor(scaleUnitName);
        // One app identity truncates instead of rounding half-up; convertWeight and toUnitQty use
        // the same switch.
        int roundType = BigDecimal.ROUND_HALF_UP;
        if (AppConfig.appIdentity.equals("uepay")) {
            roundType = BigDecimal.ROUND_DOWN;
        }
        return unitWeight.divide(new BigDecimal(factor), 3, roundType);
    }

    /**
     * Uses the scale's own unit type, AppConfig.scaleUnitType, as the source unit rather than the
     * barcode's.
     */
    public static BigDecimal convertWeight(String scaleUnitName, BigDecimal weight) {
        return convertWeight(scaleUnitName, weight, false);
    }

    /**
     * Converts a weight from the source unit picked by unitType into scaleUnitName, or into the
     * default barcode or scale unit when the name is empty. Unit types 0, 1 and 2 multiply by
     * THOUSAND, JIN_GRAMS or POUND_GRAMS to reach grams, and the result is divided by the target
     * factor at three decimals. For unitType 0 and 斤 (factor 500), 1.5 becomes 1.5 × THOUSAND /
     * 500. Any other unit type, or an unresolved factor, leaves the value unconverted.
     */
    public static BigDecimal convertWeight(String scaleUnitName, BigDecimal weight, boolean useScaleBarcodeUnit) {
        String factor;
        if (!TextUtils.isEmpty(scaleUnitName)) {
            factor = getUnitFactor(scaleUnitName);
        } else {    //未传单位时使用秤的默认单位
            factor = getDefaultUnitFactor();
        }

        if (!TextUtils.isEmpty(factor)) {
            int roundType = BigDecimal.ROUND_HALF_UP;
            if (AppConfig.appIdentity.equals("uepay")) {
                roundType = BigDecimal.ROUND_DOWN;
            }
            int unitType;
            if (useScaleBarcodeUnit) {// 使用条码类型里默认的单位类型
                if (AppConfig.scaleBarcodeUnitType > 0) {// 有选条码秤的默认单位类型
                    // scaleBarcodeUnitType is stored one above the unit type, so 1 selects type 0
                    // and 0 means no conversion, since -1 matches none of the branches below.
                    unitType = AppConfig.scaleBarcodeUnitType - 1;
                } else {// 没有选 不做换算
                    unitType = -1;
                }
            } else {
                unitType = AppConfig.scaleUnitType;
            }
            if (unitType == 0) {
                weight = weight.multiply(DecimalUtil.THOUSAND).divide(new BigDecimal(factor), 3, roundType);
            } else if (unitType == 1) {
                weight = weight.multiply(DecimalUtil.JIN_GRAMS).divide(new BigDecimal(factor), 3, roundType);
            } else if (unitType == 2) {
                weight = weight.multiply(DecimalUtil.POUND_GRAMS).divide(new BigDecimal(factor), 3, roundType);
            }
        }

        // For that app identity the result is also snapped to the roundWeightForDisplay grid, so
        // the stored weight matches the shown one.
        if (AppConfig.appIdentity.equals("uepay")) {
            return roundWeightForDisplay(scaleUnitName, weight);
        }
        return weight;
    }

    /**
     * Sets a product's quantity and amount from a measured weight. When scale units are enabled or
     * businessType is 10, the weight is converted into the product's base unit, or into the
     * default unit when it has no named one, and that unit's name and uid are stored; otherwise
     * the name stays null and the uid 0. The amount is sell price times the converted weight, and
     * the product is marked as not scale-weighed, with merging and splitting disabled.
     */
    public static Product setProductWeight(Product product, BigDecimal weight) {
        String unitName = null;
        long unitUid = 0L;
        // 按商品基础单位换算重量
        if (AppConfig.scaleUnitEnabled || AppConfig.businessType == 10) {
            SdkProductUnit baseUnit = product.getSdkProduct().getBaseUnit();
            if (baseUnit != null && baseUnit.getSyncProductUnit() != null
                    && StringUtil2.isNotEmpty(baseUnit.getSyncProductUnit().getName())) {
                unitName = baseUnit.getSyncProductUnit().getName();
                unitUid = baseUnit.getSyncProductUnit().getUid();
            }
            weight = convertWeight(unitName, weight);
        }
        product.setQty(weight);
        product.setAmount(product.getSdkProduct().getSellPrice().multiply(weight));
        product.setScaleWeighing(false);
        product.setDisableMergeAndSplit(1);
        product.setProductUnitName(unitName);
        product.setProductUnitUid(unitUid);
        return product;
    }

    /**
     * 把扫码获取的重量转化成秤对应单位的重量
     *
     * @param scaleUnitName 需要转化成的单位名称 如 磅 克
     * @param weight        扫码获取的重量
     */
    public static BigDecimal convertScaleQty(String scaleUnitName, BigDecimal weight) {
        // Converting ONE yields the ratio between the units, which is then applied to the scanned
        // weight. The ratio is rounded to three decimals before the multiplication, so a large
        // weight carries that rounding error scaled up.
        return weight.multiply(convertWeight(scaleUnitName, BigDecimal.ONE, true));
    }

    /**
     * Rescales a weight from the barcode unit into the scale unit when scale units are enabled, a
     * barcode unit is set and the two differ. The result is weight × scale-unit grams
     * (getScaleUnitFactor) / barcode-unit grams, at nine decimals. barcodeUnitType is one above
     * the unit code, so barcodeUnitType 2 selects JIN_GRAMS as the divisor, and an unknown code
     * falls back to THOUSAND.
     */
    public static BigDecimal setScaleWeightDecimal(BigDecimal originWeight) {
        // 秤单位与条码单位不一致时换算
        if (AppConfig.scaleUnitEnabled && AppConfig.barcodeUnitType != 0 && AppConfig.scaleUnitType != (AppConfig.barcodeUnitType - 1)) {
            BigDecimal productUnitFactor = getScaleUnitFactor();
            switch (AppConfig.barcodeUnitType - 1) {
                case 0:
                default:
                    originWeight = originWeight.multiply(productUnitFactor).divide(DecimalUtil.THOUSAND, 9, BigDecimal.ROUND_HALF_UP);
                    break;
                case 1:
                    originWeight = originWeight.multiply(productUnitFactor).divide(DecimalUtil.JIN_GRAMS, 9, BigDecimal.ROUND_HALF_UP);
                    break;
                case 2:
                    originWeight = originWeight.multiply(productUnitFactor).divide(DecimalUtil.POUND_GRAMS, 9, BigDecimal.ROUND_HALF_UP);
                    break;
                case 3:
                    originWeight = originWeight.multiply(productUnitFactor).divide(DecimalUtil.SIMA_JIN_GRAMS, 9, BigDecimal.ROUND_HALF_UP);
                    break;
                case 4:
                    originWeight = originWeight.multiply(productUnitFactor).divide(DecimalUtil.TAEL_GRAMS, 9, BigDecimal.ROUND_HALF_UP);
                    break;
                case 5:
                    originWeight = originWeight.multiply(productUnitFactor).divide(DecimalUtil.OUNCE_GRAMS, 9, BigDecimal.ROUND_HALF_UP);
                    break;
            }
        }
        return originWeight;
    }

    /**
     * Field value for a product's quantity. The quantity is first brought to the base unit through
     * toBaseUnitQty. Counted goods then go through formatPieceQty, which uses productAmount as a
     * multiplier only in the 01000 piece format, while weighed goods are multiplied by
     * productAmount, the accuracy multiplier chosen in buildScaleBarcode.
     */
    public static BigDecimal calcProductWeight(Product scaleProduct, BigDecimal productAmount) {
        // 使用基础单位里的子单位
        String scaleProductUnitName = scaleProduct.getProductUnitName();
        BigDecimal scaleProductQty = toBaseUnitQty(scaleProductUnitName, scaleProduct.getQty());
        BigDecimal temp;
        if (scaleProduct.getSdkProduct() != null && scaleProduct.getSdkProduct().isCounting()) {// 计件
            temp = formatPieceQty(scaleProductQty, productAmount);
        } else {// 计重
            temp = scaleProductQty.multiply(productAmount);
        }
        return temp;
    }

    /**
     * Converts a quantity in the named unit, or the default unit, into the base unit: qty × factor
     * / AppConfig.baseUnitGrams at six decimals. Outside the Taiwan region 2 in 斤 (factor 500)
     * becomes 1000 before the division. An unresolved factor returns qty unchanged; toUnitQty is
     * the reverse.
     */
    public static BigDecimal toBaseUnitQty(@Nullable String productUnitName, BigDecimal qty) {
        String factor;
        if (!TextUtils.isEmpty(productUnitName)) {
            factor = getUnitFactor(productUnitName);
        } else {
            factor = getDefaultUnitFactor();
        }
        if (!TextUtils.isEmpty(factor)) {
            qty = qty.multiply(DecimalUtil.toBigDecimal(factor));
            qty = qty.divide(AppConfig.baseUnitGrams, 6, BigDecimal.ROUND_HALF_UP);
        }
        return qty;
    }

    /**
     * 转换成非默认单位
     */
    public static BigDecimal toUnitQty(@Nullable String scaleUnitName, BigDecimal weight) {
        String factor;
        if (!TextUtils.isEmpty(scaleUnitName)) {
            factor = getUnitFactor(scaleUnitName);
        } else {
            factor = getDefaultUnitFactor();
        }

        if (!TextUtils.isEmpty(factor)) {
            int roundType = BigDecimal.ROUND_HALF_UP;
            if (AppConfig.appIdentity.equals("uepay")) {
                roundType = BigDecimal.ROUND_DOWN;
            }
            weight = weight.multiply(AppConfig.baseUnitGrams).divide(new BigDecimal(factor), 3, roundType);
        }

        if (AppConfig.appIdentity.equals("uepay")) {
            return roundWeightForDisplay(scaleUnitName, weight);
        }
        return weight;
    }

    /**
     * 不同单位之间转换
     *
     * @param scaleUnitNameNew 新的单位
     * @param scaleUnitName    原有的单位
     * @param weight           原有的重量值
     */
    public static BigDecimal convertBetweenUnits(@Nullable String scaleUnitNameNew, String scaleUnitName, BigDecimal weight) {
        if (TextUtils.isEmpty(scaleUnitName)) {
            return weight;
        }
        String factorOld = getUnitFactor(scaleUnitName);
        String factorNew;
        if (!TextUtils.isEmpty(scaleUnitNameNew)) {
            factorNew = getUnitFactor(scaleUnitNameNew);
        } else {
            factorNew = getDefaultUnitFactor();
        }
        if (!TextUtils.isEmpty(factorNew)) {
            weight = weight.multiply(new BigDecimal(factorNew)).divide(new BigDecimal(factorOld), 3, BigDecimal.ROUND_HALF_UP);
        }
        return weight;
    }

    /**
     * Grams per unit as a decimal string. Matching uses the lower-cased name, so KG and LBS also
     * match. 斤 and 两 depend on the region flags in RamStatic, and unknown names fall back to
     * getDefaultUnitFactor, which can return null.
     */
    private static String getUnitFactor(String scaleUnitName) {
        String factor;
        switch (scaleUnitName.toLowerCase()) {
            case "g":
            case "克":
                factor = "1";
                break;
            case "斤":
                factor = "500";
                if (RamStatic.isTaiwanRegion()) {
                    factor = "600";
                }
                break;
            case "500g":
                factor = "500";
                break;
            case "kg":
            case "公斤":
            case "千克":
                factor = "1000";
                break;
            case "两":
            case "兩":
                factor = "50";
                if (RamStatic.useHongKongTael) {
                    factor = "37.8";
                }
                break;
            case "50g":
                factor = "50";
                break;
            case "lbs":
            case "pound":
            case "磅":
            case "pounds":
                factor = "453.59237";
                break;
            case "安士":
                factor = "28.3";
                break;
            case "司马斤":
            case "司馬斤":
                factor = "604.8";
                break;
            default:
                factor = getDefaultUnitFactor();
                break;
        }
        return factor;
    }

    /**
     * Grams constant for the scale's own unit: scaleUnitType 1 maps to JIN_GRAMS, 2 to
     * POUND_GRAMS, and every other value, including 0, to THOUSAND.
     */
    public static BigDecimal getScaleUnitFactor() {
        BigDecimal factor;
        switch (AppConfig.scaleUnitType) {
            case 1:
                factor = DecimalUtil.JIN_GRAMS;
                break;
            case 2:
                factor = DecimalUtil.POUND_GRAMS;
                break;
            default:
                factor = DecimalUtil.THOUSAND;
                break;
        }
        return factor;
    }

    /**
     * Factor of the unit barcodes are encoded in. barcodeUnitType 0 means follow the scale unit
     * (types 0 to 2). Values 1 to 6 fix the unit and are one above the codes used by
     * getUnitNameByCode and setScaleWeightDecimal. Any other value yields null, which
     * convertWeight, toBaseUnitQty and toUnitQty treat as no conversion.
     */
    private static String getDefaultUnitFactor() {
        String barcodeFormatUnit;
        switch (AppConfig.barcodeUnitType) {
            case 0:
                switch (AppConfig.scaleUnitType) {
                    case 0:
                        barcodeFormatUnit = "1000";
                        break;
                    case 1:
                        barcodeFormatUnit = "500";
                        break;
                    case 2:
                        barcodeFormatUnit = "453.59237";
                        break;
                    default:
                        barcodeFormatUnit = null;
                        break;
                }
                break;
            case 1:
                barcodeFormatUnit = "1000";
                break;
            case 2:
                barcodeFormatUnit = "500";
                break;
            case 3:
                barcodeFormatUnit = "453.59237";
                break;
            case 4:
                barcodeFormatUnit = "604.8";
                break;
            case 5:
                barcodeFormatUnit = "37.8";
                break;
            case 6:
                barcodeFormatUnit = "28.3";
                break;
            default:
                barcodeFormatUnit = null;
                break;
        }
        return barcodeFormatUnit;
    }

    /**
     * Encodes a product as a scale barcode string. An empty format, or the null_str placeholder
     * that getBarcodeFormats lists first, yields the raw product barcode. Otherwise the result is
     * a seven-character code field, then the amount, weight or price fields the pattern names,
     * then a check digit. A twelve-character body gets an EAN-13 digit; any other length gets the
     * weight digit.
     */
    public static String buildScaleBarcode(Product scaleProduct, String barcodeFormat) {
        StringBuilder result = new StringBuilder(18);

        String plu = scaleProduct.getSdkProduct().getBarcode();
        if (plu == null) {
            plu = "";
        }

        if (StringUtil2.isNotEmpty(barcodeFormat) && !ManagerApp.getInstance().getString(R.string.null_str).equals(barcodeFormat)) {
            // F代表前缀，W代表商品编码，E代表金额，N代表重量，P代表单价，C代表校验位

            {
                // 商品编码
                if (plu.length() == 7) {
                    result.append(plu);
                } else if (plu.length() < 7) { // plu不足7位前补0
                    // Example: plu 123 becomes 0000123, and 123456789 is cut to 3456789.
                    for (int i = 0; i < 7 - plu.length(); i++) {
                        result.append('0');
                    }
                    result.append(plu);
                } else { // plu取后七位
                    result.append(plu.substring(plu.length() - 7));
                }

                //条码替换
                if (StringUtil2.isNotEmpty(AppConfig.barcodePrefix)) {
                    // The configured prefix overwrites the first two code characters, the FF of
                    // the pattern, so 0000123 with prefix 20 becomes 2000123.
                    result.replace(0, 2, AppConfig.barcodePrefix);
                }
                // Multipliers that turn decimal values into integer fields. Amounts default to
                // HUNDRED and switch to TEN when the cloud format's amountAccuracy is 1. Weights
                // default to THOUSAND, with TEN or HUNDRED for weightAccuracy 1 or 2.
                BigDecimal amountAccuracy = DecimalUtil.HUNDRED;
                if (AppConfig.cloudBarcodeFormat != null && AppConfig.cloudBarcodeFormat.getCurrentBarcodeDataFormat().getAmountAccuracy() == 1) {
                    amountAccuracy = DecimalUtil.TEN;
                }

                BigDecimal weightAccuracy = DecimalUtil.THOUSAND;
                if (AppConfig.cloudBarcodeFormat != null) {
                    if (AppConfig.cloudBarcodeFormat.getCurrentBarcodeDataFormat().getWeightAccuracy() == 1) {
                        weightAccuracy = DecimalUtil.TEN;
                    } else if (AppConfig.cloudBarcodeFormat.getCurrentBarcodeDataFormat().getWeightAccuracy() == 2) {
                        weightAccuracy = DecimalUtil.HUNDRED;
                    }

                    // Counted goods are forced back to THOUSAND, but only when a cloud format is
                    // configured; without one the default is already THOUSAND.
                    if (scaleProduct.getSdkProduct().isCounting()) {
                        weightAccuracy = DecimalUtil.THOUSAND;
                    }
                }

                // Every amount field starts from the original amount rounded by
                // AppConfig.amountRoundType.
                BigDecimal cal = SellingManager.roundByScale(AppConfig.amountRoundType, scaleProduct.getOriginalAmount());

                // FFWWWWWEEEEEC
                if ("FFWWWWWEEEEEC".equals(barcodeFormat)) {
                    // Seven code characters plus a five-character amount make twelve, so the
                    // EAN-13 digit closes this pattern.
                    appendPaddedWeight(cal.multiply(amountAccuracy), result);
                }
                // FFWWWWWEEEE.EC
                else if ("FFWWWWWEEEE.EC".equals(barcodeFormat)) {
                    appendPaddedWeight(cal.multiply(DecimalUtil.TEN), result);
                }
                // FFWWWWWEEEEEC.TW
                else if ("FFWWWWWEEEEEC.TW".equals(barcodeFormat)) {
                    // The .TW variant writes the rounded amount with no multiplier.
                    appendPaddedWeight(cal, result);
                }
                // FFWWWWWNNNNNC
                else if ("FFWWWWWNNNNNC".equals(barcodeFormat)) {
                    appendPaddedWeight(calcProductWeight(scaleProduct, weightAccuracy), result);
                }
                // FFWWWWWNNNNNEEEEEC FFWWWWWEEEEENNNNNC
                else if ("FFWWWWWNNNNNEEEEEC".equals(barcodeFormat)) {
                    appendPaddedWeight(calcProductWeight(scaleProduct, weightAccuracy), result);
                    appendPaddedWeight(cal.multiply(amountAccuracy), result);
                } else if ("FFWWWWWEEEEENNNNNC".equals(barcodeFormat)) {
                    appendPaddedWeight(cal.multiply(amountAccuracy), result);
                    appendPaddedWeight(calcProductWeight(scaleProduct, weightAccuracy), result);
                } else if ("FFWWWWWEEEE.ENNNNNC".equals(barcodeFormat)) {
                    appendPaddedWeight(cal.multiply(DecimalUtil.TEN), result);
                    // This pattern fixes its multipliers at TEN and THOUSAND, whatever the cloud
                    // accuracy settings say.
                    appendPaddedWeight(calcProductWeight(scaleProduct, DecimalUtil.THOUSAND), result);
                }
                // FFWWWWWNNNNNPPPPPC
                else if ("FFWWWWWNNNNNPPPPPC".equals(barcodeFormat)) {
                    appendPaddedWeight(calcProductWeight(scaleProduct, weightAccuracy), result);
                    // The unit price is the product's sell price times HUNDRED, independent of
                    // amountAccuracy.
                    appendPaddedWeight(scaleProduct.getSdkProduct().getSellPrice().multiply(DecimalUtil.HUNDRED), result);
                }
                // FFWWWWWNNN.NNEEEE.EC
                else if ("FFWWWWWNNN.NNEEEE.EC".equals(barcodeFormat)) {
                    BigDecimal calcProductQtyOther;
                    if (scaleProduct.getSdkProduct().isCounting()) {
                        // Counted goods keep their raw quantity, with THOUSAND as the 01000-format
                        // multiplier, and skip toBaseUnitQty.
                        calcProductQtyOther = formatPieceQty(scaleProduct.getQty(), DecimalUtil.THOUSAND);
                        appendPaddedWeight(calcProductQtyOther, result);
                    } else {
                        String factor = scaleProduct.getProductUnitName();
                        calcProductQtyOther = toBaseUnitQty(factor, scaleProduct.getQty());
                        // The weight is truncated to two decimals without the dot, so 1.234 writes
                        // 00123. The amount below is truncated to one decimal, so 45.67 writes
                        // 00456, giving a seventeen-character body and the weight check digit.
                        appendScaled(calcProductQtyOther, 2, RoundingMode.DOWN, result);
                    }
                    appendScaled(cal, 1, RoundingMode.DOWN, result);
                }

                String barcodeWithoutCheckDigit = result.toString();

                // Two-field patterns give 7 + 5 + 5 = 17 characters and take calcWeightCheckDigit.
                // An unrecognised pattern leaves only the code field and also lands there.
                if (barcodeWithoutCheckDigit.length() == 12) {
                    // 如果是12位编码，使用EAN-13校验位
                    int baseCodeCheckDigit = calcEan13CheckDigit(barcodeWithoutCheckDigit);
                    result.append(baseCodeCheckDigit);
                } else {
                    int weightCheckDigit = calcWeightCheckDigit(result);
                    result.append(weightCheckDigit);
                }
            }
        } else {
            result.append(plu);
        }

        return result.toString();
    }

    /**
     * Turns a decoded scale barcode into a Product. With neither amount nor quantity decoded, it
     * returns a plain product of quantity one. Otherwise the quantity is normalised, and the
     * barcode type, or AppConfig.defaultScaleBarcodeType when absent, decides how quantity and
     * price are derived. It returns null when the type's price requirements fail.
     */
    public static Product buildProductFromScale(ScaleBarcodeSearchResult searchResult, SdkProduct sdkProduct) {
        BigDecimal scaleProductTotalPrice = searchResult.getScaleBarcodeAmount();
        BigDecimal scaleProductWeightKg = searchResult.getScaleBarcodeQty();
        String scaleBarcodeType = searchResult.getScaleBarcodeType();
        if (scaleProductTotalPrice == null && scaleProductWeightKg == null) {
            return new Product(sdkProduct, BigDecimal.ONE);
        }

        BigDecimal sdkProductPrice = sdkProduct.getSellPrice();
        Product scaleProduct = null;

        if (scaleProductWeightKg != null) {
            // Piece counts are rescaled. In the 01000 format, values above THOUSAND are divided by
            // THOUSAND. Otherwise, values below one (for a positive THOUSAND) are multiplied up by
            // THOUSAND.
            if (sdkProduct.isCounting()) {
                // 选择了01000格式时，超过1000的数量除以1000
                if (AppConfig.pieceFormat != null && StringUtil2.isNotEmpty(AppConfig.pieceFormat.getPieceFormat()) && "01000".equalsIgnoreCase(AppConfig.pieceFormat.getPieceFormat())) {
                    if (scaleProductWeightKg.compareTo(DecimalUtil.THOUSAND) > 0) {
                        scaleProductWeightKg = scaleProductWeightKg.divide(DecimalUtil.THOUSAND);
                    }
                } else {
                    if (scaleProductWeightKg.multiply(DecimalUtil.THOUSAND).compareTo(DecimalUtil.THOUSAND) < 0) {
                        scaleProductWeightKg = scaleProductWeightKg.multiply(DecimalUtil.THOUSAND);
                    }
                }
            } else {
                // Weighed goods are converted into the product's base unit only when scale units
                // are enabled. toUnitQty uses the default unit when the product has no named base
                // unit.
                if (AppConfig.scaleUnitEnabled) {
                    // 根据情况进行单位转换
                    String scaleProdUnitName = null;
                    SdkProductUnit sdkProductUnit = sdkProduct.getBaseUnit();
                    if (sdkProductUnit != null && sdkProductUnit.getSyncProductUnit() != null && StringUtil2.isNotEmpty(sdkProductUnit.getSyncProductUnit().getName())) {
                        scaleProdUnitName = sdkProductUnit.getSyncProductUnit().getName();
                    }
                    scaleProductWeightKg = toUnitQty(scaleProdUnitName, scaleProductWeightKg);
                }
            }
        }

        if (scaleBarcodeType == null) {
            scaleBarcodeType = AppConfig.defaultScaleBarcodeType;
        }
        switch (scaleBarcodeType) {
            case "FFWWWWWEEEE.EC":
            case "FFWWWWWEEEEEC.TW":
            case "FFWWWWWEEEEEC":
                // Amount-only patterns derive the quantity as amount / price at five decimals, so
                // a zero or negative price is rejected before the division.
                if (sdkProductPrice.compareTo(BigDecimal.ZERO) <= 0) {
                    return null;
                }
                // Counted goods must divide into a whole, non-negative count: amount 12 at price 4
                // gives 3.00000 and is accepted, while amount 10 at price 4 gives 2.5 and returns
                // null.
                if (sdkProduct.isCounting()) {// 计件
                    BigDecimal quantity = scaleProductTotalPrice.divide(sdkProductPrice, 5, BigDecimal.ROUND_HALF_UP);
                    if (quantity.intValue() != quantity.doubleValue() || quantity.compareTo(BigDecimal.ZERO) < 0) {
                        return null;
                    }
                }
                scaleProduct = new Product(sdkProduct, scaleProductTotalPrice.divide(sdkProductPrice, 5, BigDecimal.ROUND_HALF_UP));
                break;
            case "FFWWWWWNNN.NNEEEE.EC":
            case "FFWWWWWNNNNNEEEEEC":
            case "FFWWWWWEEEE.ENNNNNC":
            case "FFWWWWWEEEEENNNNNC":
                // Weight-and-amount patterns take the quantity from the barcode and keep the
                // product's price; a nonpositive price is rejected.
                if (sdkProductPrice.compareTo(BigDecimal.ZERO) <= 0) {
                    return null;
                }
                // 金额与单价×数量不符时，用手动折扣补齐差额
                scaleProduct = new Product(sdkProduct, scaleProductWeightKg);
                // Example: price 10, quantity 1.5 and amount 14 differ by 1, which exceeds TENTH,
                // so the rate is 14 / 15 = 0.9333333333 times PERCENT_BASE. Gaps of TENTH or less
                // leave the product undiscounted.
                BigDecimal diff = scaleProductTotalPrice.subtract(sdkProduct.getSellPrice().multiply(scaleProductWeightKg)).abs();
                if (diff.compareTo(ScaleBarcodeUtil.TENTH) > 0) {
                    BigDecimal manualRate = scaleProductTotalPrice.divide(sdkProduct.getSellPrice().multiply(scaleProductWeightKg), 10, BigDecimal.ROUND_HALF_UP)
                            .multiply(DecimalUtil.PERCENT_BASE);
                    scaleProduct.setManualDiscount(manualRate);
                }
                break;
            case "FFWWWWWNNNNNC":
                // Weight-only pattern: no amount is compared and no price is checked, so the
                // product's own price applies.
                scaleProduct = new Product(sdkProduct, scaleProductWeightKg);
                break;
            case "FFWWWWWNNNNNPPPPPC":
                // The barcode's unit price overwrites the sell price on the SdkProduct passed in,
                // so the caller's object changes too. A barcode without a unit price yields null.
                if (searchResult.getScaleBarcodePrice() != null) {
                    // 使用条码中的单价作为售价
                    sdkProduct.setSellPrice(searchResult.getScaleBarcodePrice());
                    scaleProduct = new Product(sdkProduct, scaleProductWeightKg);
                    break;
                }
                return null;
        }

        // Products built by the type switch are flagged as scale-weighed, keep the scanned code
        // and cannot be merged or split.
        scaleProduct.setScaleWeighing(true);
        scaleProduct.setScaleBarCode(searchResult.getCode());
        scaleProduct.setDisableMergeAndSplit(1);
        return scaleProduct;
    }

    /**
     * Choices for the barcode format setting, each list starting with the null_str placeholder
     * that buildScaleBarcode treats as no format. Devices that support price formats get the
     * unit-price and FFWWWWWNNN.NNEEEE.EC patterns. The Taiwan region gets FFWWWWWEEEE.EC and the
     * .TW variant, and all others get FFWWWWWEEEE.EC and FFWWWWWEEEE.ENNNNNC.
     */
    public static String[] getBarcodeFormats() {
        if (DeviceUtil.supportsPriceBarcodeFormats()) {
            return new String[]{ManagerApp.getInstance().getString(R.string.null_str), "FFWWWWWEEEEEC", "FFWWWWWNNNNNC", "FFWWWWWNNNNNEEEEEC", "FFWWWWWEEEEENNNNNC", "FFWWWWWNNNNNPPPPPC", "FFWWWWWNNN.NNEEEE.EC"};
        } else if (RamStatic.isTaiwanRegion()) {
            return new String[]{ManagerApp.getInstance().getString(R.string.null_str), "FFWWWWWEEEEEC", "FFWWWWWNNNNNC", "FFWWWWWNNNNNEEEEEC", "FFWWWWWEEEEENNNNNC", "FFWWWWWEEEE.EC", "FFWWWWWEEEEEC.TW"};
        } else {
            return new String[]{ManagerApp.getInstance().getString(R.string.null_str), "FFWWWWWEEEEEC", "FFWWWWWNNNNNC", "FFWWWWWNNNNNEEEEEC", "FFWWWWWEEEEENNNNNC", "FFWWWWWEEEE.EC", "FFWWWWWEEEE.ENNNNNC"};
        }
    }

    /**
     * Localized name of the unit barcodes use. It is the barcode unit when one is set
     * (barcodeUnitType minus one as the unit code), otherwise the scale unit. The kg label is
     * returned whenever scale units are disabled.
     */
    public static String getScaleUnitName() {
        String scaleUnitName;
        if (AppConfig.scaleUnitEnabled) {
            if (AppConfig.barcodeUnitType == 0) {
                scaleUnitName = getUnitNameByCode(AppConfig.scaleUnitType);
            } else {
                scaleUnitName = getUnitNameByCode(AppConfig.barcodeUnitType - 1);
            }
        } else {
            scaleUnitName = ManagerApp.getInstance().getString(R.string.text_scale_unit_kg_new);
        }
        return scaleUnitName;
    }

    /**
     * Only type 1 or null maps to kg; any other type, including 0, maps to 斤.
     */
    public static String getUnitSymbol(Integer unit_type) {
        String temp;
        if (unit_type != null && unit_type != 1) {
            temp = "斤";
        } else {
            temp = "kg";
        }
        return temp;
    }

    /**
     * Codes 0 to 5 follow the same order as the unit cases in setScaleWeightDecimal; 0 and any
     * unknown code give the kg label.
     */
    public static String getUnitNameByCode(int unitCode) {
        switch (unitCode) { // 1 代表 斤 2 代表磅 3 代表司马斤
            case 1: //斤
                return ManagerApp.getInstance().getString(R.string.text_scale_unit_jin_new);
            case 2: //磅
                return ManagerApp.getInstance().getString(R.string.text_scale_unit_pound_new);
            case 3: //马斤
                return ManagerApp.getInstance().getString(R.string.text_scale_unit_smj_new);
            case 4://两
                return ManagerApp.getInstance().getString(R.string.text_scale_unit_liang_new);
            case 5://安士
                return ManagerApp.getInstance().getString(R.string.text_scale_unit_anshi_new);
            default: //kg
                return ManagerApp.getInstance().getString(R.string.text_scale_unit_kg_new);
        }
    }

    /**
     * Wraps a barcode in fixed markers, so 123 becomes SCALE$$123$$SCALE.
     */
    public static String wrapScaleKey(String scaleBarcode) {
        return "SCALE$$" + scaleBarcode + "$$SCALE";
    }

    /**
     * 计件数量格式化成5位数字，超出截取前5位，不足前补0
     */
    public static BigDecimal formatPieceQty(BigDecimal count, BigDecimal price) {
        BigDecimal qty = count;
        if (AppConfig.pieceFormat != null && StringUtil2.isNotEmpty(AppConfig.pieceFormat.getPieceFormat()) && "01000".equalsIgnoreCase(AppConfig.pieceFormat.getPieceFormat())) {// 01000格式时 数量*系数
            qty = count.multiply(price);
        }

        String formattedNumber = qty.toString();
        if (formattedNumber.length() > 5) {
            formattedNumber = formattedNumber.substring(0, 5);
        } else {
            while (formattedNumber.length() < 5) {
                formattedNumber = "0" + formattedNumber;
            }
        }
        Logger.info("dev1---->formattedNumber = " + formattedNumber);
        return new BigDecimal(formattedNumber);
    }

    /**
     * Picks the unit label for a given unit name. It is the kg label when scale units are
     * disabled. It is the current scale unit when the name is empty or has the same factor as the
     * current unit, so names with an equal factor share one label. Otherwise it is the given name.
     */
    public static String resolveUnitName(String scaleUnitName) {
        String unitKey;
        if (!AppConfig.scaleUnitEnabled) {
            unitKey = ManagerApp.getInstance().getString(R.string.text_scale_unit_kg_new);
        } else {
            String curUnitName = getScaleUnitName();
            if (TextUtils.isEmpty(scaleUnitName)) {
                unitKey = curUnitName;
            } else {
                String curUnitFactor = getUnitFactor(curUnitName);
                String newUnitFactor = getUnitFactor(scaleUnitName);

                unitKey = newUnitFactor.equals(curUnitFactor) ? curUnitName : scaleUnitName;
            }
        }
        return unitKey;
    }
}
