package coupon

import cn.valririo.www.hostclient.objects.PendingOrderCouponCost
import cn.valririo.www.hostclient.objects.PendingOrderThirdCouponInfo
import cn.valririo.www.util.JsonFieldUtil

/** Reads what a hang order's coupon shows: its name and the date it is valid until. */
class YuvSource {

    /** The coupon's caption; "" when the order has no third-party coupon. */
    fun getCouponName(cost: PendingOrderCouponCost?, info: PendingOrderThirdCouponInfo?): String =
        info?.caption ?: ""

    /**
     * The date the coupon is valid until: the end date of the coupon item the platform gave ("endDate"), else the
     * date it was consumed; "" when there is neither.
     */
    fun getValidDate(cost: PendingOrderCouponCost?, info: PendingOrderThirdCouponInfo?): String {
        if (info == null) return ""
        val item = info.commonCouponItem
        val endDate = if (item.isNullOrEmpty()) null else JsonFieldUtil.getField(item, "endDate")
        return if (!endDate.isNullOrEmpty()) endDate else info.consumeDate ?: ""
    }
}
