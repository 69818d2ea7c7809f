/*
 * Shows a chosen production scheme and its quoted products, lets the user edit each product's
 * planned quantity, and submits them as a scheduled order. onCreate reads the product list and
 * scheme from the launching intent, then wires the buttons and builds the list. The row adapter
 * and the submitter work on the same quoteBillProducts objects, so quantities edited in rows are
 * what get posted. Both create buttons open a confirmation dialog whose confirm callback sends the
 * request; on success the activity sets a result code telling the caller which button was used,
 * prints the plan and closes.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.valririo.www.mo.process.ErpProductionPlanQuoteBillDetailDTO
import cn.valririo.www.mo.process.ErpProductionPlanRequestItemDTO
import cn.valririo.www.mo.process.StoreProductionSettingDTO
import cn.valririo.www.valririo_pos_android_new.activity.comm.NumberKeypadDialog
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.kds.DialogOperateTip
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.GsonUtil
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder
import com.google.gson.reflect.TypeToken
import app.kds.BaseDialog
import kotlinx.android.synthetic.main.activity_scheme_create_work_sheet_v2.*
import org.json.JSONArray
import org.json.JSONObject
import app.production.ErpProductionApi

class SchemeCreateWorkSheetActivity : BaseActivity() {
    /**
     * Holds the products passed in under "quoteBillProductList". It is replaced only in onCreate,
     * and row edits change its elements in place rather than replacing the list.
     */
    var quoteBillProducts = arrayListOf<ErpProductionPlanQuoteBillDetailDTO>()
        private set
    /**
     * Scheme passed under "selectScheme". It may be null; the header texts are then set to null,
     * and billTime is left out of the request.
     */
    var schemeSetting: StoreProductionSettingDTO? = null
        private set
    private var productAdapter: CommonRecyclerViewAdapter<ErpProductionPlanQuoteBillDetailDTO>? =
        null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scheme_create_work_sheet_v2)
        // Must run before initViews, since the adapter is built over this list and the header
        // reads schemeSetting.
        quoteBillProducts =
            intent.getSerializableExtra("quoteBillProductList") as ArrayList<ErpProductionPlanQuoteBillDetailDTO>
        schemeSetting =
            intent.getSerializableExtra("selectScheme") as StoreProductionSettingDTO?
        bindClickListeners()
        initViews()
    }

    /**
     * Both create buttons share createWorkSheet; only the go2Make flag differs, which later
     * selects the result code.
     */
    private fun bindClickListeners() {
        back_tv.setOnClickListener {
            onBackPressed()
        }
        create_btn.setOnClickListener {
            createWorkSheet(false)
        }
        create_go_make_btn.setOnClickListener {
            createWorkSheet(true)
        }
    }

    private fun initViews() {
        scheme_name_tv.text = schemeSetting?.planName
        bill_time_tv.text = schemeSetting?.createDatetime
        time_frame_tv.text = schemeSetting?.timeFrameStr
        productAdapter = object :
            CommonRecyclerViewAdapter<ErpProductionPlanQuoteBillDetailDTO>(
                baseActivity,
                quoteBillProducts,
                R.layout.adapter_scheme_scheme_product_v2
            ) {
            override fun convert(
                viewHolder: ViewHolder,
                item: ErpProductionPlanQuoteBillDetailDTO,
                position: Int,
            ) {
                // Rows are numbered from 1, so position 0 shows 1.
                viewHolder.setText(R.id.no_tv, (position + 1).toString())
                viewHolder.setText(R.id.product_name_tv, item.productName)
                viewHolder.setText(R.id.barcode_tv, item.barcode)
                // Shows the ordered quantity, a space, then the unit name; planQuantity is shown
                // and edited separately below.
                viewHolder.setText(
                    R.id.unit_tv,
                    DecimalUtil.format(item.quantity) + " " + item.productUnitName
                )
                val tvCount = viewHolder.getView<TextView>(R.id.plan_qty_tv)
                tvCount.text = DecimalUtil.format(item.planQuantity)
                // Tapping the planned quantity opens a keypad tied to this TextView. When the
                // keypad closes, the view's text is parsed back into item.planQuantity, so the
                // edit is stored on the shared list element and not only on screen.
                tvCount.setOnClickListener {
                    val keypadDialog = NumberKeypadDialog(tvCount)
                    keypadDialog.setInputType(0)
                    keypadDialog.setDismissListener(object : NumberKeypadDialog.DismissListener {
                        override fun onDismiss() {
                            item.planQuantity = DecimalUtil.parse(tvCount.text.toString())
                            // Rebinds every row so the stored value is shown again through
                            // DecimalUtil.format.
                            notifyDataSetChanged()
                        }
                    })
                    keypadDialog.show()
                }
            }

        }
        work_sheet_product_rv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        work_sheet_product_rv.adapter = productAdapter
    }

    /**
     * Opens a confirmation dialog; nothing is sent until the dialog reports a result to
     * ScheduleOrderSubmitter.
     */
    fun createWorkSheet(go2Make: Boolean) {
        val dialog = DialogOperateTip.create(baseActivity)
        dialog.show()
        dialog.setListener(ScheduleOrderSubmitter(this, go2Make))
        dialog.setInfo("确定接单?")
    }

    /**
     * Dialog listener that turns the activity's current products into the scheduleOrder request.
     * Cancelling the dialog does nothing.
     */
    class ScheduleOrderSubmitter(
        private val activity: SchemeCreateWorkSheetActivity,
        private val go2Make: Boolean,
    ) :
        BaseDialog.DialogListener {
        override fun onCancel() {
        }

        override fun onResult(data: Intent?) {
            // Copies each product field by field into a request item, one per product in list
            // order; an empty product list posts an empty array.
            val productionPlanRequestItemList = arrayListOf<ErpProductionPlanRequestItemDTO>()
            for (product in activity.quoteBillProducts) {
                val requestItem = ErpProductionPlanRequestItemDTO()
                requestItem.barcode = product.barcode
                requestItem.productUid = product.productUid
                requestItem.productUnitUid = product.productUnitUid
                requestItem.quantity = product.quantity
                requestItem.proposeQuantity = product.proposeQuantity
                requestItem.planQuantity = product.planQuantity
                requestItem.expectTime = product.expectTime
                requestItem.productBaseQuantityUnitUid = product.productBaseQuantityUnitUid
                requestItem.productBaseQuantity = product.productBaseQuantity
                requestItem.erpProductionPlanSourceItemIdList =
                    product.erpProductionPlanSourceItemIdList
                productionPlanRequestItemList.add(requestItem)
            }
            val postData = JSONObject()
            // billTime is the scheme's createDatetime with midnight appended, so a value X becomes
            // "X 00:00:00". When the scheme or its time is null, org.json's put with a null value
            // leaves the key out.
            postData.put(
                "billTime",
                activity.schemeSetting?.createDatetime?.let { "$it 00:00:00" }
            )
            // The items are serialized with Gson using the list type, then reparsed as a JSONArray
            // so they nest in the body as an array rather than a string.
            postData.put(
                "erpProductionPlanRequestItemDTOList",
                JSONArray(
                    GsonUtil.getInstance()
                        .toJson(
                            productionPlanRequestItemList,
                            object : TypeToken<List<ErpProductionPlanRequestItemDTO>>() {}.type
                        )
                )
            )
            HttpRequest.getInstance().requestJSONObject(
                activity.baseActivity,
                "/cloud-erp/store/production/scheduleOrder",
                postData,
                object : HttpCallBack<String>() {
                    override fun onSuccess(webMessage: String) {
                        activity.showToast("成功接单")
                        // The result code tells the caller which button was used:
                        // RESULT_FIRST_USER for create-and-make, RESULT_OK for create only.
                        if (go2Make) {
                            activity.setResult(RESULT_FIRST_USER)
                        } else {
                            activity.setResult(RESULT_OK)
                        }
                        // Prints with the same product list that was submitted, including edited
                        // plan quantities, before the activity closes.
                        ErpProductionApi.printProductionPlanGenerator(
                            activity.baseActivity,
                            activity.quoteBillProducts
                        )
                        activity.finish()
                    }

                    override fun onFail(webMessage: String) {

                    }

                },
                "接单中..."
            )

        }
    }
}
