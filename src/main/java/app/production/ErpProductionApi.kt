/*
 * Builds JSON bodies for three cloud ERP endpoints and sends each one through the shared
 * HttpRequest with its own callback. The allocation check opens the detail screen through
 * AllocationCheckCallBack. Both print requests pass the returned print data to the local printer
 * through GeneratorPrintCallBack or ProductionPrintCallBack. The two print methods cast their
 * Context to BaseActivity, so callers must pass one.
 */
package app.production

import android.content.Context
import session.UserSession
import cn.valririo.www.mo.Product
import cn.valririo.www.mo.kdsV2Valririo.KitchenOrderMo
import cn.valririo.www.mo.process.ErpProductionPlanQuoteBillDetailDTO
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.GeneratorPrintRequest
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.GsonUtil
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * ERP 生产域请求聚合器，覆盖入库校验、打印调度及生产计划单打印。
 */
class ErpProductionApi {

    companion object ErpProductionRequests {

        /**
         * 校验入库流水，订单有商品时跳入库详情（ReceiveAllocationPlanDetailActivity）。
         */
        fun checkAllocationByStockFlow(baseActivity: BaseActivity, stockFlowId: Long, aiProduct: Product?) {
            val body = JSONObject()
            body.put("stockFlowId", stockFlowId)
            body.put("userId", UserSession.getUserId())
            HttpRequest.getInstance().requestJSONObject(
                baseActivity,
                "/cloud-erp/receiveAllocationPlan/checkAllocationByStockFlow",
                body,
                AllocationCheckCallBack(baseActivity, aiProduct),
                "入库中..."
            )
        }

        /**
         * 批量调度云端打印任务，打印数据由回调交给本地打印机。
         */
        fun printGeneratorPrint(context: Context, kitchenOrderList: List<KitchenOrderMo>) {
            // An empty list sends no request at all.
            if (CollectionUtil.isEmpty(kitchenOrderList)) {
                return
            }
            val orderList = ArrayList<GeneratorPrintRequest>()
            for (kitchenOrderMo in kitchenOrderList) {
                val request = GeneratorPrintRequest()
                request.setUid(kitchenOrderMo.getAppointmentUid())
                request.setUserId(kitchenOrderMo.getCrossStoreFromUserId())
                // The bill type is derived from the appointment uid: uid 42 gives 1, while uid 0
                // or a negative uid gives 2.
                request.setBillType(if (kitchenOrderMo.getAppointmentUid() > 0L) 1 else 2)
                request.setOrderId(kitchenOrderMo.getOrderId())
                orderList.add(request)
            }
            val jsonObject = JSONObject()
            try {
                jsonObject.put(
                    "orderList",
                    JSONArray(GsonUtil.getGson().toJson(orderList, GeneratorPrintRequestTypeToken().getType()))
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // If a JSONException was caught above, the request is still sent, with a body that
            // lacks orderList.
            HttpRequest.getInstance().requestJSONObject(
                context as BaseActivity,
                "/cloud-erp/erpPrint/generatorPrint",
                jsonObject,
                GeneratorPrintCallBack()
            )
        }

        /**
         * 收集去重后的生产计划源 ID，请求云端打印生产计划。
         */
        fun printProductionPlanGenerator(context: Context, dto: ArrayList<ErpProductionPlanQuoteBillDetailDTO>?) {
            // Only a non-null empty list returns early; a null list continues and sends an empty
            // id list.
            if (dto != null && dto.isEmpty()) {
                return
            }
            val jsonObject = JSONObject()
            try {
                val idList = ArrayList<Long>()
                if (dto != null) {
                    for (planQuote in dto) {
                        val sourceIds = planQuote.getErpProductionPlanSourceIdList()
                        if (sourceIds != null) {
                            for (id in sourceIds) {
                                // Duplicates are removed while first-seen order is kept: source
                                // lists [3, 5] and [5, 7] yield [3, 5, 7]. A null source list is
                                // skipped.
                                if (!idList.contains(id)) {
                                    idList.add(id)
                                }
                            }
                        }
                    }
                }
                jsonObject.put(
                    "erpProductionPlanSourceIdList",
                    JSONArray(GsonUtil.getGson().toJson(idList))
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            HttpRequest.getInstance().requestJSONObject(
                context as BaseActivity,
                "/cloud-erp/store/production/generatorPrint",
                jsonObject,
                ProductionPrintCallBack()
            )
        }
    }
}
