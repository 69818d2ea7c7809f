/*
 * Dialog for setting up to six feeding tier quantities for the first product of a work sheet and
 * saving them to the server. Rows can come from the work sheet's saved rules, from a split size
 * picked from a server list cached in portions, or from keypad edits. Each change recomputes the
 * planned quantity minus what the rows assign. The caller must set workSheet before the dialog is
 * shown, because onCreate reads its first product.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.www.mo.kdsV2Process.ProcessOrderProductDTO
import cn.valririo.www.mo.process.ErpProductionPortionResponseDTO
import cn.valririo.www.mo.process.ManualPortionVo
import cn.valririo.www.mo.process.ProcessOrderMaterialDTO
import cn.valririo.www.mo.process.v1.WorkSheet
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.DimensionUtil
import cn.valririo.www.util.GsonUtil
import org.json.JSONArray
import org.json.JSONObject
import app.kds.BaseDialog
import app.kds.FilterPopup
import java.math.BigDecimal
import java.math.RoundingMode

class DialogManualPortionFeed(context: Context) : BaseDialog(context, R.style.customerDialog) {

    /**
     * Must be assigned before show(): onCreate dereferences it with !!, and commit sends its id.
     */
    var workSheet: WorkSheet? = null

    /**
     * Cache of split sizes. It starts empty, so the first picker click fetches the list and later
     * clicks reuse it without a request.
     */
    var portions: MutableList<ErpProductionPortionResponseDTO>? = mutableListOf()

    var product: ProcessOrderProductDTO? = null
        private set

    /**
     * Holds six rows after every setManualPortion call. The adapter gets this same list instance,
     * so keypad edits are what commit and refreshQtyDesc read.
     */
    private val manualPortions: MutableList<ManualPortionVo> = ArrayList()

    /**
     * 加载支持的投料阶梯列表
     * 采用本地缓存方案，如果已经加载过则直接弹窗显示列表
     */
    private fun loadPortions() {
        if (portions.isNullOrEmpty()) {
            HttpRequest.getInstance().requestJSONObject(
                this,
                "/cloud-erp/erpProduct/getProductionPortion/{productUid}".replace("{productUid}", "${product?.productUid}"),
                null,
                object : HttpCallBack<List<ErpProductionPortionResponseDTO>>() {
                    override fun onSuccess(datas: List<ErpProductionPortionResponseDTO>?) {
                        // A null or empty response leaves the cache empty and opens no picker, so
                        // the next click requests again.
                        if (CollectionUtil.isNotEmpty(datas)) {
                            portions = datas as MutableList<ErpProductionPortionResponseDTO>?
                            showPortionPicker()
                        }
                    }

                    override fun onFail(msg: String) {
                    }

                }, "加载中..."
            )
        } else {
            showPortionPicker()
        }
    }

    /**
     * 设置手动投料阶梯
     * @param splitValue 固定的拆分数量（如果有）
     * @param defaultFeedingRulesList 默认的投料阶梯规则
     */
    private fun setManualPortion(splitValue: BigDecimal?, defaultFeedingRulesList: ArrayList<BigDecimal>?) {
        // All six rows are rebuilt blank first, so null for both arguments, as the clear button
        // passes, leaves every row empty.
        manualPortions.clear()
        manualPortions.add(ManualPortionVo("第一梯度", ""))
        manualPortions.add(ManualPortionVo("第二梯度", ""))
        manualPortions.add(ManualPortionVo("第三梯度", ""))
        manualPortions.add(ManualPortionVo("第四梯度", ""))
        manualPortions.add(ManualPortionVo("第五梯度", ""))
        manualPortions.add(ManualPortionVo("第六梯度", ""))
        if (!defaultFeedingRulesList.isNullOrEmpty()) {
            for (index in defaultFeedingRulesList.indices) {
                // Defaults beyond the sixth have no row, so getOrNull drops them.
                manualPortions.getOrNull(index)?.qty = DecimalUtil.toDisplayString(defaultFeedingRulesList[index])
            }
        }
        // A zero split makes divide throw, and a null planQuantity throws on !!. Example: plan 25
        // and split 10 give count 2 and remainder 5; rows 0 to 2 get 10, then row 2 is overwritten
        // with 5, giving 10, 10, 5.
        if (splitValue != null) {
            // 根据商品总数量和拆分份数，获取到需要完全拆分的份数
            var count = product?.planQuantity!!.divide(splitValue, RoundingMode.DOWN)
            // 根据商品总数量，获取拆分后的余数
            val portion = product?.planQuantity!!.remainder(splitValue)
            // The count is capped at six because only six rows exist. For plan 75 and split 10,
            // six rows get 10 and the remainder row index 6 does not exist, so 15 shows as
            // remaining.
            if (count > BigDecimal(6)) {
                count = BigDecimal(6)
            }
            if (count > BigDecimal.ZERO) {
                // 将除余数外的填充进去
                val dividedIndex = count.toInt()
                // The range is inclusive, so index count is written here and then overwritten by
                // the remainder line below.
                for (index in 0..dividedIndex) {
                    manualPortions.getOrNull(index)?.qty = DecimalUtil.toDisplayString(splitValue)
                }
                // 将余数填充进去
                manualPortions.getOrNull(count.toInt())?.qty = DecimalUtil.toDisplayString(portion)
            } else {
                // 最小数量都无法满足一份时，直接将余数填充进去
                manualPortions.getOrNull(0)?.qty = DecimalUtil.toDisplayString(portion)
            }
        }
        // A new adapter is attached on each call so the list shows the rebuilt rows.
        val manualPortionAdapter = ManualPortionAdapter(this@DialogManualPortionFeed, context, manualPortions, R.layout.adapter_manual_portion_feed_v2)
        findViewById<RecyclerView>(R.id.manual_portion_feed_rv).adapter = manualPortionAdapter
        findViewById<RecyclerView>(R.id.manual_portion_feed_rv).layoutManager = LinearLayoutManager(context)
        refreshQtyDesc()
    }

    /**
     * 展示阶梯数量选择
     */
    private fun showPortionPicker() {
        val names = ArrayList<String>()
        // Labels keep the order of portions, so the selected popup position indexes straight back
        // into that list.
        portions!!.forEach {
            names.add(context.getString(R.string.manual_portion_feed_split_qty, DecimalUtil.toDisplayString(it.productionPortion)))
        }
        FilterPopup.create(context, names, object : FilterPopup.FilterSelectListener {
            override fun onSelected(data: Intent) {
                // Falls back to the first entry when no position extra is present. Defaults are
                // passed as null so the split alone fills the rows.
                val index = data.getIntExtra("position", 0)
                setManualPortion(portions?.getOrNull(index)?.productionPortion, null)
            }
        }, null).showAsDropDown(findViewById<Button>(R.id.get_portion_tv), DimensionUtil.dpToPx(context, -7f), DimensionUtil.dpToPx(context, 0f))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_manual_portion_feed_v2)
        applyDialogLayout(this)
        // Only the first product of the work sheet is handled.
        product = workSheet!!.productList.get(0) as ProcessOrderProductDTO
        bindButtons()
        // Posted so the name, rows and totals are filled on a later pass of the main thread, after
        // the content view and buttons are set up.
        findViewById<Button>(R.id.commit_btn).post(object : Runnable {
            override fun run() {
                findViewById<TextView>(R.id.name_tv).text = product?.productName
                setManualPortion(null, workSheet?.feedingRulesList as ArrayList<BigDecimal>?)
                refreshQtyDesc()
            }
        })
    }

    /**
     * 确认修改投料阶梯
     */
    fun commit() {
        if (manualPortions.all { it.qty.isNullOrEmpty() }) {
            toast("请设置梯度")
            return
        }
        val feedingRulesList = ArrayList<BigDecimal>()
        manualPortions.forEach {
            val qty = DecimalUtil.parse(it.qty)
            // Only positive values are kept, in row order, so rows parsing to zero or less are
            // skipped rather than sent as gaps.
            if (qty > BigDecimal.ZERO) {
                feedingRulesList.add(qty)
            }
        }

        val params = JSONObject()
        params.put("productionProcessOrderId", workSheet?.id)
        // The list goes through Gson and is parsed back, so feedingRules is a JSON array rather
        // than a string.
        params.put("feedingRules", JSONArray(GsonUtil.gson().toJson(feedingRulesList)))
        params.put("productionOrderItemUid", product?.orderItemUid)

        HttpRequest.getInstance().requestJSONObject(
            this,
            "/cloud-erp/erpProcessFlow/setProcessOrderFeedingRules",
            params,
            object : HttpCallBack<ArrayList<ProcessOrderMaterialDTO>>() {
                override fun onSuccess(datas: ArrayList<ProcessOrderMaterialDTO>?) {
                    // The material list is passed on only when it is non-empty, but the success
                    // toast and dismiss happen either way.
                    if (!datas.isNullOrEmpty()) {
                        forwardResult(Intent().putExtra("materialList", datas))
                    }
                    toast("投料阶梯调整成功")
                    dismiss()
                }

                // On failure the dialog stays open with its rows unchanged.
                override fun onFail(msg: String) {
                }

            }, "调整阶梯..."
        )
    }

    fun bindButtons() {
        findViewById<Button>(R.id.get_portion_tv).setOnClickListener {
            // 加载支持的梯度
            loadPortions()
        }
        findViewById<Button>(R.id.cancel_btn).setOnClickListener {
            // 取消
            dismiss()
        }
        findViewById<Button>(R.id.commit_btn).setOnClickListener {
            // 确认修改
            commit()
        }
        findViewById<TextView>(R.id.clear_tv).setOnClickListener {
            setManualPortion(null, null)
        }
    }

    /**
     * 刷新需要分配的数量和剩余数量
     */
    fun refreshQtyDesc() {
        // Remaining is planQuantity minus each row's parsed qty. For example, plan 25 with rows
        // 10, 10, 5 shows 0. It stays null when there is no plan quantity.
        var remain = product?.planQuantity
        manualPortions.forEach {
            remain = remain?.subtract(DecimalUtil.parse(it.qty))
        }
        findViewById<TextView>(R.id.qty_desc_tv).text = context.getString(R.string.manual_portion_feed_qty,
            DecimalUtil.toDisplayString(product?.planQuantity),
            DecimalUtil.toDisplayString(remain))
    }

    companion object {
        /**
         * Returns null instead of a dialog when no context is given.
         */
        fun create(context: Context?): DialogManualPortionFeed? {
            if (context == null) {
                return null
            }
            return DialogManualPortionFeed(context)
        }
    }

}
