package cn.valririo.www.valririo_pos_android_new.activity.main;

import app.bridge.CustomerRequests;
import cn.valririo.www.mo.CustomerAttachedInfo;

/**
 * Receives the member's subsidy statistics for the sale screen's payment (null when none can be
 * used) and goes on with the payment on the UI thread (SubsidyRemainsRunnable).
 */
class SubsidyStatisticsCallback implements CustomerRequests.SubsidyAmountCallback {

    final MainActivity activity;
    /** The statistics of the last answer; null when none can be used. */
    CustomerAttachedInfo.SubsidyAmountStatitis statitis;

    SubsidyStatisticsCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(CustomerAttachedInfo.SubsidyAmountStatitis subsidyAmountStatitis) {
        statitis = subsidyAmountStatitis;
        activity.runOnUiThread(new SubsidyRemainsRunnable(this, subsidyAmountStatitis));
    }
}
