/*
 * Queries the online pay result of each payment on one ticket in order, collecting every
 * successful result and choosing one of three outcomes. A single payment with an unmatched status
 * goes to onUnknownPayStatus. A run where every payment reports status 3 goes to fillOrder with
 * the collected results. Anything else goes to onFillOrderFailed with the last message built. The
 * callback is posted with runOnUiThread, so run can be executed off the main thread.
 */
package cn.valririo.www.valririo_pos_android_new.activity.history

import cn.valririo.www.mo.Ticket
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.vo.SdkOnlinePayResult
import cn.valririo.www.vo.SdkTicketPayment
import log.Logger
import app.bridge.OnlinePayApi

/**
 * 在线支付状态查询：遍历该单所有在线支付方式，调 OnlinePayApi.queryOnlinePayResult 获取支付结果，
 * 收集 SdkOnlinePayResult 列表，切回主线程后回调给 UI
 */
internal class OnlinePayStatusQuery(
    private val activity: HistoryOrderActivityNew,
    private val payments: List<SdkTicketPayment>,
    private val ticket: Ticket
) : Runnable {
    override fun run() {
        var message = ""
        val payResultList: ArrayList<SdkOnlinePayResult> = ArrayList(payments.size)
        var unsupported = false
        var success = true
        var shouldFinish = false
        for (payment in payments) {
            val apiRespondData = OnlinePayApi.queryOnlinePayResult(ticket, payment)
            // A null response stops the loop; with a single payment the failure also asks the
            // activity to finish.
            if (apiRespondData == null) {
                success = false
                message = activity.getString(R.string.fill_order_notice, "\u83b7\u53d6\u652f\u4ed8\u72b6\u6001\u51fa\u9519")
                if (payments.size == 1) {
                    shouldFinish = true
                }
                break
            }
            Logger.getInstance().log("\u67e5\u8be2\u652f\u4ed8\u7ed3\u679c: " + apiRespondData.raw)
            if (apiRespondData.isSuccess) {
                val result = apiRespondData.result as SdkOnlinePayResult
                payResultList.add(result)
                when (result.payStatus) {
                    2 -> message = activity.getString(R.string.online_pay_status_paying)
                    // Status 3 skips the failure marking below, so a ticket whose payments all
                    // report 3 keeps success true; an empty payment list also ends in fillOrder
                    // with an empty list.
                    3 -> continue
                    4 -> message = activity.getString(R.string.online_pay_status_has_closed)
                    5 -> message = activity.getString(R.string.online_pay_status_has_cancelled)
                    6 -> {
                        message = activity.getString(R.string.online_pay_status_has_refunded)
                    }
                    else -> {
                        // With one payment an unmatched status leaves the loop through break and
                        // sets unsupported; with several, the loop goes on and a per-payment
                        // message is kept.
                        message = if (payments.size == 1) {
                            unsupported = true
                            break
                        } else {
                            payment.getName() + "\u652f\u4ed8\u65b9\u5f0f\u672a\u77e5\uff0c\u6709\u591a\u4e2a\u5728\u7ebf\u652f\u4ed8"
                        }
                    }
                }
                // The loop is not broken here, so later payments may overwrite message; for
                // example, statuses 3 then 2 end as a failure wrapping the paying text.
                success = false
                message = activity.getString(R.string.fill_order_not_allowed, message)
            } else {
                success = false
                message = activity.getString(R.string.fill_order_notice, apiRespondData.volleyErrorMessage)
                if (payments.size != 1) {
                    break
                }
                shouldFinish = true
            }
        }
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                activity.dismissLoading()
                if (unsupported) {
                    activity.onUnknownPayStatus(ticket)
                } else if (success) {
                    activity.fillOrder(ticket, null, payResultList)
                } else {
                    activity.onFillOrderFailed(ticket, message, shouldFinish)
                }
            }
        })
    }
}
