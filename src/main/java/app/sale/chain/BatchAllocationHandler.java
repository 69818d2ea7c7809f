/*
 * Assigns stock batches to a product before it is added to the sale, when batch tracking is on and
 * the product has batch trace records. It loads the product's enabled batches that have stock,
 * subtracts from each what lines already in the sale hold, and fills the requested quantity
 * greedily in query order. If the batches can't cover the quantity, or no batch ends up attached,
 * it shows a toast and stops the chain. In pad and handheld modes anything other than a single
 * fully covering batch goes to process. Every other product goes to the next handler.
 */
package app.sale.chain;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.Product;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.vo.SdkProductBatch;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.config.AppConfig;
import app.config.RamStatic;
import app.db.BatchTraceDb;
import app.db.ProductBatchTable;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

public abstract class BatchAllocationHandler extends SaleChainHandler {

    @Override
    public boolean checkProduct(Product product) {
        if (AppConfig.useProductBatch) {
            // 智能分配批次
            if (BatchTraceDb.getInstance().hasBatch(product.getSdkProduct().getUid())) {
                boolean hasMatchBatch = false;
                // Query order decides which batches are drawn first. The values are bound as
                // strings, with 1 for enabled and 0 as the stock floor.
                List<SdkProductBatch> invokeBefores = ProductBatchTable.getInstance().queryProductBatches(
                        "productUid=? and enabled=? and currentStock>?",
                        new String[]{product.getSdkProduct().getUid() + "", 1 + "", 0 + ""});
                if (CollectionUtil.isNotEmpty(invokeBefores)) {

                    // Sums, per batch uid, the quantities already allocated to lines in the
                    // current sale, so the same stock is not assigned twice. A batch used by
                    // several lines accumulates all of their quantities.
                    HashMap<Long, BigDecimal> batchSubQty = new HashMap<Long, BigDecimal>();
                    for (Product item : RamStatic.PosSession.sellingData.products) {
                        List<SdkProductBatch> invokeAfters = item.getProductBatches();
                        if (CollectionUtil.isNotEmpty(invokeAfters)) {
                            for (SdkProductBatch invokeAfter : invokeAfters) {
                                BigDecimal subQty = batchSubQty.get(invokeAfter.getProductBatch().getUid());
                                subQty = subQty == null ? invokeAfter.getQty() : subQty.add(invokeAfter.getQty());
                                batchSubQty.put(invokeAfter.getProductBatch().getUid(), subQty);
                            }
                        }
                    }

                    // Trace: need 5. Batch A has stock 3 with 1 occupied, so usable is 2; pending
                    // becomes 3 and A gets 2. Batch B has usable 4, which makes pending -1, so B
                    // gets -1 + 4 = 3 and the loop stops with 2 + 3 = 5 allocated.
                    BigDecimal pendingQty = product.getQty();
                    List<SdkProductBatch> sdkProductBatches = new ArrayList<>();
                    for (SdkProductBatch invokeBefore : invokeBefores) {
                        BigDecimal occupyQty = batchSubQty.get(invokeBefore.getProductBatch().getUid());
                        if (occupyQty == null) {
                            occupyQty = BigDecimal.ZERO;
                        }
                        BigDecimal usableQty = invokeBefore.getProductBatch().getCurrentStock().subtract(occupyQty);
                        // Batches that other lines already hold in full are skipped.
                        if (usableQty.compareTo(BigDecimal.ZERO) <= 0) {
                            continue;
                        }
                        pendingQty = pendingQty.subtract(usableQty);
                        if (pendingQty.compareTo(BigDecimal.ZERO) <= 0) {
                            invokeBefore.setQty(pendingQty.add(usableQty));
                            hasMatchBatch = true;
                            sdkProductBatches.add(invokeBefore);
                            break;
                        } else {
                            invokeBefore.setQty(usableQty);
                            sdkProductBatches.add(invokeBefore);
                        }
                    }

                    // Running out of batches before pending reaches zero rejects the product and
                    // leaves the product's own batch list unchanged.
                    if (!hasMatchBatch) {
                        ManagerApp.getInstance().showToast(R.string.no_enough_batch_to_sale);
                        return false;
                    }
                    product.setProductBatches(sdkProductBatches);

                }

                // Also reached when the query found no batches; then only the batches already on
                // the product count.
                if (CollectionUtil.isEmpty(product.getProductBatches())) {
                    ManagerApp.getInstance().showToast(R.string.no_batch_to_sale);
                    return false;
                } else {
                    // 平板&手持模式，只有一个可用批次且数量足够时才直接添加，否则交给批次选择处理
                    if (DeviceUtil.isPadMode() || DeviceUtil.isHandheldMode()) {
                        // If the product kept earlier batches while the query found none,
                        // hasMatchBatch is false and the product goes to process.
                        if (CollectionUtil.isNotEmpty(invokeBefores) && invokeBefores.size() == 1 && hasMatchBatch) {
                            return next.checkProduct(product);
                        } else {
                            process(product);
                            return false;
                        }
                    }
                    return next.checkProduct(product);
                }

            }
        }

        return next.checkProduct(product);

    }
}
