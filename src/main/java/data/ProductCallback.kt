package data

import app.dao.PendingOrderThirdCouponInfoDao
import cn.valririo.www.hostclient.objects.PendingOrderCouponCost
import cn.valririo.www.hostclient.objects.PendingOrderThirdCouponInfo

/**
 * The coupon data of the hang (pending) orders the till shows: the coupon costs booked on them (handed over when
 * the orders are loaded) and the third-party coupons stored with them.
 */
object ProductCallback {
    private var pendingOrderCouponCosts: List<PendingOrderCouponCost>? = null

    /** The coupon costs of the hang orders last loaded; null before any were. */
    @JvmStatic
    fun getPendingOrderCouponCosts(): List<PendingOrderCouponCost>? = pendingOrderCouponCosts

    @JvmStatic
    fun setPendingOrderCouponCosts(costs: List<PendingOrderCouponCost>?) {
        pendingOrderCouponCosts = costs
    }

    /** The third-party coupons stored with the hang orders. */
    @JvmStatic
    fun getPendingOrderThirdCouponInfos(): List<PendingOrderThirdCouponInfo>? =
        PendingOrderThirdCouponInfoDao.findByKeywords(null, null)
}
