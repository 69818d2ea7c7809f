/*
 * Handles the coupon-type response by storing the returned source type in CouponRequests and then
 * taking one of two paths. With a third-party code it queries the coupon-code list and hands the
 * result to CouponListListener, which reads activity, code, mode and callbacks from this listener.
 * Without one it dismisses loading and fetches coupon info for couponCode directly. An error
 * response on either request dismisses loading and shows a toast, and every entry point returns
 * without touching the UI once the activity is finishing.
 */
package app.coupon

import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.mo.outerCoupon.ThirdCouponTypeResponse
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import android.text.TextUtils
import com.android.volley.Response
import com.android.volley.VolleyError

/**
 * 获取券类型 Listener。
 *
 * 每个回调入口先用 activity.isFinishing 检查 activity 是否仍存活。
 * [CouponRequests.getThirdPartyCode] 有效时先查询券码列表，否则直接请求券信息。
 */
internal class CouponTypeListener(
    val activity: BaseActivity,
    val couponCode: String,
    val mode: Int,
    val onFinish: (() -> Unit)?,
    val onCancel: (() -> Unit)?,
    val callback: ((BaseCoupon.ServerResult?, BaseCoupon?) -> Unit)?
) : Response.Listener<ApiRespondData<ThirdCouponTypeResponse>> {

    override fun onResponse(data: ApiRespondData<ThirdCouponTypeResponse>) {
        if (activity.isFinishing) return
        if (!data.isSuccess) {
            activity.dismissLoading()
            activity.showToast(data.allErrorMessage)
            return
        }
        CouponRequests.setSourceType(data.result.sourceType)
        if (!TextUtils.isEmpty(CouponRequests.getThirdPartyCode())) {
            // Mode 5 is written to the shared CouponRequests state only in this branch, while this
            // listener's own mode field keeps its constructor value and is what CouponListListener
            // passes on.
            CouponRequests.setMode(5)
            CouponRequests.queryCouponCodes(
                couponCode,
                CouponRequests.getThirdPartyCode()
            )
                .setSuccessListener(CouponListListener(this))
                .setErrorListener(object : Response.ErrorListener {
                    override fun onErrorResponse(error: VolleyError) {
                        if (activity.isFinishing) return
                        activity.dismissLoading()
                        activity.showToast(R.string.net_error_warning)
                    }
                })
        } else {
            activity.dismissLoading()
            CouponRequests.fetchCouponInfo(activity, couponCode, mode, onFinish, onCancel, callback)
        }
    }
}
