/*
 * Builds and submits a rough processing order from a RoughBomDTO handed in through the launching
 * Intent, in one of two modes chosen by the "type" extra. onCreate reads the extras, binds the
 * click listeners, then populateViews fills planBomList and attaches a RecyclerView adapter over
 * it. Keypad and multiplier edits write back into planBomList or the shared roughBom.mulQty and
 * redraw the list. On confirmation, submitOrder derives one plan quantity from that state and
 * posts it with the dates and remark. Success posts an OrderData event on the bus and closes the
 * screen.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.dialog.KeyboardInputDialog
import app.kds.BaseDialog
import app.kds.OrderData
import cn.valririo.www.mo.kdsV2Valririo.DateUtils
import cn.valririo.www.mo.process.PlanBomVo
import cn.valririo.www.mo.process.RoughBomDTO
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.valririo_pos_android_new.activity.comm.NumberKeypadDialog
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.kds.DialogOperateTip
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder
import java.math.BigDecimal
import kotlinx.android.synthetic.main.activity_add_rough_v2.*
import org.json.JSONObject

class RoughAddActivity : BaseActivity() {
    /**
     * Stays null until initPlanList runs at the end of populateViews, so the multiplier dialog's
     * redraw uses a safe call.
     */
    private var planAdapter: CommonRecyclerViewAdapter<PlanBomVo>? = null
    /**
     * Assigned in onCreate before any listener or row can read it; every handler here also mutates
     * mulQty on this same instance.
     */
    lateinit var roughBom: RoughBomDTO
    // 0: by main material, 1: by BOM
    var type = 0
    /**
     * Rows shown in the list. populateViews only appends to it, so it expects to run once per
     * screen.
     */
    val planBomList = ArrayList<PlanBomVo>()

    private fun bindListeners() {
        back_tv.setOnClickListener { onBackPressed() }

        // The callbacks below are empty; submitOrder later reads the dates back from these text
        // views' text.
        scheduling_date_tv.setOnClickListener {
            DateUtils.datePicker(activity, scheduling_date_tv, object : DateUtils.DatePickerCallBack {
                override fun datePickerSelected(dateStr: String) {

                }
            })
        }

        complete_date_tv.setOnClickListener {
            DateUtils.datePicker(activity, complete_date_tv, object : DateUtils.DatePickerCallBack {
                override fun datePickerSelected(dateStr: String) {

                }
            })
        }

        create_btn.setOnClickListener { submitOrder() }

        // Only values greater than zero replace mulQty, and anything else leaves it unchanged. The
        // list is redrawn either way, so type 1 rows recompute qty × mulQty.
        edit_mul_btn.setOnClickListener {
            val inputDialog = KeyboardInputDialog.create(activity)
            inputDialog?.title = edit_mul_btn.text.toString()
            inputDialog?.inputValue = DecimalUtil.dcm2String(roughBom.mulQty)
            inputDialog?.setListener(object : BaseDialog.DialogListener {
                override fun onResult(data: Intent?) {
                    val mul = DecimalUtil.str2Decimal(data?.getStringExtra("inputQty"))
                    if (mul > BigDecimal.ZERO) {
                        roughBom.mulQty = mul
                    }
                    planAdapter?.notifyDataSetChanged()
                }

                override fun onCancel() {}
            })
            inputDialog?.show()
        }

        // The dialog receives the same roughBom instance, including whatever mulQty is current.
        show_material_btn.setOnClickListener {
            val materialDialog = DialogConsumeMaterial.create(activity)
            materialDialog?.bom = roughBom
            materialDialog?.show()
        }
    }

    /**
     * The request is built only inside the confirm callback, so cancelling sends nothing.
     */
    private fun submitOrder() {
        val confirmDialog = DialogOperateTip.create(activity)
        confirmDialog.show()
        confirmDialog.setListener(object : BaseDialog.DialogListener {
            override fun onResult(data: Intent?) {
                val json = JSONObject()
                json.put("bomInfoUid", roughBom.uid)
                // Type 0 sends the first row's planQty, 1 unless edited on the keypad. Type 1
                // ignores the rows and sends the quantity of a materialType 0 material times
                // mulQty, for example 2.5 × 4 = 10. If no such material exists, it stays zero.
                var quantity: BigDecimal? = BigDecimal.ZERO
                when (type) {
                    0 -> quantity = planBomList.getOrNull(0)?.planQty
                    1 -> {
                        // the last main-type material wins
                        roughBom.consumeMaterialList?.forEach {
                            if (it.materialType == 0) {
                                quantity = it.quantity.multiply(roughBom.mulQty)
                            }
                        }
                    }
                }
                json.put("planQuantity", quantity)
                // Each picked date gets a midnight time part appended, giving a date-time string.
                json.put("schedulingDate", "${scheduling_date_tv.text} 00:00:00")
                json.put("planCompleteDate", "${complete_date_tv.text} 00:00:00")
                json.put("remark", remark_tv.text.toString())
                HttpRequest.getInstance()
                        .requestJSONObject(
                                activity,
                                "/cloud-erp/erpProcessFlow/createProcessRoughOrder",
                                json,
                                object : HttpCallBack<String>() {
                                    override fun onSuccess(str: String?) {
                                        // Subscribers on the bus are notified before finish(). On
                                        // failure nothing happens here, so the screen stays open
                                        // for another try.
                                        BusProvider.getInstance().post(OrderData(333))
                                        showToast("创建成功")
                                        finish()
                                    }

                                    override fun onFail(str: String?) {}
                                },
                                "创建加工单..."
                        )
            }

            override fun onCancel() {}
        })
        // The confirmation text is set after show() and is built from the create button's own
        // label.
        confirmDialog.setInfo(getString(R.string.action_affirm, create_btn.text))
    }

    private fun initPlanList() {
        planAdapter = object : CommonRecyclerViewAdapter<PlanBomVo>(activity, planBomList, R.layout.adapter_add_rough_v2) {
            // Views are recycled, so every branch sets visibility, text and background explicitly
            // rather than relying on defaults.
            override fun convert(holder: ViewHolder, planBom: PlanBomVo, position: Int) {
                holder.setText(R.id.product_name_tv, planBom.name)
                holder.setText(R.id.barcode_tv, planBom.barcode)
                holder.setText(R.id.unit_tv, planBom.unitName)

                val planTv = holder.getView(R.id.plan_qty_tv) as TextView
                when (type) {
                    1 -> {
                        holder.setVisible(R.id.qty_tv, View.VISIBLE)
                        holder.setVisible(R.id.mul_tv, View.VISIBLE)
                        holder.setText(R.id.qty_tv, DecimalUtil.dcm2String(planBom.qty))
                        holder.setText(R.id.mul_tv, DecimalUtil.dcm2String(roughBom.mulQty))
                        // Type 1 rows show base qty × mulQty, for example 3 × 2 = 6. The
                        // transparent background marks the value as read-only unless the
                        // single-row case below overrides it.
                        val planQty = planBom.qty.multiply(roughBom.mulQty)
                        planTv.text = DecimalUtil.dcm2String(planQty)
                        planTv.setBackgroundResource(R.color.transparent)
                        // Only a lone row is editable. The entered value becomes planQty, and
                        // mulQty is derived back from it to 2 decimals, half-up. Entering 10 with
                        // a base qty of 3 gives 3.33, and the redraw then shows 3 × 3.33 = 9.99.
                        if (planBomList.size == 1) {
                            planTv.setBackgroundResource(R.drawable.v2_bg_gray_line_radius8)
                            planTv.setOnClickListener {
                                val keypad = NumberKeypadDialog(planTv)
                                keypad.setInputType(0)
                                keypad.setDismissListener(object : NumberKeypadDialog.DismissListener {
                                    override fun onDismiss() {
                                        val qty = DecimalUtil.str2Decimal(planTv.text.toString())
                                        // position is captured at bind time, and getOrNull skips
                                        // the write if that index no longer exists.
                                        planBomList.getOrNull(position)?.planQty = qty
                                        roughBom.mulQty = qty.divide(planBomList[0].qty, 2, BigDecimal.ROUND_HALF_UP)
                                        notifyDataSetChanged()
                                    }
                                })
                                keypad.show()
                            }
                        }
                    }
                    // Type 0 rows are always editable, and the typed value is stored as planQty
                    // unchanged. submitOrder later sends it as is.
                    0 -> {
                        holder.setVisible(R.id.qty_tv, View.GONE)
                        holder.setVisible(R.id.mul_tv, View.GONE)
                        planTv.text = DecimalUtil.dcm2String(planBom.planQty)
                        planTv.setBackgroundResource(R.drawable.v2_bg_gray_line_radius8)
                        planTv.setOnClickListener {
                            val keypad = NumberKeypadDialog(planTv)
                            keypad.setInputType(0)
                            keypad.setDismissListener(object : NumberKeypadDialog.DismissListener {
                                override fun onDismiss() {
                                    planBomList.getOrNull(position)?.planQty = DecimalUtil.str2Decimal(planTv.text.toString())
                                    notifyDataSetChanged()
                                }
                            })
                            keypad.show()
                        }
                    }
                }
            }
        }
        plan_product_rv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        plan_product_rv.adapter = planAdapter
    }

    fun populateViews() {
        scheduling_date_tv.text = DateUtils.getCurrentDate()
        complete_date_tv.text = DateUtils.getCurrentDate()
        bom_name_tv.text = roughBom.name
        when (type) {
            1 -> {
                title_tv.text = getString(R.string.by_bom_str)
                qty_tv.visibility = View.VISIBLE
                mul_tv.visibility = View.VISIBLE
                edit_mul_btn.visibility = View.VISIBLE
                show_material_btn.visibility = View.VISIBLE
                // Each production entry becomes a row whose base qty and planQty both start at the
                // production quantity.
                roughBom.productionList?.forEach { production ->
                    planBomList.add(PlanBomVo(production.productName, production.barcode, production.productUnitName, production.quantity, production.quantity))
                }
                // With one row the quantity is edited directly in the row, so the separate
                // multiplier button is hidden.
                if (planBomList.size == 1) {
                    edit_mul_btn.visibility = View.GONE
                }
            }
            0 -> {
                title_tv.text = getString(R.string.by_main_material_str)
                qty_tv.visibility = View.GONE
                mul_tv.visibility = View.GONE
                edit_mul_btn.visibility = View.GONE
                show_material_btn.visibility = View.GONE
                // Type 0 always has exactly one row, for the main material, with base qty and
                // planQty of 1.
                planBomList.add(PlanBomVo(roughBom.mainMaterialName, roughBom.mainMaterialBarcode, roughBom.mainMaterialUnitName, BigDecimal.ONE, BigDecimal.ONE))
            }
        }
        initPlanList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_rough_v2)
        // A missing or differently typed extra makes this cast throw. type falls back to 0 when
        // its extra is absent.
        roughBom = intent.getSerializableExtra("roughBom") as RoughBomDTO
        type = intent.getIntExtra("type", 0)
        // Listeners are bound before populateViews. Both rely on roughBom and type already being
        // set just above.
        bindListeners()
        populateViews()
    }
}
