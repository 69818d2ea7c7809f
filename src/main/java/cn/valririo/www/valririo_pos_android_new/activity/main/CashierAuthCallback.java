/*
 * Runs a zero-amount outgoing cash flow once a cashier authorizes it through the auth dialog. The
 * flow note and type are fixed when this object is built, while the flow extra and listener are
 * read from the activity when authorization arrives.
 */
package cn.valririo.www.valririo_pos_android_new.activity.main;

import cn.valririo.www.valririo_pos_android_new.activity.comm.AuthDialogFragment;
import cn.valririo.www.vo.SdkCashier;

import java.math.BigDecimal;

import app.config.RamStatic;

class CashierAuthCallback implements AuthDialogFragment.AuthCallback {

    final MainActivity activity;
    final String flowNote;
    final int type;

    CashierAuthCallback(MainActivity activity, String flowNote, int type) {
        this.activity = activity;
        this.flowNote = flowNote;
        this.type = type;
    }

    @Override
    public void onAuthorized(SdkCashier sdkCashier) {
        activity.startCashFlow(true, RamStatic.loginUser, "flow-out", flowNote, BigDecimal.ZERO, RamStatic.PosSession.orderSequence, type, false, activity.flowExtra, activity.flowListener);
    }

    @Override
    public void onCancel() {
    }
}
