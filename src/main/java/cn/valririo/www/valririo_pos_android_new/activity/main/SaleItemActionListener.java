/*
 * Handles deleting one row from the sell fragment's sale list. In retail mode it either lowers a
 * product's quantity by one or removes the whole group, logs the change, clears related coupons,
 * and resets hang and loaded session state once the cart is empty. In the other modes it removes
 * the entry from RamStatic.PosSession.funProducts and refreshes the adapter, totals and empty-cart
 * button for that mode. Deletion can be gated by an authorization dialog, and authChecked carries
 * that outcome between calls.
 */
package cn.valririo.www.valririo_pos_android_new.activity.main;

import cn.valririo.www.mo.GroupProduct;
import cn.valririo.www.mo.Product;
import cn.valririo.www.valririo_pos_android_new.activity.comm.AuthDialogFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.ProductLogUtils;

import app.coupon.CouponRequests;
import ai.image.AiImageUtils;
import app.config.RamStatic;
import db.SelectedProductDao;
import app.customer.OnItemActionListener;
import app.customer.SaleAmountUtils;
import app.selling.SellingManager;
import app.vallador.OperateLogHelper;
import interceptor.ItemDeleteInterceptor;
import app.record.LogRecorder;
import log.Logger;

import check.CheckProductHelper;

import java.math.BigDecimal;

import kotlin.Unit;

class SaleItemActionListener implements OnItemActionListener {

    /**
     * When true, the next onItemDel skips the authorization dialog. Each call that gets past the
     * fast-click check ends with it false, so it covers a single deletion.
     */
    boolean authChecked;
    final MainSellFragment sellFragment;

    SaleItemActionListener(MainSellFragment fragment) {
        sellFragment = fragment;
        authChecked = false;
    }

    /**
     * Bridge for the interceptor's callback: it retries the deletion at the given position and
     * returns null as the Unit result.
     */
    private Unit handleSelected(Integer position) {
        onItemDel(position);
        return null;
    }

    @Override
    public void onItemDel(int position) {
        // Repeated taps within the fast-click window are ignored before any state changes.
        if (ClickUtil.isFastClick("onItemDel")) {
            return;
        }

        // A locked activity cancels the deletion and also drops any pending authorization, so a
        // later tap must authorize again.
        if (((MainActivity) sellFragment.requireActivity()).isOperationLocked("MainSellFragment.onItemDel")) {
            authChecked = false;
            return;
        }

        // 需要授权时先弹出授权框
        if (RamStatic.PosSession.saleMode == 1 && !RamStatic.hasAuth(1533391464052506157L) && !authChecked) {
            // Only sale mode 1 checks this permission; other modes delete without the dialog. The
            // dialog callback receives the position, and this call returns without deleting
            // anything.
            AuthDialogFragment dialogFragment = AuthDialogFragment.newInstance(1533391464052506157L);
            dialogFragment.setAuthCallback(new ItemDelAuthCallback(this, position));
            dialogFragment.show(sellFragment);
            return;
        }

        // 已授权，清空标志
        if (authChecked) {
            authChecked = false;
        }
        Logger.i("saleItemActionListener position = " + position);

        if (SellingManager.isRetailSaleMode()) {
            // A position past the end of groupProducts deletes nothing, but the empty-cart checks
            // after this block still run.
            if (position < RamStatic.PosSession.groupProducts.size()) {
                GroupProduct groupProduct = RamStatic.PosSession.groupProducts.get(position);
                Product product = groupProduct.getMainProduct();

                if (product != null) {
                    // If the interceptor handles the deletion, this call stops here. The lambda it
                    // receives re-enters onItemDel with the position it supplies.
                    if (ItemDeleteInterceptor.intercept((BaseActivity) sellFragment.requireActivity(), position, product, integer -> handleSelected(integer))) {
                        return;
                    }

                    String productName = product.getSdkProduct().getName();
                    BigDecimal miniQty = product.getSdkProduct().getMiniQty();

                    // Lowers the quantity by one only when it exceeds both the product's minimum
                    // quantity and 1, merge and split are allowed, and it is not a coupon product.
                    // For example, qty 3 with minimum 1 becomes 2, while qty 2 with minimum 2, or
                    // qty 1, removes the whole line.
                    if (product.getQty().compareTo(miniQty) > 0 && product.getQty().compareTo(BigDecimal.ONE) > 0 && product.getDisableMergeAndSplit() == 0 && !CouponRequests.isCouponProduct(product)) { // 分拆减1个
                        BigDecimal oldQty = product.getQty();
                        product.setQty(product.getQty().subtract(BigDecimal.ONE));
                        LogRecorder.getInstance().log(sellFragment.tag,
                                "手动减少商品数量 MainSellFragment.onItemDel：",
                                ProductLogUtils.describe(product),
                                ", position=",
                                position,
                                ", oldQty=",
                                oldQty,
                                ", newQty=",
                                product.getQty(),
                                ", source=saleListDelButton");
                        // The changed product is written back into its group at the same position
                        // before the list is redrawn.
                        RamStatic.PosSession.replaceFirstInGroup(product, position);
                        sellFragment.saleAdapter.notifyDataSetChanged();
                        OperateLogHelper.logProductReduction(productName, BigDecimal.ONE, false, product);
                    } else { // 整体移除
                        LogRecorder.getInstance().log(sellFragment.tag,
                                "手动删除商品 MainSellFragment.onItemDel：",
                                ProductLogUtils.describe(product),
                                ", position=",
                                position,
                                ", source=saleListDelButton");
                        // Whole removal also clears the product's coupon, and the reduction log
                        // records the full quantity rather than 1.
                        RamStatic.PosSession.removeGroup(position);
                        CouponRequests.clearCoupon((BaseActivity) sellFragment.requireActivity(), product);
                        OperateLogHelper.logProductReduction(productName, product.getQty(), true, product);
                    }

                    if (sellFragment.aiDetectView != null) {
                        sellFragment.aiDetectView.removeProduct(product);
                    }
                } else {
                    // A group with no main product is treated as a set or combo: it is deleted as
                    // a whole, and its group coupon is cleared.
                    LogRecorder.getInstance().log(sellFragment.tag,
                            "手动删除套餐/组合商品 MainSellFragment.onItemDel：position=",
                            position,
                            ", groupName=",
                            groupProduct.getGroupName(),
                            ", groupQty=",
                            groupProduct.getGroupQty(),
                            ", source=saleListDelButton");
                    RamStatic.PosSession.deleteGroup(position, true);
                    if (CouponRequests.clearGroupCoupon((BaseActivity) sellFragment.requireActivity(), groupProduct)) {
                        LogRecorder.getInstance().log(sellFragment.tag,
                                "券扫码下单删除套餐同步清理券信息 MainSellFragment.onItemDel：position=",
                                position,
                                ", groupName=",
                                groupProduct.getGroupName(),
                                ", groupQty=",
                                groupProduct.getGroupQty(),
                                ", source=saleListDelButton");
                    }
                    OperateLogHelper.logProductReduction(groupProduct.getGroupName(), groupProduct.getGroupQty(), true, null);
                }

                // Checked after deletion, so collecting stops when no group remains.
                if (sellFragment.naturalCollector != null && AiImageUtils.isNaturalCollectMode() && RamStatic.PosSession.groupProducts.isEmpty()) {
                    sellFragment.setCollecting(false);
                }
            }

            // Hang-receipt mode ends once the selling products list is empty, whichever branch ran
            // above.
            if (RamStatic.PosSession.hangReceiptMode && CollectionUtil.isEmpty(RamStatic.PosSession.sellingData.products)) {
                RamStatic.PosSession.hangReceiptMode = false;
            }

            // 重置已加载状态
            if (RamStatic.PosSession.loaded && CollectionUtil.isEmpty(RamStatic.PosSession.sellingData.products)) {
                // The loaded receipt records are dropped along with the flag, and the tag suffix
                // tells the fragment where the reset came from.
                RamStatic.PosSession.loaded = false;
                RamStatic.PosSession.hangReceiptRecords = null;
                sellFragment.onLoadedReset(sellFragment.tag + " onItemDel");
            }
        } else { // 非零售模式
            // The mode is read once, so the removal and the empty-cart handling below use the same
            // value.
            int saleMode = RamStatic.PosSession.saleMode;

            // 防止IndexOutOfBounds
            if (CollectionUtil.isNotEmpty(RamStatic.PosSession.funProducts) && position < RamStatic.PosSession.funProducts.size()) {
                // The product is fetched before removal so it can still be logged and looked up in
                // RamStatic.allProducts afterwards.
                Product product = RamStatic.PosSession.funProducts.get(position);

                LogRecorder.getInstance().log(sellFragment.tag,
                        "手动删除功能模式商品 MainSellFragment.onItemDel：",
                        ProductLogUtils.describe(product),
                        ", position=",
                        position,
                        ", currentMode=",
                        saleMode,
                        ", source=funListDelButton");
                RamStatic.PosSession.funProducts.remove(position);
                // Mode 3 refreshes the check list and shows summed quantity over checkTotal, e.g.
                // 4/10. Mode 8 only redraws the label list. Mode 9 also deletes the saved
                // selection from the database before the shared refresh.
                if (saleMode == 3) {
                    int index = RamStatic.allProducts.indexOf(product);
                    Logger.i("setProductSelectEvent index = " + index);
                    if (index > -1 && sellFragment.currentFragment == sellFragment.checkFragment) {
                        sellFragment.checkFragment.refreshProduct(index);
                    }
                    sellFragment.checkAdapter.notifyDataSetChanged();
                    int amount = SaleAmountUtils.sumQty(RamStatic.PosSession.funProducts);
                    sellFragment.amountTv.setText(amount + "/" + sellFragment.checkTotal);

                    CheckProductHelper.onProductRemoved((MainActivity) sellFragment.requireActivity(), product);
                } else if (saleMode == 8) {
                    sellFragment.labelAdapter.notifyDataSetChanged();
                } else {
                    if (saleMode == 9) {
                        SelectedProductDao.getInstance().delete(product);
                    }

                    sellFragment.funAdapter.notifyDataSetChanged();
                    sellFragment.amountTv.setText(sellFragment.getString(R.string.subtotal_info, RamStatic.PosSession.funProducts.size(), DecimalUtil.format(RamStatic.PosSession.getFunQtySum())));
                    sellFragment.refreshFunViews();
                }
            }

            // 删完之后变为空,更新按钮状态
            if (RamStatic.PosSession.funProducts.size() == 0) {
                // Each mode gets its own empty-cart text on fun1Btn, and mode 3 uses a different
                // text in fast mode. Modes other than 3, 4, 5, 7, 8 and 9 change nothing here.
                if (saleMode == 3) {
                    sellFragment.checkAdapter.notifyDataSetChanged();
                    if (RamStatic.PosSession.fastMode) {
                        sellFragment.fun1Btn.setText(R.string.check_zero_car_empty);
                    } else {
                        sellFragment.fun1Btn.setText(R.string.check_car_empty);
                    }
                } else if (saleMode == 7) {
                    sellFragment.funAdapter.notifyDataSetChanged();
                    sellFragment.fun1Btn.setText(R.string.discard_car_empty);
                } else if (saleMode == 8) {
                    sellFragment.labelAdapter.notifyDataSetChanged();
                    sellFragment.fun1Btn.setText(R.string.label_car_empty);
                } else if (saleMode == 5 || saleMode == 4 || saleMode == 9) {
                    sellFragment.funAdapter.notifyDataSetChanged();
                    sellFragment.fun1Btn.setText(R.string.flow_car_empty);
                }
            }
        }
    }
}
