/*
 * Shows one production plan passed in through the intent, loads its item lines from the server,
 * and lets the user audit it, reverse the audit, save edited plan quantities, or choose a picking
 * store and hand the order back to the caller. onCreate reads the extras, binds the buttons and
 * calls refreshViews. refreshViews fills the header, sets button visibility by role and state, and
 * starts two independent requests: one fills planDetail and the product list, the other fills
 * storeUsers. savePlan and selectPickStore only have data to use once those responses have
 * arrived. Quantity edits in the list change the same item objects that planDetail holds.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import app.kds.BaseDialog
import cn.valririo.www.mo.process.ErpProductionPlanListDTO
import cn.valririo.www.mo.process.StoreUser
import cn.valririo.www.mo.process.v1.ErpProductionPlanDetail
import cn.valririo.www.mo.process.v1.ErpProductionPlanDetailItem
import cn.valririo.www.mo.process.v1.enumerate.PlanPickingState
import cn.valririo.www.valririo_pos_android_new.activity.comm.NumberKeypadDialog
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.GsonUtil
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder
import session.UserSession
import org.json.JSONArray
import org.json.JSONObject

class PlanOrderDetailActivity : BaseActivity() {

    /**
     * Set once in onCreate from the "selectPlanOrder" extra. Its id goes into every request, and
     * its fields fill the header labels.
     */
    private var planOrder: ErpProductionPlanListDTO? = null
    /**
     * True when the "isProduceDetail" extra is set. It changes the title and the detail endpoint,
     * and hides the bottom operation bar.
     */
    private var produceDetail = false
    /**
     * Assigned only when the detail request succeeds. Until then savePlan sends every field as
     * null, and org.json's put drops keys whose value is null.
     */
    private var planDetail: ErpProductionPlanDetail? = null

    /**
     * Replaced, not appended to, by each workshop user response: cleared first, then refilled. A
     * null list leaves it empty.
     */
    private val storeUsers = ArrayList<StoreUser>()


    /**
     * Substitutes the order id into the path. On success it returns result code 1 and closes, so
     * the caller can tell an audit change apart from a store selection, which returns RESULT_OK.
     * On failure the screen stays open and nothing else is done here.
     */
    private fun antiCheckPlan() {
        val url = "/cloud-erp/productPlan/antiCheckProductPlan/{id}".replace("{id}", planOrder?.id.toString())
        HttpRequest.getInstance().requestJSONObject(baseActivity, url, null, object : HttpCallBack<String>() {
            override fun onSuccess(msg: String) {
                showToast("反审核成功")
                setResult(1)
                finish()
            }

            override fun onFail(msg: String) {
            }
        }, "反审核中...")
    }


    /**
     * Same pattern as antiCheckPlan, with a different endpoint: success returns result code 1 and
     * finishes, failure leaves the screen unchanged.
     */
    private fun checkPlan() {
        val url = "/cloud-erp/productPlan/checkProductPlan/{id}".replace("{id}", planOrder?.id.toString())
        HttpRequest.getInstance().requestJSONObject(baseActivity, url, null, object : HttpCallBack<String>() {
            override fun onSuccess(msg: String) {
                showToast("审核成功")
                setResult(1)
                finish()
            }

            override fun onFail(msg: String) {
            }
        }, "审核中...")
    }

    /**
     * Accounts of type 2 must pick a store before the order is returned. Any other account gets
     * the order back at once with RESULT_OK and no pickStore change.
     */
    private fun selectPickStore() {
        if (UserSession.loginAccount.type == 2) {
            // storeUsers stays empty until the workshop user request succeeds, so a quick tap can
            // land here too.
            if (storeUsers.isEmpty()) {
                showToast(R.string.picking_store_null)
                return
            }

            DialogCommonListSelector.create(baseActivity)?.apply {
                // Names are added in storeUsers order, so the selected position indexes straight
                // back into storeUsers.
                val storeNames = ArrayList<String>()
                storeUsers.forEach {
                    storeNames.add(it.userName)
                }
                items = storeNames
                title = getString(R.string.picking_store_select_first)
                show()
                setListener(object : BaseDialog.DialogListener {
                    override fun onResult(data: Intent?) {
                        // Defaults to 0 when the extra is absent. getOrNull turns an out-of-range
                        // position into a null pickStore rather than an exception.
                        val mPosition = data?.getIntExtra("selectPosition", 0)
                        planOrder?.let {
                            it.pickStore = storeUsers.getOrNull(mPosition!!)
                        }
                        // The order goes back under the same
                        // "selectPlanOrder" key that onCreate reads it from.
                        setResult(Activity.RESULT_OK, Intent().putExtra("selectPlanOrder", planOrder))
                        finish()
                    }

                    // Cancelling keeps this screen open and leaves pickStore untouched.
                    override fun onCancel() {
                    }
                })
            }
        } else {
            setResult(Activity.RESULT_OK, Intent().putExtra("selectPlanOrder", planOrder))
            finish()
        }
    }


    /**
     * Posts the loaded detail back with its items. The items are serialized with Gson and reparsed
     * into a JSONArray so they go out as nested JSON, not as a quoted string. They carry any
     * planQuantity edits made in the list.
     */
    private fun savePlan() {
        val postJson = JSONObject()
        postJson.put("billNo", planDetail?.number)
        postJson.put("billTime", planDetail?.billTime)
        postJson.put("id", planDetail?.id)
        postJson.put("uid", planDetail?.uid)
        postJson.put("remark", planDetail?.remark)
        planDetail?.items?.let {
            postJson.put("erpProductionPlanRequestItemDTOList", JSONArray(GsonUtil.getGson().toJson(it, object : TypeToken<List<ErpProductionPlanDetailItem?>?>() {}.type)))
        }

        HttpRequest.getInstance().requestJSONObject(baseActivity, "/cloud-erp/productPlan/saveErpProductionPlan", postJson, object : HttpCallBack<String>() {
            override fun onSuccess(msg: String) {
                showToast("保存成功")
            }

            override fun onFail(msg: String) {
            }
        }, "保存中...")
    }

    private fun bindClickListeners() {
        findViewById<TextView>(R.id.back_tv).setOnClickListener { onBackPressed() }

        findViewById<Button>(R.id.create_btn).setOnClickListener { selectPickStore() }

        findViewById<Button>(R.id.check_plan_btn).setOnClickListener { checkPlan() }

        findViewById<Button>(R.id.anti_check_plan_btn).setOnClickListener { antiCheckPlan() }

        findViewById<Button>(R.id.save_plan_btn).setOnClickListener { savePlan() }
    }

    /**
     * Rebuilds the header and buttons from planOrder, then reloads the detail lines and the
     * workshop user options.
     */
    private fun refreshViews() {
        // Exactly one of the three state labels shows for states 0, 1 and -1; any other state
        // shows none.
        findViewById<TextView>(R.id.wait_audited_state_tv).visibility = if (planOrder?.state == 0) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.audited_state_tv).visibility = if (planOrder?.state == 1) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.invalid_state_tv).visibility = if (planOrder?.state == -1) View.VISIBLE else View.GONE
        // The picking label shows both when no stock flow request state exists and when it equals
        // WaitSubmit.
        findViewById<TextView>(R.id.wait_picking_state_tv).visibility = if (planOrder?.chainStoreStockFlowRequestState == null || planOrder?.chainStoreStockFlowRequestState == PlanPickingState.WaitSubmit.code) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.doc_no_tv).text = planOrder?.number
        findViewById<TextView>(R.id.bill_time_tv).text = planOrder?.billTime
        findViewById<TextView>(R.id.plan_complete_date_tv).text = planOrder?.expectTime
        findViewById<TextView>(R.id.remark_tv).text = planOrder?.remark
        findViewById<TextView>(R.id.create_time_tv).text = planOrder?.createTime
        findViewById<TextView>(R.id.create_user_name_tv).text = planOrder?.createUserName
        // All four buttons are hidden first so that only the branches below decide what shows.
        findViewById<Button>(R.id.create_btn).visibility = View.GONE
        findViewById<Button>(R.id.check_plan_btn).visibility = View.GONE
        findViewById<Button>(R.id.anti_check_plan_btn).visibility = View.GONE
        findViewById<Button>(R.id.save_plan_btn).visibility = View.GONE

        // Editors get reverse audit when the state is 1, and audit plus save otherwise. For
        // non-editors, an account of type 2 with state 0 sees audit only; with state 1 it sees
        // create and reverse audit; with state -1 it sees none.
        if (UserSession.canEditPlan()) {
            if (planOrder?.state == 1) {
                findViewById<Button>(R.id.anti_check_plan_btn).visibility = View.VISIBLE
            } else {
                findViewById<Button>(R.id.check_plan_btn).visibility = View.VISIBLE
                findViewById<Button>(R.id.save_plan_btn).visibility = View.VISIBLE
            }
        } else {
            findViewById<Button>(R.id.create_btn).visibility = if (planOrder?.state == 1) View.VISIBLE else View.GONE
            if (UserSession.loginAccount.type == 2) {
                findViewById<Button>(R.id.check_plan_btn).visibility = if (planOrder?.state == 0) View.VISIBLE else View.GONE
                findViewById<Button>(R.id.anti_check_plan_btn).visibility = if (planOrder?.state == 1) View.VISIBLE else View.GONE
            } else {
                findViewById<Button>(R.id.check_plan_btn).visibility = View.GONE
                findViewById<Button>(R.id.anti_check_plan_btn).visibility = View.GONE
            }
        }

        findViewById<TextView>(R.id.title_tv).text = if (produceDetail) "生产计划加工明细" else "生产计划详情"

        val params = HashMap<String, String>()
        params["id"] = planOrder?.id.toString()
        // The produce-detail mode reads the same id from a different endpoint. Both responses are
        // parsed as ErpProductionPlanDetail.
        val url = if (produceDetail) "/cloud-erp/productPlan/loadPlanDetail" else "/cloud-erp/productPlan/getErpProductionPlanDetail"
        HttpRequest.getInstance().request(baseActivity, url, params, object : HttpCallBack<ErpProductionPlanDetail>() {
            override fun onSuccess(data: ErpProductionPlanDetail) {
                planDetail = data
                // With no items the adapter is never set, so the list stays blank.
                if (CollectionUtil.isNotEmpty(data.items)) {
                    @Suppress("NAME_SHADOWING")
                    val adapter = object : CommonRecyclerViewAdapter<ErpProductionPlanDetailItem>(baseActivity, data.items, R.layout.adapter_plan_detail_product_v2) {
                        override fun convert(holder: ViewHolder, product: ErpProductionPlanDetailItem, positionInAdapter: Int) {

                            // Kept so the keypad's dismiss listener can redraw the whole list
                            // after an edit.
                            val adapter = this
                            // Row numbers are 1-based: the first row shows "1".
                            holder.setText(R.id.no_tv, (positionInAdapter + 1).toString())
                            holder.setText(R.id.product_name_tv, product.productName)
                            holder.setText(R.id.barcode_tv, product.barcode)
                            holder.setText(R.id.base_qty_tv, DecimalUtil.format(product.productBaseQuantity))
                            holder.setText(R.id.plan_qty_tv, DecimalUtil.format(product.planQuantity))
                            holder.setText(R.id.unit_tv, product.productUnitName)
                            holder.setText(R.id.category_tv, product.productCategoryName)

                            val planQtyTv = holder.getView(R.id.plan_qty_tv) as TextView
                            if (UserSession.canEditPlan()) {
                                planQtyTv.setBackgroundResource(R.drawable.v2_bg_gray_line_radius8)
                                // The keypad writes into planQtyTv. On dismiss that text is parsed
                                // back into the item's planQuantity, which is how savePlan picks
                                // up the change.
                                planQtyTv.setOnClickListener {
                                    //弹出键盘输入修改
                                    val dialog = NumberKeypadDialog(planQtyTv)
                                    dialog.setInputType(0)
                                    dialog.setDismissListener {
                                        product.planQuantity = DecimalUtil.parse(planQtyTv.text.toString())
                                        adapter.notifyDataSetChanged()
                                    }
                                    dialog.show()
                                }
                            } else {
                                // The empty listener replaces any editing listener left on a
                                // recycled row holder.
                                planQtyTv.setBackgroundResource(R.color.transparent)
                                planQtyTv.setOnClickListener { }
                            }
                        }
                    }
                    findViewById<RecyclerView>(R.id.product_rv).layoutManager = LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false)
                    findViewById<RecyclerView>(R.id.product_rv).adapter = adapter
                }
            }

            override fun onFail(msg: String) {
            }
        })

        // Sent on every refreshViews call, independent of the detail request. Whichever response
        // arrives later does not affect the other.
        val postJson = JSONObject()
        postJson.put("getEnabledAccountingPeriod", true)
        HttpRequest.getInstance().requestJSONObject(this, "/cloud-erp/erpProcessingOrder/getWorkshopUserOption", postJson, object : HttpCallBack<ArrayList<StoreUser>>() {
            override fun onSuccess(dataList: ArrayList<StoreUser>?) {
                storeUsers.clear()
                dataList?.let {
                    storeUsers.addAll(dataList)
                }
            }

            override fun onFail(msg: String) {
            }
        })
    }

    /**
     * Extras must be read before refreshViews, because the header, the buttons and both requests
     * depend on planOrder and produceDetail.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plan_detail_v2)
        val orderData = intent.getSerializableExtra("selectPlanOrder")
        planOrder = orderData as ErpProductionPlanListDTO?
        produceDetail = intent.getBooleanExtra("isProduceDetail", false)

        bindClickListeners()
        refreshViews()

        // In produce-detail mode the whole bottom bar is hidden, whatever button visibility
        // refreshViews chose.
        findViewById<LinearLayout>(R.id.bottom_operate_ll).visibility = if (produceDetail) View.GONE else View.VISIBLE
    }
}
