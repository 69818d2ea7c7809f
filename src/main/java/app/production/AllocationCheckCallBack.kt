/*
 * Receives the allocation-plan check result and opens the receive detail screen with the plan and
 * the optional product only when the plan has items; otherwise it shows an empty-order toast.
 */
package app.production

import cn.valririo.www.mo.Product
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.receiveAllocationPlan.ReceiveAllocationPlan
import cn.valririo.www.util.CollectionUtil

/**
 * 入库流水校验回调，订单有商品时跳入库详情 Activity。
 */
class AllocationCheckCallBack(
    private val activity: BaseActivity,
    private val product: Product?
) : HttpCallBack<ReceiveAllocationPlan>() {

    override fun onSuccess(allocationPlan: ReceiveAllocationPlan) {
        if (CollectionUtil.isNotEmpty(allocationPlan.getItems())) {
            ProductionNavigator.startReceiveAllocationPlanDetail(activity, allocationPlan, product)
        } else {
            activity.showToast("订单商品为空")
        }
    }

    /**
     * A failure produces no message from this callback.
     */
    override fun onFail(msg: String) {
    }
}
