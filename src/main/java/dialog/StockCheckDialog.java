package dialog;

import java.math.BigDecimal;
import java.util.Collections;

import app.bridge.CaseUnpack;
import app.config.RamStatic;
import callback.CommonApiListener;
import cn.valririo.www.mo.Product;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;

/**
 * Second chance for a product whose stock is short: when it is the retail item of a case product,
 * cases are unpacked for it (with the loading shown) and the listener gets the product once the
 * stock is there. check() tells whether that took over; when it did not, the caller reports the
 * shortage itself.
 */
public class StockCheckDialog {

    /** The product, now with enough stock after unpacking. */
    public interface StockCheckListener {
        void onStockChecked(Product product);
    }

    private final BaseActivity activity;
    private final StockCheckListener listener;

    public StockCheckDialog(BaseActivity activity, StockCheckListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Starts unpacking for qty of the product; false when nothing can be unpacked for it. */
    public boolean check(final Product product, BigDecimal qty) {
        if (product == null || product.getSdkProduct() == null) {
            return false;
        }
        if (qty != null) {
            product.setQty(qty);
        }
        // The product's name stands for the shortage message, so the product is kept as a candidate.
        String msg = product.getSdkProduct().getName();
        // Shown before the unpacking starts, so a quick answer cannot hide it first.
        activity.showLoading();
        boolean started = CaseUnpack.checkAndUnpack(msg, Collections.singletonList(product),
                RamStatic.PosSession.sellingData.products, new CommonApiListener() {
                    @Override
                    public void success() {
                        activity.runOnUiThread(() -> {
                            activity.hideLoading();
                            if (listener != null) {
                                listener.onStockChecked(product);
                            }
                        });
                    }

                    @Override
                    public void error(String errorMsg) {
                        activity.runOnUiThread(() -> {
                            activity.hideLoading();
                            activity.showToast(errorMsg);
                        });
                    }
                });
        if (!started) {
            activity.hideLoading();
        }
        return started;
    }
}
