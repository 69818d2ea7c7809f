/*
 * Shows the store's production settings fetched from the server, lets the user pick one along with
 * a date, and then saves a production request and opens SchemeCreateWorkSheetGoActivity with the
 * resulting quote bills. onCreate builds the view, registers on the event bus and posts the first
 * load. A successful load fills schemeList and builds the adapter, which selects the first row by
 * simulating a click on it. selectedScheme is shared by row binding, the click listener and
 * submitScheme. Submitting chains two requests: the save request, and then a lookup that uses the
 * same body.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.kds.BaseDialog
import app.kds.OrderData
import com.squareup.otto.Subscribe
import cn.valririo.www.mo.kdsV2Valririo.DateUtils
import cn.valririo.www.mo.process.ErpProductionPlanQuoteBillDTO
import cn.valririo.www.mo.process.StoreProductionSettingDTO
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.MultiItemTypeAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.dialog_receive_order_scheme_v2.*
import org.json.JSONObject

// 接单方案弹框
class DialogReceiveOrderScheme(context: Context) : BaseDialog(context, R.style.customerDialog) {

    companion object {
        /**
         * Returns null when no context is given, so callers must handle getting no dialog.
         */
        fun create(context: Context?): DialogReceiveOrderScheme? {
            if (context == null) return null
            return DialogReceiveOrderScheme(context)
        }
    }

    var selectedScheme: StoreProductionSettingDTO? = null
    val schemeList = ArrayList<StoreProductionSettingDTO>()
    private lateinit var schemeAdapter: CommonRecyclerViewAdapter<StoreProductionSettingDTO>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_receive_order_scheme_v2)
        applyDialogLayout(this)
        bindListeners()
        registerBus()
        // Posting to commit_btn runs the list load and the date fill only after the view is
        // attached. The date starts as the current date and is later sent as beginTime.
        commit_btn.post { loadSchemeList();order_date_tv.text = DateUtils.getCurrentDate()}
    }


    /**
     * Otto delivers posted OrderData events here once registerBus has run. Only an event whose
     * type equals 6667 closes the dialog; any other event is ignored.
     */
    @Subscribe
    fun onProcessEvent(event: OrderData) {
        if (event.type == 6667){
            dismiss()
        }
    }

    private fun bindListeners() {
        order_date_tv.setOnClickListener {
            DateUtils.datePicker(context, order_date_tv, object : DateUtils.DatePickerCallBack {
                override fun datePickerSelected(dateStr: String) {

                }
            })
        }
        cancel_btn.setOnClickListener {
            dismiss()
        }
        commit_btn.setOnClickListener {
            submitScheme()
        }
    }


    private fun loadSchemeList() {
        HttpRequest.getInstance().requestJSONObject(this, "/cloud-erp/store/productionSetting/loadSettingList", JSONObject(),
                object : HttpCallBack<List<StoreProductionSettingDTO>>() {

                    // A null result leaves the old list and adapter as they were. A non-null
                    // result replaces the contents of the same list instance the adapter reads.
                    override fun onSuccess(dataList: List<StoreProductionSettingDTO>?) {
                        dataList?.let {
                            schemeList.clear()
                            schemeList += it
                            initSchemeList()
                        }
                    }

                    override fun onFail(msg: String) {}
                }, "加载接单方案...")
    }

    /**
     * Builds a new adapter on every call, so each successful load rebinds the RecyclerView from
     * scratch.
     */
    fun initSchemeList() {
        schemeAdapter = object : CommonRecyclerViewAdapter<StoreProductionSettingDTO>(context, schemeList, R.layout.adapter_receive_order_scheme_v2) {
            override fun convert(holder: ViewHolder, scheme: StoreProductionSettingDTO, position: Int) {
                holder.setText(R.id.name_tv, scheme.planName)
                holder.setText(R.id.order_time_frame_tv, scheme.timeFrameStr)
                // A row is highlighted when its DTO equals selectedScheme, so exactly the selected
                // row is activated.
                holder.convertView.isActivated = selectedScheme == scheme
            }
        }

        schemeAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: ViewHolder?, position: Int) {
                // getOrNull turns a stale or out-of-range position into a null selection instead
                // of throwing. The full refresh that follows clears the previous row's highlight.
                selectedScheme = schemeList.getOrNull(position)
                schemeAdapter.notifyDataSetChanged()
            }
        })

        scheme_rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        scheme_rv.adapter = schemeAdapter
        // After layout, clicking row 0 selects the first scheme by default. With an empty list
        // there is no holder at position 0, so nothing is selected and submit shows the toast.
        scheme_rv.post {
            scheme_rv.findViewHolderForAdapterPosition(0)?.itemView?.performClick()
        }
    }

    private fun submitScheme() {
        if (selectedScheme == null) {
            toast("请选择接单方案")
            return
        }

        // beginTime is the text currently shown in order_date_tv, so whatever the date picker
        // wrote there is what gets sent.
        val jsonObject = JSONObject().apply {
            put("id", selectedScheme?.id)
           put("beginTime", order_date_tv.text)
        }

        HttpRequest.getInstance().requestJSONObject(this, "/cloud-erp/store/production/saveProductRequest", jsonObject,
                object : HttpCallBack<String>() {

                    override fun onSuccess(msg: String?) {
                        // The second request reuses the same body, with the setting id and
                        // beginTime, to fetch the quote bills for the saved setting.
                        HttpRequest.getInstance().requestJSONObject(this@DialogReceiveOrderScheme, "/cloud-erp/store/production/loadProductRequestBySettingId", jsonObject,
                                object : HttpCallBack<ArrayList<ErpProductionPlanQuoteBillDTO>>() {

                                    override fun onSuccess(datas: ArrayList<ErpProductionPlanQuoteBillDTO>?) {
                                        // The chosen date is written into the selected DTO before
                                        // it is passed as an extra, so the activity receives it in
                                        // createDatetime. The dialog is not dismissed here.
                                        selectedScheme?.createDatetime = order_date_tv.text.toString()

                                        context.startActivity(Intent(context, SchemeCreateWorkSheetGoActivity::class.java)
                                                .putExtra("schemeGoList", datas).putExtra("selectScheme", selectedScheme))
                                    }

                                    override fun onFail(msg: String) {

                                    }
                                }, "确认中...")
                    }

                    override fun onFail(msg: String) {}
                }, "确认中...")
    }


}
