package interceptor;

import android.content.Intent;

import cn.valririo.www.mo.Product;
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import log.Logger;

/**
 * Stops the deletion of a sale line that was already sent to the kitchen (printed there) until the
 * cashier confirms it. On confirm the deletion of that position is handed back to run again, and
 * then passes.
 */
public class ItemDeleteInterceptor {

    /** The line whose deletion was confirmed; the next deletion of it is let through once. */
    private static Product confirmed;

    /** True when the deletion is held for confirmation; onConfirmed gets the position back. */
    public static boolean intercept(BaseActivity activity, int position, Product product, Function1<Integer, Unit> onConfirmed) {
        // A line was sent to the kitchen when it came from a hang receipt (its hang item is the
        // kitchen order item, see CheckoutTicket); a new line (print count 1 by default) was not.
        if (product == null || product.getPrintCnt() <= 0 || product.getHangItemUid() == 0L) {
            return false;
        }
        if (confirmed == product) {
            confirmed = null;
            return false;
        }
        String name = product.getSdkProduct() == null ? "" : product.getSdkProduct().getName();
        WarningDialogFragment dialog = WarningDialogFragment.newInstance(activity.getString(R.string.delete_kitchen_printed_item, name));
        dialog.setDialogResultListener(new BaseDialogFragment.DialogResultListener() {
            @Override
            public void onConfirm(Intent data) {
                Logger.i("ItemDeleteInterceptor: deletion of a kitchen-printed line confirmed, position=" + position);
                confirmed = product;
                onConfirmed.invoke(position);
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show(activity);
        return true;
    }
}
