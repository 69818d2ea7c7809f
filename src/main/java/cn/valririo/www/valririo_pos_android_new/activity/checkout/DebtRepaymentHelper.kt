/*
 * Coordinates the pay screen's debt work and online pay results. handleDebtOperations submits a
 * pending debt split or debt repayment through DebtRepaymentService. On success it prints a
 * receipt (split only), clears the pending state, and after 200 ms posts a refresh event and
 * closes the debt payment. handleNewOnlinePayResult turns an online pay status into finishing,
 * showing or re-polling on PopMultiPayActivity, and keeps the polling runnable in this object's
 * single shared field. The pending flags and debtSubject live on the fragment's sellingManager,
 * and the submit, print and clear steps all read or reset them.
 */
package cn.valririo.www.valririo_pos_android_new.activity.checkout

import app.config.AppConfig
import app.config.RamStatic
import app.config.PrinterConfig
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.hardware.printer.oject.DebtRepaymentReceipt
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.RefreshEvent
import cn.valririo.www.valririo_pos_android_new.activity.checkout.payment.PopMultiPayActivity
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.util.AsyncTaskRunner
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.GsonUtil
import cn.valririo.www.util.PayMethodUtil
import cn.valririo.www.vo.SdkOnlinePayResult
import display.ResourceUtil
import log.Logger
import callback.CommonApiListener
import debt.DebtRepaymentService
import java.math.BigDecimal

object DebtRepaymentHelper {

    /**
     * Returns the runnable last stored by setDelayedRunnable, or null if none was ever stored.
     */
    @JvmStatic
    fun getDelayedRunnable(): Runnable? {
        return DebtRepaymentHelper.delayedRunnable
    }

    /** 延迟查询Runnable */
    private var delayedRunnable: Runnable? = null



    /**
     * Plain overwrite: an earlier runnable that was already posted to a handler stays posted, and
     * only the reference is replaced.
     */
    @JvmStatic
    fun setDelayedRunnable(runnable: Runnable?) {
        DebtRepaymentHelper.delayedRunnable = runnable
    }

    /**
     * 清理挂起的债务操作状态（分账/还账）
     */
    @JvmStatic
    fun clearDebtOperationState(payFragment: PayFragment) {
        // Clearing both flags makes the next handleDebtOperations call return false; nulling
        // debtSubject also makes printDebtReceiptData print nothing.
        val sm = payFragment.sellingManager
        sm.pendingSplit = false
        sm.pendingDebtRepay = false
        sm.sellingData.debtSubject = null
    }

    /**
     * 处理挂起的债务操作（分账、还账）
     * @return true表示已处理，false表示无需处理
     */
    @JvmStatic
    fun handleDebtOperations(payFragment: PayFragment): Boolean {
        // Split is checked before repayment, so if both flags are set only the split is submitted.
        // The method returns true at once, while the submission itself runs later on the posted
        // runnable.
        val sm = payFragment.sellingManager
        if (sm.pendingSplit) {
            AsyncTaskRunner.post(Runnable {
                // Any existing loading dialog is dismissed first so that showLoading does not
                // stack a second one.
                payFragment.loadingDialog?.dismissAllowingStateLoss()
                payFragment.showLoading()
                val ticketUtil = payFragment.ticketUtil
                DebtRepaymentService.submitDebtSplit(ticketUtil, object : CommonApiListener {
                    override fun success() {
                        AsyncTaskRunner.post(Runnable {
                            payFragment.hideLoading()
                            // The receipt is printed before the state is cleared, because printing
                            // reads debtSubject and clearing sets it to null.
                            printDebtReceiptData(payFragment)
                            clearDebtStateForFragment(payFragment)
                            AsyncTaskRunner.postDelayed(Runnable {
                                // The event code 68 is passed as is; finishDebtPay runs in the
                                // same delayed runnable, right after the event is posted.
                                BusProvider.getInstance().post(RefreshEvent(68))
                                payFragment.finishDebtPay()
                            }, 200)
                        })
                    }
                    override fun error(msg: String) {
                        AsyncTaskRunner.post(Runnable {
                            payFragment.hideLoading()
                            // On failure the pending flags and debtSubject are left set, so the
                            // debt operation stays pending; only the pay state and views are reset
                            // so the cashier can pay again.
                            payFragment.payProcessing = false
                            payFragment.hangReceiptMode.reset()
                            payFragment.resetPayViews()
                        })
                    }
                })
            })
            return true
        } else if (sm.pendingDebtRepay) {
            AsyncTaskRunner.post(Runnable {
                payFragment.loadingDialog?.dismissAllowingStateLoss()
                payFragment.showLoading()
                val ticketUtil = payFragment.ticketUtil
                // Same flow as the split branch, except that no receipt is printed on success.
                DebtRepaymentService.submitDebtRepayment(ticketUtil, object : CommonApiListener {
                    override fun success() {
                        AsyncTaskRunner.post(Runnable {
                            payFragment.hideLoading()
                            clearDebtStateForFragment(payFragment)
                            AsyncTaskRunner.postDelayed(Runnable {
                                BusProvider.getInstance().post(RefreshEvent(68))
                                payFragment.finishDebtPay()
                            }, 200)
                        })
                    }
                    override fun error(msg: String) {
                        AsyncTaskRunner.post(Runnable {
                            payFragment.hideLoading()
                            payFragment.payProcessing = false
                            payFragment.hangReceiptMode.reset()
                            payFragment.resetPayViews()
                        })
                    }
                })
            })
            return true
        }
        return false
    }

    /**
     * 处理/轮询线上支付返回的结果
     *
     * @param data       线上支付返回数据
     * @param respondTag 请求标识
     * @param handleType 处理类型
     */
    @JvmStatic
    fun handleNewOnlinePayResult(activity: PopMultiPayActivity, data: ApiRespondData<*>, respondTag: String, handleType: Int) {
        // Unchecked cast: if data.result is not an SdkOnlinePayResult this throws
        // ClassCastException before anything is logged.
        val sdkOnlinePayResult = data.result as SdkOnlinePayResult
        val sdkOnlinePayResultJsonStr = GsonUtil.getInstance().toJson(sdkOnlinePayResult)
        Logger.getInstance().log(activity.getLogTag(), "<<新>>支付返回结果：", sdkOnlinePayResultJsonStr, ", handleType=", handleType)
        when (sdkOnlinePayResult.payStatus) {
            // For statuses 2 and 3, any handleType other than HANDLE_CHECK or HANDLE_POLL falls
            // through and does nothing.
            2 -> when (handleType) {
                PopMultiPayActivity.HANDLE_CHECK -> {
                    val msg = activity.getString(R.string.online_pay_status_error)
                    activity.finishWithResult(false, msg)
                }
                // 轮询
                PopMultiPayActivity.HANDLE_POLL -> {
                    // The runnable is stored before it is posted, so getDelayedRunnable returns
                    // the exact instance on the handler; each poll round replaces the stored one.
                    DebtRepaymentHelper.setDelayedRunnable(Runnable {
                        activity.queryOnlinePayResult(activity.getOnlinePayUid(), respondTag)
                    })
                    activity.getHandler().postDelayed(DebtRepaymentHelper.getDelayedRunnable()!!, AppConfig.payStatusDelay)
                }
            }
            // In check mode the result is shown with status 3 and the already-paid message; in
            // poll mode it is shown first and checkPayStatus runs afterwards.
            3 -> when (handleType) {
                PopMultiPayActivity.HANDLE_CHECK -> {
                    val msg = ResourceUtil.getString(R.string.pay_success_already)
                    activity.showOnlinePayResult(sdkOnlinePayResult, 3, msg)
                }
                PopMultiPayActivity.HANDLE_POLL -> {
                    activity.showOnlinePayResult(sdkOnlinePayResult)
                    OnlinePayStatusUtil.checkPayStatus()
                }
            }
            5 -> {
                // 撤销成功
                OnlinePayStatusUtil.setPayStatus(6)
                val msg = activity.getString(R.string.void_payment_successful)
                activity.finishWithResult(true, msg)
            }
            // 交易关闭
            4 -> {
                // Statuses 4 and 5 both set OnlinePayStatusUtil to 6 and finish with true; status
                // 6 finishes with true but leaves the status unchanged.
                OnlinePayStatusUtil.setPayStatus(6)
                val msg = activity.getString(R.string.online_pay_status_has_closed)
                activity.finishWithResult(true, msg)
            }
            // 已退款
            6 -> {
                val msg = activity.getString(R.string.online_pay_status_has_refunded)
                activity.finishWithResult(true, msg)
            }
            // 交易失败
            else -> {
                // Catches every other status value, including 0, 1 and any unknown code, and
                // finishes with false.
                val msg = activity.getString(R.string.online_pay_status_cancelled_fail)
                activity.finishWithResult(false, msg)
                OnlinePayStatusUtil.setPayStatus(6)
            }
        }
    }

    /**
     * 为债务收银准备储值余额支付方式
     * @return true表示已设置，false表示余额不足或无余额支付方式
     */
    @JvmStatic
    fun prepareDebtRepaymentByBalance(payFragment: PayFragment): Boolean {
        val sm = RamStatic.PosSession
        val debtSubject = sm.sellingData.debtSubject
        val balance = debtSubject?.accountBalance
        // The check passes when the balance equals the amount. For example, a balance of 50
        // against a payAmount of 50 continues, but 49.99 returns false. A missing debtSubject or
        // balance also returns false.
        if (balance == null || balance < payFragment.payAmount) {
            return false
        }

        var balanceIndex = -1
        for (i in payFragment.displayPayMethods.indices) {
            val method = payFragment.displayPayMethods[i]
            // Picks the first displayed method whose code is -701; methods with a null code are
            // skipped.
            if (method.code != null && method.code == -701) {
                balanceIndex = i
                break
            }
        }
        if (balanceIndex < 0) {
            return false
        }

        payFragment.selectPayMethod(balanceIndex)
        return true
    }

    /**
     * 打印还账小票数据（内部使用）
     */
    private fun printDebtReceiptData(payFragment: PayFragment) {
        val sellingManager = payFragment.sellingManager
        // Without a debtSubject the method returns silently and nothing is printed.
        val subject = sellingManager.sellingData.debtSubject ?: return
        val ticket = payFragment.ticketUtil
        val firstPay = ticket.payments?.firstOrNull()
        val repaymentAmount = ticket.changePay ?: BigDecimal.ZERO
        // For example, an amountInArrear of 100 and a changePay of 30 give 70. A null changePay
        // counts as 0, so the full arrear is printed.
        val debtBefore = (subject.amountInArrear ?: BigDecimal.ZERO).subtract(repaymentAmount)
        val paramPayMethodCode = firstPay?.payMethodCode?.toInt()
        // The printed name comes from the customer pay-method lookup by the first payment's code.
        // It falls back to that payment's payMethod text, then to an empty string.
        val paymentMethod = paramPayMethodCode?.let { PayMethodUtil.getCustomerPayMethod(it)?.displayName } ?: firstPay?.payMethod ?: ""

        PrinterConfig.printerService.print(
                DebtRepaymentReceipt(RamStatic.cashierData.loginCashier?.jobNumber, RamStatic.sdkUser?.company, DateUtil.getCurrentDateTime(), subject.name, repaymentAmount, paymentMethod,  // 支付方式
                        debtBefore.max(BigDecimal.ZERO)
                )
        )
    }

    /**
     * 完成债务操作后重置状态
     */
    private fun clearDebtStateForFragment(payFragment: PayFragment) {
        // Delegates to clearDebtOperationState. Callers run it after printDebtReceiptData because
        // printing needs debtSubject.
        clearDebtOperationState(payFragment)
    }
}
