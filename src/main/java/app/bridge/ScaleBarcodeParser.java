/*
 * Turns a scanned string into a product lookup, with the amount, quantity or price read from a
 * scale label. findScaleBarcodeResult tries three readings in turn: a configured template whose F
 * positions hold a product code, a signed discount QR code decoded by searchDiscountCode, and then
 * the fixed 13- or 18-character scale formats from AppConfig or the cloud format set. Each failing
 * path closes any cursor it opened and returns null, sometimes after a toast. A returned result
 * keeps its cursor open.
 */
package app.bridge;

import android.database.Cursor;
import android.text.TextUtils;

import app.config.AppConfig;
import app.config.AppHelper;
import app.config.RamStatic;
import app.db.ProductDao;

import barcode.CheckoutStateUtil;

import cn.leapad.valririo.sync.entity.SyncBarcodeDataFormat;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.CloudBarcodeDataFormat;
import cn.valririo.www.mo.ScaleBarcodeSearchResult;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.SdkProduct;

import app.vallador.SettingsStore;

import java.math.BigDecimal;

import log.Logger;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

public class ScaleBarcodeParser {

    /**
     * Returns null without a toast when the string is not a discount QR code, so the caller moves
     * on. An invalid signature or any other parse failure shows a toast, but it also returns null,
     * and the caller keeps trying.
     */
    private static ScaleBarcodeSearchResult searchDiscountCode(String barcode) {
        CheckoutStateUtil.ParseResult result = CheckoutStateUtil.parse(barcode);
        if (result.getResultCode() == CheckoutStateUtil.ResultCode.NOT_DISCOUNT_QR) {
            // 参数无法识别为折扣码二维码
            return null;
        }

        if (result.getResultCode() == CheckoutStateUtil.ResultCode.SIGN_INVALID) {
            ManagerApp.getInstance().showToast(R.string.discount_code_sign_invalid);
            return null;
        }

        if (result.getResultCode() != CheckoutStateUtil.ResultCode.SUCCESS) {
            ManagerApp.getInstance().showToast(R.string.scale_barcode_error);
            return null;
        }

        String discountBarcode = result.getBarcode();
        Cursor discountCursor;
        if (DeviceUtil.useExtendedBarcodeQuery()) {
            discountCursor = ProductDao.getInstance().queryByBarcodeExtended(discountBarcode, ProductDao.MATCH_EXACT, -999, false, RamStatic.loginAccount.userId, true);
        } else {
            discountCursor = ProductDao.getInstance().queryByBarcode(discountBarcode, ProductDao.MATCH_EXACT, RamStatic.loginAccount.userId, true);
        }
        //是否找到商品
        if (discountCursor != null && discountCursor.getCount() > 0) {
            ScaleBarcodeSearchResult result0 = new ScaleBarcodeSearchResult();
            result0.setCursor(discountCursor);
            result0.setCode(result.getCode());
            // The result is tagged with the amount-then-quantity format, and its amount and
            // quantity come straight from the decoded code rather than from digit slicing.
            result0.setScaleBarcodeType("FFWWWWWEEEEENNNNNC");
            result0.setBarcode(discountBarcode);
            result0.setScaleBarcodeAmount(result.getAmount());
            result0.setScaleBarcodeQty(result.getQty());
            return result0;
        }
        if (discountCursor != null) {
            discountCursor.close();
        }
        //未找到商品码
        return null;
    }

    /**
     * 获取电子秤条码信息
     */
    public static ScaleBarcodeSearchResult findScaleBarcodeResult(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return null;
        }

        if (DeviceUtil.isTemplateBarcodeEnabled()) {
            String sn = SettingsStore.getTemplateBarcodeFormat();

            // The template applies only when the scan has exactly its length. The product code is
            // the stretch from the first to the last F, ignoring case. For example, template
            // 00FFFFF000 with scan 2412345678 covers positions 2 to 6, which gives 12345.
            if (!TextUtils.isEmpty(sn) && keyword.length() == sn.length()) {
                String sn2 = sn.toUpperCase();
                int start = sn2.indexOf("F");
                int end = sn2.lastIndexOf("F");

                // 取模板中 F 所在位置的字符
                String cardNo = keyword.substring(start, end + 1);
                Cursor cursor = ProductDao.getInstance().queryByCode(cardNo, false, ProductDao.MATCH_EXACT, 0, RamStatic.loginAccount.userId);
                // A template match returns with only the cursor and barcode set, and no amount or
                // quantity is read. With no match the cursor is closed and parsing continues.
                if (cursor.getCount() >= 1) {
                    ScaleBarcodeSearchResult result = new ScaleBarcodeSearchResult();
                    result.setCursor(cursor);
                    result.setBarcode(cardNo);
                    return result;
                }
                cursor.close();
            }
        }

        ScaleBarcodeSearchResult result0 = searchDiscountCode(keyword);
        if (result0 != null) {
            return result0;
        }

        if (keyword.length() != 13 && keyword.length() != 18) {
            return null;
        }

        // The defaults are the locally configured format with the two-decimal amount divisor and
        // the three-decimal weight divisor. The cloud branch can replace all three.
        String codeFormat = AppConfig.barcodeFormat;
        BigDecimal amountAccuracy = DecimalUtil.TWO_DECIMAL_DIVISOR;
        BigDecimal weightAccuracy = DecimalUtil.THREE_DECIMAL_DIVISOR;
        if (AppConfig.cloudBarcodeEnabled) {
            CloudBarcodeDataFormat cloudBarcodeDataFormat = AppConfig.cloudBarcodeFormat;
            if (cloudBarcodeDataFormat == null) {
                //没有相关的数据
                return null;
            }

            SyncBarcodeDataFormat syncBarcodeDataFormat;
            syncBarcodeDataFormat = cloudBarcodeDataFormat.getSyncBarcodeDataFormat_13();
            // The 13-character set is read first and then replaced by the set for this length.
            // Length is already known to be 13 or 18, so one branch always sets codeFormat.
            if (keyword.length() == 13) {
                syncBarcodeDataFormat = AppConfig.cloudBarcodeFormat.getSyncBarcodeDataFormat_13();
                codeFormat = syncBarcodeDataFormat.getCodeFormat();
            } else if (keyword.length() == 18) {
                syncBarcodeDataFormat = AppConfig.cloudBarcodeFormat.getSyncBarcodeDataFormat_18();
                codeFormat = syncBarcodeDataFormat.getCodeFormat();
            }

            // Amount accuracy 1 selects the one-decimal divisor, and anything else keeps two
            // decimals. Weight accuracy 1 selects one decimal, 2 selects two, and anything else
            // keeps three.
            amountAccuracy = syncBarcodeDataFormat.getAmountAccuracy() == 1 ? DecimalUtil.ONE_DECIMAL_DIVISOR : amountAccuracy;
            weightAccuracy = syncBarcodeDataFormat.getWeightAccuracy() == 1 ? DecimalUtil.ONE_DECIMAL_DIVISOR : syncBarcodeDataFormat.getWeightAccuracy() == 2 ? DecimalUtil.TWO_DECIMAL_DIVISOR : weightAccuracy;
        } else {
            // Without the cloud format, a configured format equal to the first entry of
            // AppHelper.categoryNames turns scale parsing off.
            if (AppHelper.categoryNames[0].equals(codeFormat)) {
                return null;
            }
        }

        // A 13-character layout is not applied to an 18-character code, nor the reverse; both
        // cases fall through to the final null. FFWWWWWNNNNNPPPPPC is in neither list, so it is
        // parsed at both lengths.
        if (("FFWWWWWEEEEEC".equals(codeFormat) || "FFWWWWWNNNNNC".equals(codeFormat) ||
                "FFWWWWWEEEEEC.TW".equals(codeFormat) || "FFWWWWWEEEE.EC".equals(codeFormat))
                && keyword.length() == 18) {
            // 格式与条码长度不符，不解析
        } else if (("FFWWWWWNNNNNEEEEEC".equals(codeFormat) || "FFWWWWWEEEEENNNNNC".equals(codeFormat) || "FFWWWWWEEEE.ENNNNNC".equals(codeFormat))
                && keyword.length() == 13) {
            // 格式与条码长度不符，不解析
        } else {
            // Characters 2 to 6 hold the product code. For 2012345001508 this is 12345, characters
            // 7 to 11 give 00150, and the final character is never read.
            String location1 = keyword.substring(2, 7);         //[2,6]
            int matchMode = ProductDao.MATCH_CONTAINS;
            // If a prefix is configured, the scan must start with it or null is returned, and the
            // same five characters are then matched exactly. Otherwise matchFirstSevenDigits
            // matches the first seven characters exactly. Failing both, the five characters are
            // matched with MATCH_CONTAINS.
            if (StringUtil2.isNotEmpty(AppConfig.barcodePrefix)) {
                if (!keyword.startsWith(AppConfig.barcodePrefix)) {

                    return null;
                }

                matchMode = ProductDao.MATCH_EXACT;
                location1 = keyword.substring(2, 7);
            } else if (AppConfig.matchFirstSevenDigits) {
                //不按格式匹配，按前7位匹配商品码
                location1 = keyword.substring(0, 7);
                matchMode = ProductDao.MATCH_EXACT;
            }

            Logger.i("realBarcode = " + location1);
            Cursor cursor;
            if (DeviceUtil.useExtendedBarcodeQuery()) {
                cursor = ProductDao.getInstance().queryByBarcodeExtended(location1, matchMode, -999, false, RamStatic.loginAccount.userId, true);
            } else {
                cursor = ProductDao.getInstance().queryByBarcode(location1, matchMode, RamStatic.loginAccount.userId, true);
            }

            //是否找到商品
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first row is read. A counting product forces the three-decimal quantity
                // divisor, whatever the format set said, and the cursor is put back on the first
                // row for the caller.
                cursor.moveToFirst();
                SdkProduct sdkProduct = ProductDao.getInstance().readProduct(cursor);
                cursor.moveToFirst();
                if (sdkProduct != null && sdkProduct.isCounting()) {
                    weightAccuracy = DecimalUtil.THREE_DECIMAL_DIVISOR;
                }
            } else {
                //未找到商品码
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
            // Only 18-character codes have a second five-character field. For 13-character codes
            // remain1 stays null, and the value it would carry stays unset.
            String remain = keyword.substring(7, 12);
            String remain1 = null;
            if (keyword.length() == 18) {
                remain1 = keyword.substring(12, 17);
            }

            BigDecimal amountBaseUnit = null;
            BigDecimal qty = null;
            BigDecimal price = null;
            try {
                // Each field's meaning follows the format letters: EEEEE is an amount, NNNNN a
                // quantity and PPPPP a price. A format not listed here leaves all three null but
                // still returns a result.
                if ("FFWWWWWEEEEEC".equals(codeFormat) || "FFWWWWWEEEE.EC".equals(codeFormat) || "FFWWWWWEEEEEC.TW".equals(codeFormat)) {
                    //EEEEE金额
                    amountBaseUnit = new BigDecimal(remain);
                } else if ("FFWWWWWNNNNNC".equals(codeFormat) || "FFWWWWWNNNNNEEEEEC".equals(codeFormat)) {
                    //NNNNN数量
                    qty = new BigDecimal(remain);
                    if (remain1 != null) {
                        amountBaseUnit = new BigDecimal(remain1);
                    }
                } else if ("FFWWWWWEEEEENNNNNC".equals(codeFormat) || "FFWWWWWEEEE.ENNNNNC".equals(codeFormat)) {
                    //EEEEE金额，NNNNN数量
                    amountBaseUnit = new BigDecimal(remain);
                    if (remain1 != null) {
                        qty = new BigDecimal(remain1);
                    }
                } else if ("FFWWWWWNNNNNPPPPPC".equals(codeFormat)) {
                    qty = new BigDecimal(remain);
                    if (remain1 != null) {
                        price = new BigDecimal(remain1);
                    }
                }
            } catch (Exception e) {
                cursor.close();
                ManagerApp.getInstance().showToast(R.string.scale_barcode_error);
                return null;
            }

            // A zero or negative amount or quantity is rejected the same way. Price gets no such
            // check.
            if ((amountBaseUnit != null && amountBaseUnit.compareTo(BigDecimal.ZERO) <= 0) ||
                    (qty != null && qty.compareTo(BigDecimal.ZERO) <= 0)) {
                cursor.close();
                ManagerApp.getInstance().showToast(R.string.scale_barcode_error);
                return null;
            }

            //处理 价格精度
            if (amountBaseUnit != null) {
                // This test reads AppConfig.barcodeFormat rather than codeFormat. The dotted
                // formats use the one-decimal divisor, and every other amount uses amountAccuracy.
                if ("FFWWWWWEEEE.EC".equals(AppConfig.barcodeFormat) || "FFWWWWWEEEE.ENNNNNC".equals(AppConfig.barcodeFormat)) {
                    amountBaseUnit = amountBaseUnit.divide(DecimalUtil.ONE_DECIMAL_DIVISOR);
                } else {
                    amountBaseUnit = amountBaseUnit.divide(amountAccuracy);
                }
            }

            if (qty != null) {
                qty = qty.divide(weightAccuracy);
            }

            if (price != null) {
                price = price.divide(amountAccuracy);
            }

            // The cursor stays open and is handed to the caller. With default matching,
            // 2012345001508 gives barcode 12345 and code 2012345001508.
            ScaleBarcodeSearchResult result = new ScaleBarcodeSearchResult();
            result.setCursor(cursor);
            result.setScaleBarcodeAmount(amountBaseUnit);
            result.setScaleBarcodeQty(qty);
            result.setBarcode(location1);
            result.setCode(keyword);
            result.setScaleBarcodeType(codeFormat);
            result.setScaleBarcodePrice(price);
            return result;
        }

        // Reached only when the format and the code length do not fit.
        return null;
    }

}
