/*
 * Polls the local auto-sell-off table on a background Timer and reports due rows to the server in
 * one stock-estimate request. Each run is skipped while paused. Otherwise it selects rows whose
 * updateDateTime is earlier than now, turns each row into an item with its product uid and
 * quantity, and posts the items along with the configured headers. EstimateCallback then moves
 * those rows to the next midnight, so rows the server accepts are not sent again every minute.
 */
package welsator

import api.ApiConfig
import api.ApiRequest
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.util.DateUtil as DatetimeUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.DeviceUtil
import cn.valririo.www.vo.SdkEstimateProductDto
import cn.valririo.www.vo.SdkEstimateProductItem
import app.config.RamStatic
import app.db.DatabaseHelper2
import java.util.Timer
import java.util.TimerTask

class WelsaTorTimer {
    private var timer: Timer? = null
    private var paused = false

    fun restart() {
        // The earlier timer is cancelled first, so restart never leaves two polling loops running;
        // on a disabled device it returns after cancelling, which leaves polling off.
        timer?.cancel()
        if (!DeviceUtil.isEnabledDevice()) return
        
        timer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    // Pausing only skips runs, and the schedule keeps firing, so after
                    // setPaused(false) the next tick goes ahead.
                    if (paused) return
                    
                    val dao = DatabaseHelper2.dao
                    val list = dao.queryList(
                        "updateDateTime<?",
                        arrayOf(DatetimeUtil.getDateTimeStr())
                    )
                    
                    if (list.isNotEmpty()) {
                        // The dto holds this same list, so items added in the loop below still go
                        // into the request.
                        val estimateProducts = ArrayList<SdkEstimateProductItem>(list.size)
                        
                        val estimateProductDto = SdkEstimateProductDto().apply {
                            uid = DecimalUtil.getUid()
                            cashierUid = RamStatic.cashierData.loginCashier.uid
                            remark = "沽清"
                            dateTime = DatetimeUtil.getDatetimeNow()
                            operateType = if (RamStatic.hasAuth(1369619075620456481L)) 1 else 2
                            this.estimateProducts = estimateProducts
                        }
                        
                        for (item in list) {
                            estimateProducts.add(SdkEstimateProductItem().apply {
                                productUid = item.getProductUid()
                                takingStock = item.getQuantity()
                            })
                        }
                        
                        val url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/product/estimateProductStock")
                        val params = HashMap<String, Any>(ApiConfig.headers)
                        params["estimateProductDto"] = estimateProductDto
                        
                        val request = ApiRequest<Any>(url, params, null, "pos/v1/product/estimateProductStock")
                        ManagerApp.getRequestQueue().add(request)
                        request.setResponseListener(EstimateCallback(list))
                    }
                }
            }, 10000, 60000)
        }
    }

    fun stop() {
        timer?.cancel()
    }

    fun setPaused(isPause: Boolean) {
        paused = isPause
    }
}
