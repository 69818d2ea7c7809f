/*
 * Lets the user pick quote bills from a list handed over in the intent, then loads their product
 * details and opens SchemeCreateWorkSheetActivity with them. onCreate reads the bill list and the
 * chosen scheme, wires the buttons and builds the list. The selection lives in selectedBills,
 * which drives each row's activated state and the select-all toggle. Submitting needs at least one
 * bill. The result of the next screen decides whether this screen closes.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.valririo.www.mo.process.ErpProductionPlanQuoteBillDTO
import cn.valririo.www.mo.process.ErpProductionPlanQuoteBillDetailDTO
import cn.valririo.www.mo.process.StoreProductionSettingDTO
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest
import cn.valririo.www.util.GsonUtil
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.MultiItemTypeAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder

import com.google.gson.reflect.TypeToken

import app.kds.OrderData

import kotlinx.android.synthetic.main.activity_scheme_create_work_sheet_go_v2.*

import org.json.JSONArray
import org.json.JSONObject

class SchemeCreateWorkSheetGoActivity : BaseActivity() {
    
    var adapter: CommonRecyclerViewAdapter<ErpProductionPlanQuoteBillDTO>? = null
    /**
     * Bills shown in the list. The adapter and the item click handler both index into this same
     * list.
     */
    var schemeGoList: ArrayList<ErpProductionPlanQuoteBillDTO> = ArrayList()
    var selectedScheme: StoreProductionSettingDTO? = null
    /**
     * Currently selected bills. Membership is checked with contains, so it depends on how the bill
     * type defines equality.
     */
    val selectedBills = ArrayList<ErpProductionPlanQuoteBillDTO>()
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scheme_create_work_sheet_go_v2)
        
        // The extra keys "schemeGoList" and "selectScheme" must match what the launching screen
        // puts in the intent.
        schemeGoList = intent.getSerializableExtra("schemeGoList") as ArrayList<ErpProductionPlanQuoteBillDTO>
        selectedScheme = intent.getSerializableExtra("selectScheme") as StoreProductionSettingDTO?
        
        afterSetContentView()
        bindClickListeners()
        initRecyclerView()
    }
    
    private fun bindClickListeners() {
        back_tv.setOnClickListener {
            onBackPressed()
        }
        
        receive_btn.setOnClickListener {
            submitWorkSheet()
        }
        
        // Reads the select-all state before flipping it. If it was off, every bill is selected. If
        // it was on, the selection is left empty.
        check_all_ll.setOnClickListener {
            selectedBills.clear()
            if (!check_all_ll.isActivated) {
                selectedBills.addAll(schemeGoList)
            }
            check_all_ll.isActivated = !check_all_ll.isActivated
            adapter?.notifyDataSetChanged()
        }
    }
    
    private fun initRecyclerView() {
        adapter = object : CommonRecyclerViewAdapter<ErpProductionPlanQuoteBillDTO>(
            baseActivity,
            schemeGoList,
            R.layout.adapter_scheme_create_scheme_go_v2
        ) {
            override fun convert(holder: ViewHolder, quoteBill: ErpProductionPlanQuoteBillDTO, position: Int) {
                holder.setText(R.id.order_date_time_tv, quoteBill.createDatetime)
                holder.setText(R.id.arrival_date_time_tv, quoteBill.expectTime)
                holder.setText(R.id.order_number_tv, quoteBill.orderNumber)
                holder.setText(R.id.company_tv, quoteBill.company)
                holder.setText(R.id.template_name_tv, quoteBill.templateName)
                
                // 显示生产状态
                holder.setText(R.id.production_status_tv, quoteBill.productionStatusStr)
                
                // A row is highlighted only while its bill is in selectedBills. Every selection
                // change calls notifyDataSetChanged so rows redraw.
                holder.convertView.isActivated = selectedBills.contains(quoteBill)
            }
        }
        
        adapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: ViewHolder, position: Int) {
                // Toggles one bill in or out of the selection. Select-all turns on only when the
                // selection size equals the list size, for example 3 of 3.
                val quoteBill = schemeGoList[position]
                if (selectedBills.contains(quoteBill)) {
                    selectedBills.remove(quoteBill)
                } else {
                    selectedBills.add(quoteBill)
                }
                adapter?.notifyDataSetChanged()
                check_all_ll.isActivated = selectedBills.size == schemeGoList.size
            }
        })
        
        scheme_go_rv.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        scheme_go_rv.adapter = adapter
        
        // 默认全选
        scheme_go_rv.postDelayed({
            if (schemeGoList?.isNotEmpty() == true) {
                check_all_ll.performClick()
            }
        }, 100)
    }
    
    private fun submitWorkSheet() {
        // Without any selected bill no request is sent and only a toast is shown.
        if (selectedBills.isEmpty()) {
            showToast("请选择单据")
            return
        }
        
        // Request body holding the scheme id and the list of source ids of the selected bills. The
        // ids are serialized with Gson as a list of Long and parsed back into a JSONArray for the
        // body.
        val jsonArray = JSONObject()
        jsonArray.put("erpQuerySchemaId", selectedScheme?.id)
        
        val arrs = selectedBills.map { it.erpProductionPlanSourceId }
        jsonArray.put("erpProductionPlanSourceIdList", JSONArray(GsonUtil.getGson().toJson(arrs, object : TypeToken<ArrayList<Long>>() {}.type)))

        HttpRequest.getInstance().requestJSONObject(
            baseActivity,
            "/cloud-erp/store/production/loadProductRequestDetail",
            jsonArray,
            object : HttpCallBack<ArrayList<ErpProductionPlanQuoteBillDetailDTO>>() {
                override fun onSuccess(quoteBillProductList: ArrayList<ErpProductionPlanQuoteBillDetailDTO>) {
                    // Request code 100 must match the check in onActivityResult.
                    baseActivity.startActivityForResult(
                        Intent(baseActivity, SchemeCreateWorkSheetActivity::class.java)
                            .putExtra("quoteBillProductList", quoteBillProductList)
                            .putExtra("selectScheme", selectedScheme),
                        100
                    )
                }

                override fun onFail(msg: String) {
                }
            },
            "获取明细..."
        )
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request code 100 are handled. RESULT_OK simply closes this screen.
        // Result code 1 first posts OrderData(6667) on the bus and then closes. Any other code
        // keeps this screen open.
        if (requestCode == 100) {
            when (resultCode) {
                RESULT_OK -> {
                    finish()
                }
                1 -> {
                    BusProvider.getInstance().post(OrderData(6667))
                    finish()
                }
            }
        }
    }
}
