package cn.valririo.www.valririo_pos_android_new.activity.checkout

import app.bridge.OnlinePayApi
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.LoadingEvent
import cn.valririo.www.otto.OnlinePayEvent
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment
import cn.valririo.www.vo.SdkOnlinePayResult

/**
 * The status of the online payment under way: 0 none, 3 paid, 6 finished without payment (voided,
 * closed, refunded or failed).
 */
object OnlinePayStatusUtil {

    @Volatile
    private var payStatus = 0

    @JvmStatic
    fun setPayStatus(status: Int) {
        payStatus = status
    }

    @JvmStatic
    fun getPayStatus(): Int = payStatus

    /** The payment was reported paid: the status becomes 3 and the screens waiting for it are told. */
    @JvmStatic
    fun checkPayStatus() {
        if (payStatus != 3) {
            payStatus = 3
            BusProvider.getInstance().post(OnlinePayEvent())
        }
    }

    /**
     * Reads the reply to an online payment (mode 0) or to its cancel (mode 1): paid (3) finishes
     * through [finish]; not paid (6) shows the reason, and after a failed payment the cashier may
     * pay again with a new code through [retry]; a payment still under way is asked about again
     * with the same tag.
     */
    @JvmStatic
    fun handlePayResponse(
        fragment: BaseFragment,
        apiRespondData: ApiRespondData<*>,
        tag: String,
        mode: Int,
        authCode: String?,
        retry: (String?) -> Unit,
        finish: () -> Unit
    ) {
        val result = apiRespondData.result as? SdkOnlinePayResult
        when (result?.payStatus) {
            3 -> {
                checkPayStatus()
                finish()
            }
            6 -> {
                setPayStatus(6)
                dismissLoading(fragment, tag)
                if (mode == 0) {
                    if (!fragment.isAdded) return
                    val dialog = WarningDialogFragment.newInstance(fragment.getString(R.string.online_pay_failed_retry))
                    dialog.setDialogResultListener(object : BaseDialogFragment.DialogResultListener {
                        override fun onConfirm(data: android.content.Intent?) {
                            retry(null)
                        }

                        override fun onCancel() {}
                    })
                    dialog.show(fragment.requireActivity())
                } else {
                    postLoadingEvent(tag, 2, 1, null)
                }
            }
            else -> {
                val orderNo = result?.localOrderNo
                if (orderNo.isNullOrEmpty()) {
                    showError(fragment, tag, apiRespondData.allErrorMessage)
                } else {
                    OnlinePayApi.waitOnlinePayStatus(orderNo, tag)
                }
            }
        }
    }

    /** The request under [tag] succeeded: its loading dialog closes, the message shows, and closing it reports callback 1. */
    @JvmStatic
    fun showSuccess(fragment: BaseFragment, tag: String, messageId: Int) {
        dismissLoading(fragment, tag)
        if (!fragment.isAdded) {
            postLoadingEvent(tag, 1, 1, null)
            return
        }
        val message = fragment.getString(messageId)
        val dialog = WarningDialogFragment.newInstance(message)
        dialog.setHideCancel(true)
        dialog.setDialogResultListener(object : BaseDialogFragment.DialogResultListener {
            override fun onConfirm(data: android.content.Intent?) {}

            override fun onCancel() {}

            override fun onDismiss() {
                postLoadingEvent(tag, 1, 1, message)
            }
        })
        dialog.show(fragment.requireActivity())
    }

    /** The request under [tag] failed: its loading dialog closes and the message shows; callback 2 reports it. */
    @JvmStatic
    fun showError(fragment: BaseFragment, tag: String, message: String?) {
        dismissLoading(fragment, tag)
        if (fragment.isAdded) {
            val dialog = WarningDialogFragment.newInstance(message ?: "")
            dialog.setHideCancel(true)
            dialog.show(fragment.requireActivity())
        }
        postLoadingEvent(tag, 2, 2, message)
    }

    private fun dismissLoading(fragment: BaseFragment, tag: String) {
        val activity = fragment.activity ?: return
        val shown = activity.supportFragmentManager.findFragmentByTag(tag)
        if (shown is androidx.fragment.app.DialogFragment) {
            shown.dismissAllowingStateLoss()
        }
    }

    private fun postLoadingEvent(tag: String, status: Int, callBackCode: Int, message: String?) {
        val event = LoadingEvent()
        event.tag = tag
        event.status = status
        event.callBackCode = callBackCode
        event.msg = message
        BusProvider.getInstance().post(event)
    }
}
