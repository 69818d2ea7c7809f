/*
 * Applies fetched subsidy statistics to the activity's pending payment. Subsidy covers as much of
 * the unpaid amount as the first entry's remaining amount allows. The payment is then either
 * finished, or the rest is paid with the pending method or by the default path.
 */
package cn.valririo.www.valririo_pos_android_new.activity.main;

import cn.valririo.www.mo.CustomerAttachedInfo;
import cn.valririo.www.util.DecimalUtil;

import java.math.BigDecimal;

class SubsidyRemainsRunnable implements Runnable {

    final CustomerAttachedInfo.SubsidyAmountStatitis statitis;
    final SubsidyStatisticsCallback outer;

    SubsidyRemainsRunnable(SubsidyStatisticsCallback outer, CustomerAttachedInfo.SubsidyAmountStatitis statitis) {
        this.outer = outer;

        this.statitis = statitis;
    }

    @Override
    public void run() {
        outer.activity.hideLoading();
        outer.activity.subsidyStatistics = statitis;
        if (outer.activity.subsidyStatistics != null) {
            BigDecimal remain = outer.activity.subsidyStatistics.subsidyAmountStatitis.get(0).remainsSubsidyAmount;
            // Example: unpaid 30 with 50 remaining finishes the payment with 30 from subsidy.
            // Unpaid 80 with 50 remaining takes 50 from subsidy and leaves 30 unpaid. Equal
            // amounts take the second path, leaving zero unpaid.
            if (outer.activity.unpaidAmount.compareTo(remain) < 0) {
                outer.activity.subsidyPayAmount = outer.activity.unpaidAmount;
                outer.activity.unpaidAmount = BigDecimal.ZERO;
                outer.activity.pendingPayMethod = null;
                outer.activity.payment.uid = DecimalUtil.newUid();
                outer.activity.finishPay();
                return;
            }

            outer.activity.subsidyPayAmount = remain;
            outer.activity.unpaidAmount = outer.activity.unpaidAmount.subtract(remain);
        }

        if (outer.activity.pendingPayMethod != null) {
            outer.activity.payRemainingWithMethod(outer.statitis);
        } else {
            outer.activity.payRemaining(outer.statitis);
        }
    }
}
