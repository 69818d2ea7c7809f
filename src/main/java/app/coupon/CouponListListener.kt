/*
 * Handles the coupon-code list response that CouponTypeListener requests for third-party coupons.
 * On success it replaces the shared code list in CouponRequests and appends the parsed raw
 * response to the session's selling data. It then rebuilds the coupon groups, sets a zero count
 * for each code, makes the first code current and fetches that code's info, using the activity,
 * mode and callbacks read from the outer listener.
 */
package app.coupon

import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.mo.FindCouponResult
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import app.config.RamStatic
import cn.valririo.www.util.GsonUtil
import com.android.volley.Response

/**
 * 获取券列表 Listener。
 *
 * activity / couponCode / mode / onFinish / onCancel / callback 统一从外层
 * [CouponTypeListener] 取。
 */
internal class CouponListListener(
    private val outer: CouponTypeListener
) : Response.Listener<ApiRespondData<Array<String>>> {

    override fun onResponse(data: ApiRespondData<Array<String>>) {
        val activity = outer.activity
        if (activity.isFinishing) return
        if (!data.isSuccess) {
            activity.dismissLoading()
            activity.showToast(data.allErrorMessage)
            return
        }
        val cds = data.result
        // A null or empty array is reported as a coupon-info error for outer.couponCode, so the
        // steps below run with at least one code and index 0 at the end exists.
        if (cds == null || cds.isEmpty()) {
            activity.dismissLoading()
            activity.showToast(activity.getString(R.string.coupon_info_error, outer.couponCode))
            return
        }
        CouponRequests.getCouponCodes().clear()
        CouponRequests.getCouponCodes().addAll(cds)
        val sellingData = RamStatic.PosSession.sellingData
        if (sellingData.couponResults == null) {
            sellingData.couponResults = ArrayList(8)
        }
        val findCouponResult = GsonUtil.getGson().fromJson(
            data.getRaw(),
            FindCouponResult::class.java
        )
        sellingData.couponResults.add(findCouponResult)
        CouponRequests.setCouponGroups(CouponRequests.toCouponGroups(findCouponResult))
        // Counts are keyed by code, so duplicate codes collapse: codes [A, B, A] give a list of
        // three entries but a map of two keys, both 0.
        CouponRequests.setCouponCounts(HashMap(CouponRequests.getCouponCodes().size))
        for (cd in CouponRequests.getCouponCodes()) {
            CouponRequests.getCouponCounts()[cd] = 0
        }
        CouponRequests.setCurrentCode(CouponRequests.getCouponCodes()[0])
        // outer.mode is the listener's constructor value, not the 5 that CouponTypeListener stored
        // with CouponRequests.setMode before this request.
        CouponRequests.fetchCouponInfo(
            activity,
            CouponRequests.getCurrentCode(),
            outer.mode,
            outer.onFinish,
            outer.onCancel,
            outer.callback
        )
    }
}
