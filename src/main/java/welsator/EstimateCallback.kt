/*
 * On a successful estimate-stock response, sets each row's updateDateTime to midnight of the next
 * day and saves them all, so the timer's query for rows with updateDateTime before now skips them
 * until then; a failed response changes nothing.
 */
package welsator

import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.util.DateUtil as DatetimeUtil
import cn.valririo.www.vo.SdkProductAutoSellOff
import com.android.volley.Response
import app.db.DatabaseHelper2

class EstimateCallback(private val list: List<SdkProductAutoSellOff>) : Response.Listener<ApiRespondData<Any>> {

    override fun onResponse(response: ApiRespondData<Any>) {
        if (response.isSuccess) {
            val nextDate = DatetimeUtil.getDateByOffset(1) + " 00:00:00"
            list.forEach { item ->
                item.setUpdateDateTime(nextDate)
            }
            DatabaseHelper2.dao.updateAll(list)
        }
    }
}
