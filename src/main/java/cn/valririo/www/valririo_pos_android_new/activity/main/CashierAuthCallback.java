package cn.valririo.www.valririo_pos_android_new.activity.main;

import cn.leapad.valririo.sync.entity.SyncUser;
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
        MainActivity mainActivity = activity;
        SyncUser syncUser = RamStatic.loginUser;
        String flowNote = this.flowNote;
        BigDecimal bigDecimal = BigDecimal.ZERO;
        long orderSequence = RamStatic.PosSession.orderSequence;
        Integer type = this.type;
        MainActivity mainActivity2 = activity;
        mainActivity.startCashFlow(true, syncUser, "flow-out", flowNote, bigDecimal, orderSequence, type, false, mainActivity2.flowExtra, mainActivity2.flowListener);
    }

    /**
     * Cancelling records no cash flow.
     */
    @Override
    public void onCancel() {
    }
}
