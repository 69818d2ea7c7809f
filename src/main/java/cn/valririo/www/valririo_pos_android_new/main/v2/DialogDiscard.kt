/*
 * A modal dialog collects a quantity and a discard reason for one item, then returns them as a
 * BreakageVo inside an Intent. Callers set the public fields after construction; onCreate reads
 * them in a block posted to the view queue. The dialog wires its click handlers, fills the title,
 * name and unit from the source chosen by makeType, and fetches reasons. loadReasons chooses one
 * of two endpoints and fills a list whose taps set reason. The OK handler requires a reason, reads
 * the quantity from the screen, and builds the result.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.kds.BaseDialog
import cn.valririo.www.mo.Product
import cn.valririo.www.mo.kdsV2Process.ProcessOrderProductDTO
import cn.valririo.www.mo.process.ProcessOrderMaterialDTO
import cn.valririo.www.mo.process.v1.BreakageVo
import cn.valririo.www.mo.process.v1.DiscardReason
import cn.valririo.www.valririo_pos_android_new.activity.comm.NumberKeypadDialog
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.MultiItemTypeAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import session.UserSession
import java.math.BigDecimal
import org.json.JSONObject

/**
 * makeType chooses which fields fill the labels. 1 reads orderMaterial; 2 reads orderProduct and
 * falls back to product. Any other value leaves the layout's own text.
 */
class DialogDiscard(context: Context, val makeType: Int) : BaseDialog(context, R.style.customerDialog) {

    companion object {
        /**
         * Returns null when context is null.
         */
        fun create(context: Context?, makeType: Int): DialogDiscard? {
            return context?.let { DialogDiscard(it, makeType) }
        }
    }

    var orderProduct: ProcessOrderProductDTO? = null
    var orderMaterial: ProcessOrderMaterialDTO? = null
    var product: Product? = null
    /**
     * Starting quantity written into qty_tv; the result takes whatever text qty_tv holds when OK
     * is pressed.
     */
    var qty: BigDecimal = BigDecimal.ONE
    /**
     * With makeType 2, true switches the title; like batch, it also keeps the request on the
     * discard-reason endpoint.
     */
    var waste = false
    var batch = false

    /**修改弹框标题*/
    var titleText: String? = null
    /**
     * A list row shows as activated when its item equals this value; OK refuses to finish while it
     * is null.
     */
    var reason: DiscardReason? = null
    /**数量是否可以修改*/
    var qtyEditable = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_discard_v2)
        applyDialogLayout(this)
        bindListeners()
        // Posting runs this block after onCreate returns, so fields assigned right after show()
        // are still used.
        findViewById<TextView>(R.id.ok_tv).post {
            when (makeType) {
                1 -> {
                    findViewById<TextView>(R.id.title_tv).text =
                        context.getString(R.string.feed_discard_str)
                    findViewById<TextView>(R.id.name_tv).text = orderMaterial?.productName
                    findViewById<TextView>(R.id.unit_tv).text = orderMaterial?.productUnitName
                }
                2 -> {
                    findViewById<TextView>(R.id.title_tv).text =
                        if (waste)
                            context.getString(R.string.discard_str)
                        else
                            context.getString(R.string.product_discard_str)
                    findViewById<TextView>(R.id.name_tv).text =
                        orderProduct?.productName ?: product?.sdkProduct?.name
                    findViewById<TextView>(R.id.unit_tv).text =
                        orderProduct?.productUnitName
                            ?: product?.productUnitName
                            ?: product?.sdkProduct?.baseUnitName
                }
            }
            // A title set by the caller replaces the one chosen above.
            titleText?.let {
                findViewById<TextView>(R.id.title_tv).text = it
            }
            if (!qtyEditable) {
                // Without the edit button, the quantity stays at the initial qty.
                findViewById<View>(R.id.qty_edit_tv).visibility = View.GONE
            }
            loadReasons()
            findViewById<TextView>(R.id.qty_tv).text = DecimalUtil.formatDecimal(qty)
        }
    }

    fun bindListeners() {
        findViewById<TextView>(R.id.qty_edit_tv).setOnClickListener {
            // The keypad is given qty_tv as its target view.
            val dialog = NumberKeypadDialog(findViewById<TextView>(R.id.qty_tv))
            dialog.setInputType(0)
            dialog.show()
        }
        findViewById<ImageView>(R.id.close_iv).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.ok_tv).setOnClickListener {
            if (reason == null) {
                toast("请选择原因")
                return@setOnClickListener
            }
            val vo = BreakageVo()
            // The quantity is parsed from the displayed text, not taken from the qty field.
            vo.qty = DecimalUtil.parseDecimal(findViewById<TextView>(R.id.qty_tv).text.toString())
            vo.badReasonUid = reason?.uid
            vo.reason = reason?.detail
            // Only orderProduct and then product feed these ids; orderMaterial is not read here.
            vo.itemId = orderProduct?.productUid ?: product?.sdkProduct?.uid
            vo.unitId = orderProduct?.productUnitUid ?: product?.productUnitUid ?: product?.sdkProduct?.baseUnitUid
            forwardResult(Intent().putExtra("breakageVo", vo))
            dismiss()
        }
    }

    fun loadReasons() {
        var url = "/cloud-erp/discardReason/getDiscardReasonByUserId"
        val param = JSONObject()
        // Only makeType 2 with waste and batch both false switches endpoints. For example,
        // makeType 2 with waste=false and batch=true stays on the discard-reason URL.
        if (makeType == 2 && !waste && !batch) {
            /**报损的原因*/
            val loginMember = UserSession.kitchenDashBoard
            // If kitchenDashBoard is null, or its type is anything but 0, the request sends 1.
            if (loginMember?.type == 0) {
                param.put("defectiveProductsType", 3)
            } else {
                param.put("defectiveProductsType", 1)
            }
            url = "/cloud-erp/erpDefectiveProducts/getDefectiveProductsReasonList"
        }
        HttpRequest.getInstance().requestJSONObject(this, url, param,
            object : HttpCallBack<List<DiscardReason>>() {
                override fun onSuccess(reasons: List<DiscardReason>?) {
                    // A null or empty list leaves reason_rv without an adapter, so no reason can
                    // be picked and OK keeps showing the toast.
                    if (CollectionUtil.hasItems(reasons)) {
                        val adapter = (object :
                            CommonRecyclerViewAdapter<DiscardReason>(this@DialogDiscard.context, reasons,
                                R.layout.adapter_flow_in_ware_house_v2) {
                            override fun convert(holder: ViewHolder,
                                                 t: DiscardReason, position: Int) {
                                holder.setText(R.id.name_tv, t.detail)
                                // Every bind re-checks equality, so the highlight follows reason.
                                holder.convertView.isActivated = reason == t
                            }
                        })
                        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                            override fun onItemClick(view: View?, holder: ViewHolder?, position: Int) {
                                // A full refresh clears the old highlight and marks the new row.
                                reason = reasons?.get(position)
                                adapter.notifyDataSetChanged()
                            }
                        })
                        findViewById<RecyclerView>(R.id.reason_rv).adapter = adapter
                        findViewById<RecyclerView>(R.id.reason_rv).layoutManager =
                            LinearLayoutManager(this@DialogDiscard.context)
                    }
                }

                // Failures are ignored, and the list stays unfilled.
                override fun onFail(msg: String) {
                }
            })
    }
}
