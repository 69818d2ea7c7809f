package cn.valririo.www.valririo_pos_android_new.activity.main;

import cn.valririo.www.valririo_pos_android_new.activity.comm.AuthDialogFragment;
import cn.valririo.www.vo.SdkCashier;

/** Once another cashier authorizes it, the deletion of the line at position runs again, granted. */
class ItemDelAuthCallback implements AuthDialogFragment.AuthCallback {

    final SaleItemActionListener listener;
    final int position;

    ItemDelAuthCallback(SaleItemActionListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onAuthorized(SdkCashier cashier) {
        listener.authChecked = true;
        listener.onItemDel(position);
    }

    /** Cancelling deletes nothing. */
    @Override
    public void onCancel() {
    }
}
