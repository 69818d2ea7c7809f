/*
 * Lets the user pick a warehouse or workshop account for a work sheet and posts a transfer request
 * for it. onCreate binds the tab and button listeners, then, once the commit button has been
 * posted to, either submits at once for order types 2 and 3 or loads the candidate lists. The load
 * result picks a tab by simulating a click, and that click sets enterWarehouseType and rebuilds
 * the list. submit reads the shared selectedWarehouse and enterWarehouseType to build the request
 * and choose its endpoint, so setWorkSheet must be called before the dialog is shown.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.RamStatic
import app.kds.BaseDialog
import cn.valririo.www.mo.process.EnterWarehouseWorkshopResponseDTO
import cn.valririo.www.mo.process.ProductionEnterWarehouseDTO
import cn.valririo.www.mo.process.v1.WarehouseAccount
import cn.valririo.www.mo.process.v1.WorkSheet
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest
import cn.valririo.www.util.GsonUtil
import cn.valririo.www.util.StringUtil3
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.id as ViewIds

/*
 * 会导致打开页面后,自动选中的情况
 * orderType == 2 || orderType == 3,直接入仓
 *
 * */
class DialogPreFlowIn(context: Context) : BaseDialog(context, R.style.customerDialog) {
    /**
     * Assigned only in refreshWarehouseList, so getWarehouseAdapter throws
     * UninitializedPropertyAccessException until a tab has built a list.
     */
    private lateinit var warehouseAdapter: CommonRecyclerViewAdapter<WarehouseAccount>
    /**
     * Null means nothing is chosen and submit refuses to send. It is set by the server default, by
     * a row click, or to a synthetic account in onCreate.
     */
    private var selectedWarehouse: WarehouseAccount? = null
    private var workSheet: WorkSheet? = null
    /**
     * Tab clicks overwrite enterWarehouseType: 1 for the warehouse tab, 0 for the production tab.
     * refreshWarehouseList treats any non-zero value as the warehouse list, while submit treats
     * only 1 as the warehouse endpoint.
     */
    var enterWarehouseResponse: EnterWarehouseWorkshopResponseDTO? = null
    /**
     * Filled by the caller and sent only when non-empty.
     */
    var productionEnterWarehouses: ArrayList<ProductionEnterWarehouseDTO> =
        arrayListOf()


    private fun submit() {
        if (selectedWarehouse == null) {
            toast("请选择仓库或车间")
            return
        }
        val requestJson = JSONObject()
        requestJson.put("docId", workSheet?.id)
        requestJson.put("workProduceUid", workSheet?.erpProcessUid)
        requestJson.put("transferWorkshop", selectedWarehouse?.userId)
        if (productionEnterWarehouses.isNotEmpty()) {
            // Mutates the caller's items in place, stamping each with the chosen account's userId.
            productionEnterWarehouses.forEach { it.enterWarehouseUserId = selectedWarehouse?.userId }
            requestJson.put(
                "productionEnterWarehouseList",
                JSONArray(GsonUtil.getGson().toJson(productionEnterWarehouses, object : TypeToken<ArrayList<ProductionEnterWarehouseDTO>>() {}.type)))
        }
        // Only enterWarehouseType == 1 selects transferEnterWarehouse; 0, any other value, or a
        // null response select transferWorkshop. This includes the auto-submit path in onCreate,
        // where no response has been loaded.
        val url =
            if (enterWarehouseResponse?.enterWarehouseType == 1) "/cloud-erp/erpProcessFlow/transferEnterWarehouse" else "/cloud-erp/erpProcessFlow/transferWorkshop"

        HttpRequest.getInstance().requestJSONObject(this,
                                                    url,
                                                    requestJson,
                                                    object : HttpCallBack<List<WarehouseAccount?>>() {
                                                        // The response body is not used; success only
                                                        // toasts, forwards a null result and closes.
                                                        override fun onSuccess(datas: List<WarehouseAccount?>?) {
                                                            toast("入库成功")
                                                            forwardResult(null)
                                                            safeDismiss()
                                                        }

                                                        override fun onFail(msg: String) {
                                                            // A failure closes the dialog without forwarding any
                                                            // result.
                                                            safeDismiss()
                                                        }
                                                    },
                                                    "入库中...")
    }

    private fun loadProductionList() {
        // Cleared so that a stale choice cannot be submitted before the new lists arrive.
        selectedWarehouse = null
        val request = JSONObject()
        request.put("erpProcessUid", workSheet?.erpProcessUid)
        request.put("erpProductionProcessOrderUid", workSheet?.uid)
        HttpRequest.getInstance().requestJSONObject(
            this,
            "/cloud-erp/erpProcessFlow/getProductionEnterWarehouseList",
            request,
            object : HttpCallBack<EnterWarehouseWorkshopResponseDTO?>() {
                override fun onSuccess(data: EnterWarehouseWorkshopResponseDTO?) {
                    enterWarehouseResponse = data
                    // Work sheets needing this path are locked to the production list: the type
                    // switch and the description are hidden and the title is replaced.
                    if (workSheet?.needFlowInExt() == true) {
                        // performClick runs the listener from bindClickListeners, which sets the
                        // type and builds the list. It only does so because neither tab is
                        // activated yet; otherwise the listener returns early.
                        findViewById<TextView>(ViewIds.flow_in_production_tv).performClick()
                        findViewById<LinearLayout>(ViewIds.flow_in_type_ll).visibility = View.GONE
                        findViewById<TextView>(ViewIds.warehouse_desc_tv).visibility = View.GONE
                        findViewById<TextView>(ViewIds.title_tv).text =
                            StringUtil3.getString(R.string.desc_production_wh)
                    } else if (enterWarehouseResponse?.enterWarehouseType != 0) {
                        findViewById<TextView>(ViewIds.flow_in_tv).performClick()
                    } else {
                        findViewById<TextView>(ViewIds.flow_in_production_tv).performClick()
                    }

                    if (!enterWarehouseResponse?.noDefaultReason.isNullOrEmpty()) {
                        findViewById<TextView>(ViewIds.hit_tv).text =
                            enterWarehouseResponse?.noDefaultReason
                        findViewById<TextView>(ViewIds.hit_tv).visibility = View.VISIBLE
                    }
                }

                // On failure the dialog stays open with no list and no selection.
                override fun onFail(msg: String) {
                }

            },
            "加载列表..."
        )
    }


    private fun refreshWarehouseList() {
        enterWarehouseResponse?.run {
            // Example: type 1 or 2 shows warehouseUserList, and type 0 shows workshopUserList.
            var warehouses = if (enterWarehouseType != 0) {
                warehouseUserList
            } else {
                workshopUserList
            }

            // An empty or null list leaves selectedWarehouse untouched, so a choice made on the
            // other tab survives.
            if (warehouses.isNullOrEmpty()) {
                warehouses = ArrayList()
            } else {
                // Preselects the server default. If defaultUserId matches no entry, find yields
                // null and the selection is cleared.
                selectedWarehouse = warehouses.find { it.userId == defaultUserId }
            }
            val warehouseList = warehouses as ArrayList<WarehouseAccount>
            warehouseAdapter =
                object : CommonRecyclerViewAdapter<WarehouseAccount>(context,
                                                                     warehouseList,
                                                                     R.layout.adapter_flow_in_ware_house_v2) {
                    override fun convert(holder: ViewHolder, warehouseAccount: WarehouseAccount, position: Int) {
                        holder.setText(R.id.name_tv,
                                       warehouseAccount.userName)
                        // Rows are highlighted through the activated state, matched by equality
                        // with the current selection.
                        holder.convertView.isActivated = (warehouseAccount == selectedWarehouse)
                    }
                }
            warehouseAdapter.setOnItemClickListener { view, holder, position: Int ->
                selectedWarehouse = warehouseList[position]
                // Every row is redrawn so that the previous highlight is removed.
                warehouseAdapter.notifyDataSetChanged()
            }
            // A fresh adapter and layout manager are installed on each tab switch.
            findViewById<RecyclerView>(ViewIds.ware_house_rv).layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            findViewById<RecyclerView>(ViewIds.ware_house_rv).adapter = warehouseAdapter
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pre_flow_in_v2)
        applyDialogLayout(this)
        bindClickListeners()
        // Deferred via post until the view is attached, so the click simulation and visibility
        // changes act on a laid-out dialog.
        findViewById<Button>(ViewIds.commit_btn).post {
            // Order types 2 and 3 skip selection: the content is hidden and a synthetic account
            // carrying the logged-in user's userId is submitted directly.
            if (workSheet?.orderType == 3 || workSheet?.orderType == 2) {
                findViewById<LinearLayout>(ViewIds.main_ll).visibility = View.GONE
                selectedWarehouse = WarehouseAccount()
                selectedWarehouse?.userId = RamStatic.loginAccount.userId
                submit()
            } else {
                loadProductionList()
            }
        }

    }


    /**
     * The two tabs behave as mutually exclusive toggles tracked through isActivated.
     */
    fun bindClickListeners() {
        findViewById<TextView>(ViewIds.flow_in_tv).setOnClickListener {
            // Re-tapping the active tab returns early, so the list is not rebuilt and the current
            // selection is not reset to the default.
            if (findViewById<TextView>(ViewIds.flow_in_tv).isActivated) return@setOnClickListener
            enterWarehouseResponse?.enterWarehouseType = 1
            findViewById<TextView>(ViewIds.flow_in_tv).isActivated = true
            findViewById<TextView>(ViewIds.flow_in_production_tv).isActivated = false
            findViewById<TextView>(ViewIds.warehouse_desc_tv).text =
                context.getString(R.string.desc_flow_in_wh)
            refreshWarehouseList()
        }
        findViewById<TextView>(ViewIds.flow_in_production_tv).setOnClickListener {
            if (findViewById<TextView>(ViewIds.flow_in_production_tv).isActivated) return@setOnClickListener
            enterWarehouseResponse?.enterWarehouseType = 0
            findViewById<TextView>(ViewIds.flow_in_tv).isActivated = false
            findViewById<TextView>(ViewIds.flow_in_production_tv).isActivated = true
            findViewById<TextView>(ViewIds.warehouse_desc_tv).text =
                context.getString(R.string.desc_production_wh)
            refreshWarehouseList()
        }
        // Cancel closes without a request or a forwarded result.
        findViewById<Button>(ViewIds.cancel_btn).setOnClickListener { dismiss() }
        findViewById<Button>(ViewIds.commit_btn).setOnClickListener { submit() }
    }

    fun getSelectedWarehouse(): WarehouseAccount? {
        return selectedWarehouse
    }


    fun setSelectedWarehouse(selectedWarehouse: WarehouseAccount?) {
        this.selectedWarehouse = selectedWarehouse
    }

    fun getWarehouseAdapter(): CommonRecyclerViewAdapter<WarehouseAccount> {
        return warehouseAdapter
    }
    

    fun getWorkSheet(): WorkSheet? {
        return workSheet
    }

    fun setWorkSheet(workSheet: WorkSheet?) {
        this.workSheet = workSheet
    }

    companion object {
        /**
         * Returns null for a null context, so callers must null-check the result.
         */
        fun create(context: Context?): DialogPreFlowIn? {
            if (context == null) return null
            return DialogPreFlowIn(context)
        }
    }


}
