/*
 * Turns a scanned code into products for the current sale and hands any product it adds to the
 * SaleCallback. searchByBarcode checks the sale mode, sends codes that CheckoutStateUtil
 * recognises to the signed scale-code parser, and otherwise tries the terminal's barcode rule
 * before parsing 13- or 18-digit scale codes into amount, weight or price according to the
 * configured format. Parsed values are kept in the shared session field
 * sellingData.scaleBarcodeResult. When exactly one product matches, it is built, added at once and
 * the result is cleared; otherwise the result stays for addToSale to use once a product is picked.
 * addToSale and selectScaleProduct use the session's hangWeight and scaleProduct fields to decide
 * how weighed products are added.
 */
package app.customer;

import android.text.TextUtils;

import androidx.annotation.StringRes;

import cn.leapad.valririo.sync.entity.SyncBarcodeDataFormat;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.ScaleBarcodeSearchResult;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.RefreshEvent;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.util.ScaleBarcodeUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.SdkProduct;

import app.selling.SellingManager;

import app.config.AppConfig;
import app.config.AppHelper;
import app.config.RamStatic;

import app.vallador.SettingsStore;

import barcode.CheckoutStateUtil;

import db.PriceCache;
import app.db.ProductDao;

import sale.SaleCallback;

import log.Logger;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * 条码搜索与商品添加处理器
 */
public class ProductSearchHandler {

    /**
     * Receives every product this handler adds: onProductAdded for a finished product,
     * onProductAddedWithQty when a quantity still has to be entered.
     */
    private SaleCallback callback;

    public ProductSearchHandler(SaleCallback callback) {
        this.callback = callback;
    }

    // ========================================================================
    //  条码搜索
    // ========================================================================

    /**
     * 按条码搜索商品
     *
     * @param barcode 输入的条码/秤码
     * @return 匹配的商品列表，未找到可能返回 null
     */
    public List<SdkProduct> searchByBarcode(String barcode) {
        // Only sale modes 1, 2 and 6 search at all; in any other mode the caller gets null, the
        // same as "not found".
        int saleMode = RamStatic.PosSession.saleMode;
        if (saleMode != 1
                && saleMode != 2
                && saleMode != 6) {
            return null;
        }

        if (barcode == null) {
            return null;
        }

        List<SdkProduct> products;

        // Codes that CheckoutStateUtil recognises skip the rule and format logic below and are
        // resolved entirely by searchByScaleBarcode.
        if (CheckoutStateUtil.isScaleCode(barcode)) {
            products = searchByScaleBarcode(barcode);
        } else {
            int length = barcode.length();

            // 按条码规则截取商品条码
            if (AppConfig.terminalMode == 2) {
                // The rule is applied only when the scanned code has exactly the rule's length;
                // the product barcode is the span from the first to the last 'F' in the
                // upper-cased rule, both ends included. For example, rule "00FFFF000" on a
                // 9-character code takes substring(2, 6), which is four characters.
                String codeRule = SettingsStore.getBarcodeRule();

                if (!TextUtils.isEmpty(codeRule) && length == codeRule.length()) {
                    codeRule = codeRule.toUpperCase();
                    int startIdx = codeRule.indexOf("F");
                    int endIdx = codeRule.lastIndexOf("F");
                    String productBarcode = barcode.substring(startIdx, endIdx + 1);
                    products = ProductDao.getInstance().query(
                        "barcode=? AND enable=?", new String[]{productBarcode, "1"});

                    // One match is added straight away; several matches are returned for the
                    // caller to choose from without adding any; no match falls through to
                    // scale-code parsing.
                    if (products.size() >= 1) {
                        if (products.size() == 1) {
                            Product product = SellingManager.createProductByUid(products.get(0).getUid());

                            // In sale mode 2 with negative quantity enabled and the session not
                            // unlocked, the added quantity is made negative.
                            if (RamStatic.PosSession.saleMode == 2
                                    && DeviceUtil.isNegativeQtyEnabled() && !RamStatic.PosSession.unlockedMode) {
                                // 满足负数量条件时数量取负
                                product.setQty(product.getQty().negate());
                            }

                            callback.onProductAdded(product);
                        }

                        return products;
                    }
                }
            }

            // 只解析 13 位或 18 位秤码
            if (length != 13 && length != 18) {
                return null;
            }

            String format = AppConfig.barcodeFormat;
            // Default divisors used when no cloud format is active: factorOne for amounts and
            // factorThousand for weights.
            BigDecimal amountAccuracy = DecimalUtil.factorOne;
            BigDecimal weightAccuracy = DecimalUtil.factorThousand;

            if (AppConfig.cloudBarcodeEnabled && AppConfig.cloudBarcodeFormat != null) {
                // Pre-assigned so the accuracy reads below always have a format; because length is
                // already 13 or 18, one of the branches below always replaces it.
                SyncBarcodeDataFormat syncBarcodeDataFormat = AppConfig.cloudBarcodeFormat.getSyncBarcodeDataFormat_13();

                if (length == 13) {
                    syncBarcodeDataFormat = AppConfig.cloudBarcodeFormat.getSyncBarcodeDataFormat_13();
                    format = syncBarcodeDataFormat.getCodeFormat();
                } else if (length == 18) {
                    syncBarcodeDataFormat = AppConfig.cloudBarcodeFormat.getSyncBarcodeDataFormat_18();
                    format = syncBarcodeDataFormat.getCodeFormat();
                }

                // Accuracy codes map to divisors: for amount, 1 gives factorTen and anything else
                // gives factorOne; for weight, 1 gives factorTen, 2 gives factorOne and anything
                // else gives factorThousand.
                amountAccuracy = syncBarcodeDataFormat.getAmountAccuracy().shortValue() == 1 ? DecimalUtil.factorTen : DecimalUtil.factorOne;
                weightAccuracy = syncBarcodeDataFormat.getWeightAccuracy().shortValue() == 1 ? DecimalUtil.factorTen : (syncBarcodeDataFormat.getWeightAccuracy().shortValue() == 2 ? DecimalUtil.factorOne : DecimalUtil.factorThousand);
            } else {
                // Without a cloud format, a local format equal to AppHelper.categoryNames[0]
                // disables scale-code parsing.
                if (AppHelper.categoryNames[0].equals(format)) {
                    return null;
                }
            }

            // 13 位的秤码格式不接受 18 位码
            if (("FFWWWWWEEEEEC".equals(format) || "FFWWWWWEEEE.EC".equals(format) || "FFWWWWWEEEEEC.TW".equals(format) || "FFWWWWWNNNNNC".equals(format)) && length == 18) {
                return null;
            }

            // 18 位的秤码格式不接受 13 位码
            if (("FFWWWWWNNNNNEEEEEC".equals(format) || "FFWWWWWEEEEENNNNNC".equals(format) || "FFWWWWWEEEE.ENNNNNC".equals(format)) && length == 13) {
                return null;
            }

            // 商品条码
            String searchBarcode = "%" + barcode.substring(2, 7) + "%";
            String selection = "barcode like ? AND enable=?";

            // There are three ways of matching: with a prefix configured, the code must start with
            // it and the five item digits must match exactly; with matchFirstSevenDigits, the
            // first seven characters must match exactly; otherwise any barcode containing the five
            // item digits matches (LIKE).
            if (StringUtil2.hasText(AppConfig.barcodePrefix)) {
                if (!barcode.startsWith(AppConfig.barcodePrefix)) {
                    return null;
                }

                searchBarcode = barcode.substring(2, 7);
                selection = "barcode=? AND enable=?";
            } else if (!AppConfig.matchFirstSevenDigits) {
                selection = "barcode like ? AND enable=?";
            } else {
                searchBarcode = barcode.substring(0, 7);
                selection = "barcode=? AND enable=?";
            }

            Logger.info("realBarcode = " + searchBarcode);
            // At most 100 rows are read, in the DAO's default order.
            products = ProductDao.getInstance().queryProducts(selection, new String[]{searchBarcode, "1"}, ProductDao.DEFAULT_ORDER, "100");

            if (products.size() >= 1) {
                BigDecimal tempWeightAccuracy = weightAccuracy;
                BigDecimal tempAmountAccuracy = amountAccuracy;

                // 计数商品的数量按计数精度换算
                if (!(products.get(0) == null) && products.get(0).isCounting()) {
                    tempWeightAccuracy = DecimalUtil.factorThousand;
                }

                String amountStr = barcode.substring(7, 12);
                // A 13-digit code has no second field, so the second value of a two-field format
                // stays null.
                String priceStr = length == 18 ? barcode.substring(12, 17) : null;
                BigDecimal amount = null;
                BigDecimal price = null;
                BigDecimal bigWeight = null;

                // Format letters choose how the fields are read: E fields become amount, N fields
                // become weight and P fields become price. A format matching none of the branches
                // leaves all three null. A non-numeric field shows the scale error toast and
                // returns null.
                try {
                    if ("FFWWWWWEEEEEC".equals(format) || "FFWWWWWEEEE.EC".equals(format) || "FFWWWWWEEEEEC.TW".equals(format)) {
                        amount = new BigDecimal(amountStr);
                    } else if ("FFWWWWWNNNNNC".equals(format) || "FFWWWWWNNNNNEEEEEC".equals(format)) {
                        bigWeight = new BigDecimal(amountStr);

                        if (priceStr != null) {
                            amount = new BigDecimal(priceStr);
                        }
                    } else if ("FFWWWWWEEEEENNNNNC".equals(format) || "FFWWWWWEEEE.ENNNNNC".equals(format)) {
                        amount = new BigDecimal(amountStr);

                        if (priceStr != null) {
                            bigWeight = new BigDecimal(priceStr);
                        }
                    } else if ("FFWWWWWNNNNNPPPPPC".equals(format)) {
                        bigWeight = new BigDecimal(amountStr);

                        if (priceStr != null) {
                            price = new BigDecimal(priceStr);
                        }
                    }
                } catch (Exception e) {
                    showToast(R.string.scale_barcode_error);
                    return null;
                }

                // Each value that is present must be positive. A zero amount or weight falls
                // through to the scale-error toast below; all-null values still pass.
                if ((amount == null || amount.compareTo(BigDecimal.ZERO) > 0)
                        && (bigWeight == null || bigWeight.compareTo(BigDecimal.ZERO) > 0)) {
                    RamStatic.PosSession.sellingData.scaleBarcodeResult = new ScaleBarcodeSearchResult();
                    RamStatic.PosSession.sellingData.scaleBarcodeResult.setCode(barcode);
                    RamStatic.PosSession.sellingData.scaleBarcodeResult.setScaleBarcodeType(format);
                    RamStatic.PosSession.sellingData.scaleBarcodeResult.setBarcode(searchBarcode);

                    if (amount != null) {
                        // ".TW" amounts are stored unscaled, "EEEE.E" formats are always divided
                        // by factorTen, and the rest use the accuracy divisor. divide(x, 5, 4)
                        // keeps five decimals with half-up rounding, so 150 divided by a divisor
                        // of 10 gives 15.00000.
                        if ("FFWWWWWEEEEEC.TW".equals(format)) {
                            RamStatic.PosSession.sellingData.scaleBarcodeResult.setScaleBarcodeAmount(amount);
                        } else if ("FFWWWWWEEEE.EC".equals(format) || "FFWWWWWEEEE.ENNNNNC".equals(format)) {
                            RamStatic.PosSession.sellingData.scaleBarcodeResult.setScaleBarcodeAmount(amount.divide(DecimalUtil.factorTen, 5, 4));
                        } else {
                            RamStatic.PosSession.sellingData.scaleBarcodeResult.setScaleBarcodeAmount(amount.divide(tempAmountAccuracy, 5, 4));
                        }
                    }

                    if (bigWeight != null) {
                        // For example, a field of 01250 divided by a divisor of 1000 gives a
                        // quantity of 1.25000.
                        RamStatic.PosSession.sellingData.scaleBarcodeResult.setScaleBarcodeQty(bigWeight.divide(tempWeightAccuracy, 5, 4));
                    }

                    if (price != null) {
                        RamStatic.PosSession.sellingData.scaleBarcodeResult.setScaleBarcodePrice(price.divide(tempAmountAccuracy, 5, 4));
                    }

                    // 只有一条商品时直接加入销售，不用打开数目dialog
                    if (products.size() == 1) {
                        SdkProduct sdkProduct = products.get(0);
                        Product product = buildSaleProduct(sdkProduct, RamStatic.PosSession.sellingData.scaleBarcodeResult);
                        // Cleared right after use so that a later addToSale call does not apply
                        // this code's values a second time; when several products match, the
                        // result is kept for addToSale instead.
                        RamStatic.PosSession.sellingData.scaleBarcodeResult = null;

                        if (product == null) {
                            showToast(R.string.scale_barcode_error);
                            return null;
                        }

                        if (RamStatic.PosSession.saleMode == 2
                                && DeviceUtil.isNegativeQtyEnabled() && !RamStatic.PosSession.unlockedMode) {
                            // 满足负数量条件时数量取负
                            product.setQty(product.getQty().negate());
                        }

                        // 售价限制：当前售价大于限制售价时提醒
                        if (DeviceUtil.isPriceCheckEnabled() || DeviceUtil.isPriceLimitEnabled()) {
                            // The unit price is amount divided by quantity, half-even to five
                            // decimals, or the catalogue sell price when there is no amount. For
                            // example, an amount of 30 for 1.5 gives 20.00000, which is rejected
                            // against a limit of 18 and never reaches the callback.
                            BigDecimal lockSellPrice = sdkProduct.getSellPrice();
                            BigDecimal currentSellPrice = product.getAmount() != null
                                    ? product.getAmount().divide(product.getQty(), 5, RoundingMode.HALF_EVEN)
                                    : lockSellPrice;
                            if (currentSellPrice.compareTo(PriceCache.getInstance().getPriceLimit(sdkProduct.getUid())) > 0) {
                                showToast(R.string.product_price_exceed);
                                return null;
                            }
                        }

                        callback.onProductAdded(product);
                    }

                    // The list is returned whether or not a product was added, so callers use its
                    // size to tell whether a choice is still needed.
                    return products;
                }

                showToast(R.string.scale_barcode_error);
            }

            // Reached when nothing matched or the values were not positive.
            products = null;
        }

        return products;
    }

    /**
     * 处理秤码搜索结果
     */
    private List<SdkProduct> searchByScaleBarcode(String barcode) {
        // SIGN_INVALID gets its own toast; every other result except SUCCESS shows the generic
        // scale error.
        CheckoutStateUtil.ParseResult parseResult = CheckoutStateUtil.parse(barcode);
        if (parseResult.getResultCode() == CheckoutStateUtil.ResultCode.SIGN_INVALID) {
            showToast(R.string.discount_code_sign_invalid);
            return null;
        }

        if (parseResult.getResultCode() == CheckoutStateUtil.ResultCode.SUCCESS) {
            // The whole parsed code is stored as the result's code, and only the extracted barcode
            // is used for the exact database match.
            String leaderCode = parseResult.getCode();
            String code = parseResult.getBarcode();
            BigDecimal amount = parseResult.getAmount();
            BigDecimal qty = parseResult.getQty();
            String where = "barcode=? AND enable=?";
            List<SdkProduct> products = ProductDao.getInstance().queryProducts(where, new String[] { code, "1" }, ProductDao.DEFAULT_ORDER, "100");

            // No match returns null without a toast, unlike the parse failures above.
            if (products.isEmpty()) {
                return null;
            } else {
                RamStatic.PosSession.sellingData.scaleBarcodeResult = new ScaleBarcodeSearchResult();
                RamStatic.PosSession.sellingData.scaleBarcodeResult.setCode(leaderCode);
                // The format type is fixed, and the parsed amount and quantity are stored as
                // given, with no accuracy divisor applied as in the format path.
                RamStatic.PosSession.sellingData.scaleBarcodeResult.setScaleBarcodeType("FFWWWWWEEEEENNNNNC");
                RamStatic.PosSession.sellingData.scaleBarcodeResult.setBarcode(code);
                RamStatic.PosSession.sellingData.scaleBarcodeResult.setScaleBarcodeAmount(amount);
                RamStatic.PosSession.sellingData.scaleBarcodeResult.setScaleBarcodeQty(qty);

                // 只有一条商品时直接加入销售，不用打开数目dialog
                if (products.size() == 1) {
                    SdkProduct sdkProduct = products.get(0);
                    Product product = buildSaleProduct(sdkProduct, RamStatic.PosSession.sellingData.scaleBarcodeResult);
                    RamStatic.PosSession.sellingData.scaleBarcodeResult = null;

                    if (product == null) {
                        showToast(R.string.scale_barcode_error);
                        return null;
                    }

                    if (RamStatic.PosSession.saleMode == 2
                            && DeviceUtil.isNegativeQtyEnabled() && !RamStatic.PosSession.unlockedMode) {
                        // 满足负数量条件时数量取负
                        product.setQty(product.getQty().negate());
                    }
                    // 售价限制：当前售价大于限制售价时提醒
                    if (DeviceUtil.isPriceCheckEnabled() || DeviceUtil.isPriceLimitEnabled()) {
                        BigDecimal lockSellPrice = sdkProduct.getSellPrice();
                        BigDecimal currentSellPrice = product.getAmount() != null
                                ? product.getAmount().divide(product.getQty(), 5, RoundingMode.HALF_EVEN)
                                : lockSellPrice;
                        if (currentSellPrice.compareTo(PriceCache.getInstance().getPriceLimit(sdkProduct.getUid())) > 0) {
                            showToast(R.string.product_price_exceed);
                            return null;
                        }
                    }

                    callback.onProductAdded(product);
                }

                return products;
            }
        } else {
            showToast(R.string.scale_barcode_error);
            return null;
        }
    }

    // ========================================================================
    //  商品添加
    // ========================================================================

    /**
     * 将商品添加到销售
     *
     * 处理五种情况：
     * 1. 有秤码搜索结果 → buildSaleProduct 构建商品
     * 2. 称重商品 + 特定称重模式/特定功能开启 → selectScaleProduct
     * 3. 称重商品 + 非 detail_weigh 模式 → 进入数量输入(onProductAddedWithQty(1))
     * 4. 有秤重量数据 → applyScaleWeight
     * 5. 普通商品 → 直接回调
     */
    public void addToSale(Product product) {
        // A pending scale result is used only if it carries an amount or a quantity. It is cleared
        // even when building fails, and a failed build adds nothing and shows no message.
        if (RamStatic.PosSession.sellingData.scaleBarcodeResult != null
                && (RamStatic.PosSession.sellingData.scaleBarcodeResult.getScaleBarcodeAmount() != null
                || RamStatic.PosSession.sellingData.scaleBarcodeResult.getScaleBarcodeQty() != null)) {
            // 带参数的秤码商品，需直接加入销售
            Product realProduct = buildSaleProduct(product.getSdkProduct(), RamStatic.PosSession.sellingData.scaleBarcodeResult);
            RamStatic.PosSession.sellingData.scaleBarcodeResult = null;
            if (realProduct != null) {
                callback.onProductAdded(realProduct);
            }
        } else if (product.getSdkProduct().isWeighting()) {
            // Weighed items go through the pending-selection flow in terminal mode 7 or when the
            // face feature is on.
            if (AppConfig.terminalMode == 7 || AppConfig.isFaceFeatureEnabled()) {
                selectScaleProduct(product);
            } else if (!product.isGetWeightInDetail() && AppConfig.terminalMode == 0) {
                // 非detail_weigh模式，直接进入数量输入
                callback.onProductAddedWithQty(product, 1);
            } else {
                // A live scale weight is applied when there is one; a null result from
                // applyScaleWeight stops the add. With no weight, the item is added unweighed.
                if (RamStatic.PosSession.sellingData.hangWeight != null) {
                    Product realProduct = applyScaleWeight(product);
                    if (realProduct == null) {
                        return;
                    }
                    callback.onProductAdded(realProduct);
                } else {
                    callback.onProductAdded(product);
                }
            }
        } else {
            callback.onProductAdded(product);
        }
    }

    // ========================================================================
    //  秤码处理
    // ========================================================================

    /**
     * 构建销售商品
     */
    private Product buildSaleProduct(SdkProduct sdkProduct, ScaleBarcodeSearchResult scaleBarcodeSearchResult) {
        // All scale-value handling is left to ScaleBarcodeUtil; a null return means the product
        // could not be built.
        return ScaleBarcodeUtil.buildProductFromScale(scaleBarcodeSearchResult, sdkProduct);
    }

    /**
     * 选择称重商品
     *
     * 逻辑：
     * - AppConfig.continueWeigh → 检查秤重量，有则直接applyScaleWeight
     * - 已有scaleProduct → 判断是否同一商品，不同则替换；同一则应用秤重量
     * - 无scaleProduct → 检查秤重量，有则applyScaleWeight，无则设为待称重商品
     */
    private void selectScaleProduct(Product product) {
        // In continuous weighing every selection needs a live weight and no product is kept
        // pending.
        if (AppConfig.continueWeigh) {
            if (RamStatic.PosSession.sellingData.hangWeight != null) {
                Product realProduct = applyScaleWeight(product);
                if (realProduct != null) {
                    callback.onProductAdded(realProduct);
                }
            } else {
                showToast(R.string.no_scale_data);
            }
        } else {
            if (RamStatic.PosSession.sellingData.scaleProduct != null) {
                // scaleProduct is the product waiting for a weight. Picking a different product
                // replaces it, and picking the same one again tries to add it with the current
                // weight.
                if (product.getSdkProduct().getUid() != RamStatic.PosSession.sellingData.scaleProduct.getSdkProduct().getUid()) {
                    // 如果新选择的商品与已选择的商品不同，则替换新选择的商品，并刷新显示
                    RamStatic.PosSession.sellingData.scaleProduct = product;
                    postRefreshEvent(product);
                } else {
                    // 如果新选择的商品与已选择的商品相同，则设置商品称重重量
                    if (RamStatic.PosSession.sellingData.hangWeight != null) {
                        Product realProduct = applyScaleWeight(product);
                        if (realProduct != null) {
                            callback.onProductAdded(realProduct);
                        }
                    } else {
                        // With the scale connected and scaleNoDataAction 1, the pending product is
                        // kept and only a toast is shown; in every other case the selection is
                        // cleared below, even when nothing was added.
                        if (DeviceUtil.isScaleConnected() && AppConfig.scaleNoDataAction == 1) {
                            showToast(R.string.no_scale_data);
                            return;
                        }
                    }

                    RamStatic.PosSession.sellingData.scaleProduct = null;
                    postRefreshEvent(null);
                }
            } else {
                // 尚未选择称重商品
                if (RamStatic.PosSession.sellingData.hangWeight != null) {
                    Product realProduct = applyScaleWeight(product);
                    if (realProduct != null) {
                        callback.onProductAdded(realProduct);
                    }
                } else {
                    if (DeviceUtil.isScaleConnected() && AppConfig.scaleNoDataAction == 1) {
                        showToast(R.string.no_scale_data);
                        return;
                    }

                    RamStatic.PosSession.sellingData.scaleProduct = product;
                    postRefreshEvent(product);
                }
            }
        }
    }

    private void postRefreshEvent(Product product) {
        RefreshEvent event = new RefreshEvent();
        // Type 44 carries the pending weigh product; null signals that the selection was cleared.
        event.setType(44);
        event.setScaleProduct(product);
        BusProvider.getInstance().post(event);
    }

    /**
     * 应用秤重量到商品
     *
     * @return 构建好的商品，失败返回null
     */
    public Product applyScaleWeight(Product product) {
        BigDecimal weight = RamStatic.PosSession.sellingData.hangWeight;
        if (weight == null) return null;

        // In continuous weighing, items not weighed in detail count only the weight added since
        // earlier items: hangWeight 2.0 minus a session sum of 1.2 leaves 0.8.
        if (AppConfig.continueWeigh && !product.isGetWeightInDetail()) {
            weight = weight.subtract(RamStatic.PosSession.getScaleWeightSum());
        }

        // Zero means nothing new is on the scale and a negative value means the reading is below
        // the sum; both show a toast and add nothing.
        if (weight.signum() == 0) {
            showToast(R.string.no_scale_data);
            return null;
        }

        if (weight.signum() < 0) {
            showToast(R.string.error_scale_data);
            return null;
        }

        return ScaleBarcodeUtil.setProductWeight(product, weight);
    }

    /**
     * 添加指定数量的商品到销售
     */
    public void addProductWithQty(Product product, int qty) {
        // Passes straight through to the callback, which handles the quantity.
        callback.onProductAddedWithQty(product, qty);
    }

    // ========================================================================
    //  内部辅助
    // ========================================================================

    private void showToast(@StringRes int messageResId) {
        // Shows the message through the application instance.
        ManagerApp.getInstance().showToast(messageResId);
    }
}
