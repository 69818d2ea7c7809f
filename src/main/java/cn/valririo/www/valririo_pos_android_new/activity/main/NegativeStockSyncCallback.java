/*
 * Receives the result of a remote stock sync for one product and applies it. The first usable
 * matching stock is written to the product table and to every matching entry in
 * RamStatic.allProducts. The sell fragment is then refreshed on the UI thread.
 */
package cn.valririo.www.valririo_pos_android_new.activity.main;

import android.text.TextUtils;

import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.ProductStock;
import cn.valririo.www.util.CollectionUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

import app.config.RamStatic;
import app.record.LogRecorder;
import app.db.ProductDao;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

class NegativeStockSyncCallback implements Function2<ArrayList<ProductStock>, String, Unit> {

    final MainActivity activity;
    final long productUid;
    final Product selectedProduct;

    NegativeStockSyncCallback(MainActivity activity, long uid, Product product) {
        this.activity = activity;
        productUid = uid;
        selectedProduct = product;
    }

    @Override
    public Unit invoke(ArrayList<ProductStock> remoteStocks, String errMsg) {
        // Done before any early return, so a failed or empty sync does not leave the uid in
        // syncingStockUids.
        activity.syncingStockUids.remove(productUid);

        // An error is only logged; processing continues with whatever stocks came back.
        if (!TextUtils.isEmpty(errMsg)) {
            LogRecorder.getInstance().log(activity.tag + " asyncSyncNegativeProductStock fail, productUid=" + productUid + ", msg=" + errMsg);
        }

        if (CollectionUtil.isEmpty(remoteStocks)) {
            LogRecorder.getInstance().log(activity.tag + " asyncSyncNegativeProductStock empty result, productUid=" + productUid);
            return null;
        }

        boolean matched = false;
        BigDecimal latestStock = null;

        for (ProductStock productStock : remoteStocks) {
            // Entries for other products, or with a null stock, are skipped. For example, with
            // entries for uids 7 and 9 when productUid is 9, only the second is applied.
            if (productStock.getProductUid() != productUid || productStock.getStock() == null) {
                continue;
            }

            latestStock = productStock.getStock();
            // Read before the loop below, which may overwrite this same object's stock, so the log
            // shows the previous value.
            BigDecimal originalStock = selectedProduct.getSdkProduct().getStock();
            ProductDao.getInstance().updateStock(productUid, latestStock);

            for (Product product : RamStatic.allProducts) {
                if (product != null && product.getSdkProduct() != null && product.getSdkProduct().getUid() == productUid) {
                    product.getSdkProduct().setStock(latestStock);
                }
            }

            matched = true;
            LogRecorder.getInstance().log(activity.tag + " asyncSyncNegativeProductStock success, productUid=" + productUid + ", oldStock=" + originalStock + ", latestStock=" + latestStock);
            break;
        }

        if (!matched) {
            LogRecorder.getInstance().log(activity.tag + " asyncSyncNegativeProductStock no matched stock, productUid=" + productUid);
        }

        if (matched) {
            activity.runOnUiThread(new SelectedStockRunnable(this, latestStock));
        }

        return null;
    }
}
