/*
 * Lists the current day's product requests for the logged-in production user and opens the
 * distribution screen for the one the user selects. loadRequestList posts the user id and a start
 * and end time for the current day. On each success it refills requests and builds a new adapter
 * over it. selectedRequest is shared by the row click handler, the highlight in convert and the
 * distribute button. A RESULT_OK from the distribution screen triggers a reload.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.requestDistribution

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.www.mo.kdsV2Valririo.DateUtils
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.ProductRequest
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.MultiItemTypeAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder
import app.config.RamStatic
import app.production.ProductionNavigator
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.id as ViewIds
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap

/**
 * 配货单列表activity
 */
class RequestDistributionListActivity : BaseActivity() {

    /**
     * Lazily created map from view id to the view found for it, used only by findCachedView.
     */
    private var viewCache: HashMap<Int, View>? = null
    var listAdapter: CommonRecyclerViewAdapter<ProductRequest>? = null
    /**
     * The one backing list for the adapter; each load clears and refills it rather than replacing
     * it.
     */
    val requests: ArrayList<ProductRequest> = ArrayList()
    /**
     * Set by a row click, cleared on every load, and required before the distribute button does
     * anything.
     */
    var selectedRequest: ProductRequest? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_request_distribution_list)

        afterSetContentView()

        bindListeners()

        loadRequestList()
    }

    /**
     * The first lookup for an id runs findViewById and keeps the result; later lookups reuse it.
     */
    fun findCachedView(@IdRes idRes: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View>()
        }
        return viewCache!!.getOrPut(idRes) {
            findViewById(idRes)
        }
    }

    private fun bindListeners() {
        (findCachedView(ViewIds.back_tv) as TextView).setOnClickListener {
            onBackPressed()
        }

        (findCachedView(ViewIds.distribute_btn) as Button).setOnClickListener {
            if (selectedRequest == null) {
                showToast("请选择单据")
                return@setOnClickListener
            }
            // Whether the list reloads afterwards depends on onActivityResult below matching the
            // navigator's request code.
            ProductionNavigator.startRequestDistribution(baseActivity, selectedRequest)
        }
    }

    private fun loadRequestList() {
        val param = JSONObject()
        val productUserId = RamStatic.loginAccount.userId
        param.put("productionUserId", productUserId)

        // Both bounds use the same current date, covering that whole day from midnight to one
        // second before the next midnight.
        param.put("beginDateTime", DateUtils.getCurrentDate() + " 00:00:00")
        param.put("endDateTime", DateUtils.getCurrentDate() + " 23:59:59")

        HttpRequest.getInstance().requestJSONObject(baseActivity, "/cloud-erp/store/production/loadRequestDistributionList", param, object : HttpCallBack<ArrayList<ProductRequest>>() {
            override fun onSuccess(datas: ArrayList<ProductRequest>) {
                // Every load clears the selection. An empty result clears the loaded rows too, and
                // shows a toast.
                selectedRequest = null
                if (CollectionUtil.isNotEmpty(datas)) {
                    requests.clear()
                    requests.addAll(datas)

                } else {
                    requests.clear()
                    showToast("${DateUtils.getCurrentDate()}，未查询到订货单")
                }

                // A fresh adapter is built and attached on every successful load, so the list and
                // its click listener always reflect the latest result.
                listAdapter = object :
                    CommonRecyclerViewAdapter<ProductRequest>(baseActivity, requests,
                        R.layout.adapter_scheme_create_scheme_go_v2) {
                    override fun convert(holder: ViewHolder, item: ProductRequest, position: Int) {
                        holder.setText(R.id.order_date_time_tv, item.createdDateTime)
                        holder.setText(R.id.arrival_date_time_tv, item.specifiedArriveTime)
                        holder.setText(R.id.order_number_tv, item.orderNumber)
                        holder.setText(R.id.company_tv, item.userName)
                        holder.setText(R.id.template_name_tv, item.productRequestTemplateName)
                        holder.setText(R.id.production_status_tv, item.productionState)

                        // The activated state highlights the selected request.
                        holder.convertView.isActivated = selectedRequest == item
                    }
                }

                listAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                    override fun onItemClick(view: View?, holder: ViewHolder?, position: Int) {
                        // getOrNull leaves the selection null for an out-of-range position; the
                        // full refresh lets every row re-evaluate its highlight, so the previous
                        // one is cleared.
                        selectedRequest = requests.getOrNull(position)
                        listAdapter?.notifyDataSetChanged()
                    }
                })

                (findCachedView(ViewIds.request_distribution_rv) as RecyclerView).let {
                    it.layoutManager = LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false)
                    it.adapter = listAdapter
                }
            }

            // On failure the current rows and selection are left unchanged.
            override fun onFail(msg: String) {
            }
        }, "查询订货单中...")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a RESULT_OK, which the distribution screen sets after a successful submit, reloads
        // the list; backing out leaves it as it was.
        if (requestCode == ProductionNavigator.getRequestDistributionRequestCode() && resultCode == Activity.RESULT_OK) {
            loadRequestList()
        }
    }
}
