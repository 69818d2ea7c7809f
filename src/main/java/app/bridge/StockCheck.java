/*
 * Checks whether products can be taken out of stock in the document modes that the switch comments
 * name: 7 for damage reports, 4 for transfers out and 14 for outbound. It also shows a toast that
 * matches the mode when a check fails. checkStockLevel decides from settings whether a check
 * applies and then calls checkStockAvailable. getOutOfStockMessage runs checkStockAvailable
 * without toasts over the current sale's products and builds a message that names the items short
 * of stock. All checks read the shared RamStatic.PosSession.mode.
 */
package app.bridge;

import android.text.TextUtils;

import app.config.AppConfig;
import app.config.RamStatic;
import app.db.CaseProductDb;
import app.db.ProductDao;

import cn.leapad.valririo.sync.entity.SyncUserOption;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.Product;
import cn.valririo.www.vo.SdkCaseProductItemForRetail;
import cn.valririo.www.vo.SdkProduct;

import java.math.BigDecimal;
import java.util.List;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/**
 * 库存校验
 */
public class StockCheck {
    public static boolean checkStockLevel(BigDecimal outNum, SdkProduct product) {
        // 单据模式：7 报损，4 调出，14 出库
        switch (RamStatic.PosSession.mode) {
            // Any other mode falls to the final return and is never checked.
            case 7:
            case 4:
            case 14:
                SyncUserOption syncUserOption = RamStatic.userOption;
                // In mode 7, checking depends on the user option stockBelowZero being 1; modes 4
                // and 14 use AppConfig.checkStockOnOut instead.
                boolean stockBelowZero = syncUserOption != null && syncUserOption.getStockBelowZero() == 1;
                boolean checkRelyOnStrategy = stockBelowZero;
                if (RamStatic.PosSession.mode == 4 || RamStatic.PosSession.mode == 14) {
                    checkRelyOnStrategy = AppConfig.checkStockOnOut;
                }
                if (checkRelyOnStrategy) {
                    return checkStockAvailable(outNum, product, true);
                }
        }
        return true;
    }

    /**
     * 检查商品库存是否充足。
     *
     * @param product     产品
     * @param buyQuantity 购买数量
     * @return 是否足够
     */
    public static boolean checkStockAvailable(BigDecimal buyQuantity, SdkProduct product, boolean isToast) {
        // A null product counts as available.
        if (product != null) {
            // In damage-report mode, a product flagged noStock is allowed whatever its stock.
            if (RamStatic.PosSession.mode == 7 && product.getNoStock() == 1) {
                return true;
            }

            // A case product passes only if every component has positive stock and enough of it.
            // For example, buying 2 with 3 per case needs 6, so a stock of 5 fails.
            if (product.getIsCaseProduct() == 1) {
                List<Product> caseProducts = product.getCaseProducts();

                for (Product caseProduct : caseProducts) {
                    if (caseProduct.getSdkProduct().getStock().compareTo(BigDecimal.ZERO) <= 0) {
                        if (isToast) {
                            showBelowZeroError();
                        }

                        return false;
                    }

                    if (buyQuantity.multiply(caseProduct.getQty()).compareTo(caseProduct.getSdkProduct().getStock()) > 0) {
                        if (isToast) {
                            showOverStockError();
                        }

                        return false;
                    }
                }

                return true;
            }

            // 包装商品按所含小件商品的库存校验
            if (AppConfig.caseProductEnabled && "5".equals(product.getAttribute9())) {
                // The item is checked against its contained item's stock as used for sale checks:
                // buying 2 at 12 items per case needs 24, so a stock of 20 fails. Without a
                // relationship row, the plain stock check below runs.
                if (CaseProductDb.getInstance().exists("caseProductUid=?", new String[]{product.getUid() + ""})) {
                    SdkCaseProductItemForRetail relationship = CaseProductDb.getInstance().findByCaseProductUid(product.getUid());
                    if (relationship != null) {
                        SdkProduct caseProduct = ProductDao.getInstance().queryProduct("uid=?", new String[]{relationship.getCaseItemProductUid() + ""});

                        if (relationship.getCaseItemProductQuantity().multiply(buyQuantity).compareTo(caseProduct.getStockWhenSellCheck()) > 0) {
                            if (isToast) {
                                showOverStockError();
                            }

                            return false;
                        }

                        return true;
                    }
                }
            }

            // Zero or negative stock fails whatever the quantity; otherwise the quantity must not
            // be more than the stock.
            if (product.getStock().compareTo(BigDecimal.ZERO) <= 0) {
                if (isToast) {
                    showBelowZeroError();
                }

                return false;
            } else if (buyQuantity.compareTo(product.getStock()) > 0) {
                if (isToast) {
                    showOverStockError();
                }

                return false;
            }
        }

        return true;
    }

    /**
     * 返回库存不足商品的提示文案，全部充足时返回空串
     */
    public static String getOutOfStockMessage() {
        // Names are joined with trailing commas, and the last comma is cut off when the list is
        // wrapped in brackets.
        String errorMsg = "";
        int errCount = 0;
        // 校验数量是否超过库存
        for (Product p : RamStatic.PosSession.sellingData.products) {
            boolean result = checkStockAvailable(p.getQty(), p.getSdkProduct(), false);
            if (!result) {
                errCount++;
                // On the third failure, only the first two names are kept in brackets, followed by
                // the "and more" text, and the loop stops. For example, A, B and C give "[A,B]"
                // plus that text.
                if (errCount > 2) {
                    errorMsg = "[" + errorMsg.substring(0, errorMsg.length() - 1) + "]";
                    errorMsg += ManagerApp.getInstance().getString(R.string.flow_out_and_more_product);
                    break;
                }

                errorMsg += p.getSdkProduct().getName() + ",";
            }
        }

        if (!TextUtils.isEmpty(errorMsg)) {
            // With one or two failures the brackets are added here; at three they were added in
            // the loop.
            if (errCount <= 2) {
                errorMsg = "[" + errorMsg.substring(0, errorMsg.length() - 1) + "]";
            }
            errorMsg = ManagerApp.getInstance().getString(R.string.flow_out_product_under_stock, errorMsg);
        }
        return errorMsg;
    }

    /**
     * Modes other than 7, 4 and 14 show no toast.
     */
    private static void showOverStockError() {
        switch (RamStatic.PosSession.mode) {
            case 7: {
                ManagerApp.getInstance().showToast(R.string.over_stock_not_allow_discard);
                break;
            }
            case 4: {
                ManagerApp.getInstance().showToast(R.string.over_stock_not_allow_flow_out);
                break;
            }
            case 14: {
                ManagerApp.getInstance().showToast(R.string.over_stock_not_allow_out_bound);
                break;
            }
        }
    }

    private static void showBelowZeroError() {
        switch (RamStatic.PosSession.mode) {
            case 7: {
                ManagerApp.getInstance().showToast(R.string.stock_below_zero_not_allow_discard);
                break;
            }
            case 4: {
                ManagerApp.getInstance().showToast(R.string.stock_below_zero_not_allow_flow_out);
                break;
            }
            case 14: {
                ManagerApp.getInstance().showToast(R.string.stock_below_zero_not_allow_out_bound);
                break;
            }
        }
    }
}
