package cn.valririo.www.valririo_pos_android_new.main.v2

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.www.mo.kdsV2Process.ProcessOrderProductDTO
import cn.valririo.www.mo.process.DiscardInventoryResponseDTO
import cn.valririo.www.mo.process.MaterialsFeedingResponseDTO
import cn.valririo.www.mo.process.ProcessOrderHandoverDetailResponseDTO
import cn.valririo.www.mo.process.ProcessOrderItemProductionResponseDTO
import cn.valririo.www.mo.process.ProcessOrderMaterialDTO
import cn.valririo.www.mo.process.ProductionEnterWarehouseDTO
import cn.valririo.www.mo.process.v1.WorkSheet
import cn.valririo.www.mo.process.v1.enumerate.WorkState
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.MultiItemTypeAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.id as ViewIds

/**
 * Needed for the casts of filter results to ArrayList that the adapters are built with.
 */
@Suppress("UNCHECKED_CAST")
@SuppressLint("SetTextI18n")
class MakeActivity : BaseActivity(){


    /**
     * Must be assigned before updateLogViews runs, since every branch reads its log lists.
     */
    lateinit var workSheet:WorkSheet
    private var selectedMaterial: ProcessOrderMaterialDTO? = null
    private var selectedProduct: ProcessOrderProductDTO? = null
    /**
     * Values other than 0, 1 or 2 leave only the reset defaults, and the RecyclerView keeps
     * whatever adapter it had.
     */
    private var handoverState = 0 // 0: 做法记录, 1: 报废记录, 2: 交接记录
    /**
     * The adapters are recreated on every updateLogViews call and replace the one on make_log_rv.
     * A reference kept from an earlier call points to a detached adapter.
     */
    lateinit var makeLogMaterialAdapter: CommonRecyclerViewAdapter<MaterialsFeedingResponseDTO>
    lateinit var makeLogProductionAdapter: CommonRecyclerViewAdapter<ProcessOrderItemProductionResponseDTO>
    private lateinit var discardLogAdapter: CommonRecyclerViewAdapter<DiscardInventoryResponseDTO>
    private lateinit var processHandoverLogAdapter: CommonRecyclerViewAdapter<ProcessOrderHandoverDetailResponseDTO>

    /**
     * 1 is the feed (material) tab and 2 is the production tab. Only the make-log and discard-log
     * states read it.
     */
    private var currentTab = 1







    /**
     * Rebuilds the log panel for the current handoverState and currentTab. The shared header views
     * are first reset to their hidden defaults, and then each branch turns back on only what it
     * uses. This way, switching log type or tab never leaves a column or button from the previous
     * view showing.
     */
    private fun updateLogViews() {
        (getCachedView(ViewIds.t_check_iv) as ImageView).visibility = View.GONE
        (getCachedView(ViewIds.t_warehouse_tv) as TextView).visibility = View.INVISIBLE
        (getCachedView(ViewIds.t_advice_qty_tv) as TextView).visibility = View.INVISIBLE
        (getCachedView(ViewIds.t_opera_tv) as TextView).visibility = View.GONE
        (getCachedView(ViewIds.flow_in_btn) as Button).visibility = View.GONE
        (getCachedView(ViewIds.make_log_ext_value_ll) as LinearLayout).visibility = View.GONE
        (getCachedView(ViewIds.discard_qty_ll) as LinearLayout).visibility = View.GONE
        (getCachedView(ViewIds.handover_qty_ll) as LinearLayout).visibility = View.GONE
        (getCachedView(ViewIds.feed_production_tab_ll) as LinearLayout).visibility = View.VISIBLE
        (getCachedView(ViewIds.discard_btn2) as Button).visibility = View.GONE


        when (handoverState) {
            0 -> {   //做法记录
                (getCachedView(ViewIds.make_log_type_tv) as TextView).text = (getCachedView(ViewIds.go_make_log_tv) as TextView).text   //日志类型
                (getCachedView(ViewIds.make_log_ext_value_ll) as LinearLayout).visibility = View.VISIBLE
                (getCachedView(ViewIds.discard_qty_ll) as LinearLayout).visibility = View.VISIBLE
                when (currentTab) {
                    1 -> {
                        (getCachedView(ViewIds.t_batch_tv) as TextView).text = getString(R.string.t_make_log_batch)
                        (getCachedView(ViewIds.t_advice_qty_tv) as TextView).visibility = View.VISIBLE
                        (getCachedView(ViewIds.t_qty_tv) as TextView).text = getString(R.string.t_make_log_qty, (getCachedView(ViewIds.feed_tab_tv) as TextView).text)
                        (getCachedView(ViewIds.t_date_time_tv) as TextView).text = getString(R.string.t_make_log_date_time, (getCachedView(ViewIds.feed_tab_tv) as TextView).text)
                        (getCachedView(ViewIds.t_opera_tv) as TextView).visibility = if (isAllowed()) View.VISIBLE else View.GONE
                        // If there is no feeding log list, the adapter gets null. When
                        // selectedMaterial is null, only entries whose barcode is null match.
                        makeLogMaterialAdapter = object : CommonRecyclerViewAdapter<MaterialsFeedingResponseDTO>(activity, workSheet.materialFeedingLogList?.filter { it.barcode == selectedMaterial?.barcode } as ArrayList<MaterialsFeedingResponseDTO>?, R.layout.adapter_make_log) {
                            override fun convert(holder: ViewHolder, materialFeed: MaterialsFeedingResponseDTO, position: Int) {
                                holder.setVisible(R.id.check_iv, View.GONE)
                                holder.setText(R.id.no_tv, (position + 1).toString())
                                holder.setText(R.id.product_name_tv, materialFeed.productName)
                                holder.setText(R.id.barcode_tv, materialFeed.barcode)
                                // INVISIBLE rather than GONE keeps the column's width, so the rows
                                // stay lined up with the header, which the reset also leaves
                                // INVISIBLE.
                                holder.setVisible(R.id.warehouse_tv, View.INVISIBLE)
                                holder.setText(R.id.batch_tv, materialFeed.batchNO)
                                holder.setText(R.id.batch_expiry_data_tv, materialFeed.expiryDateShowStr)
                                holder.setText(R.id.production_portion_tv, DecimalUtil.formatNumber(materialFeed.productionPortion))
                                holder.setText(R.id.advice_quantity_tv, DecimalUtil.formatNumber(materialFeed.adviceQuantity))
                                holder.setText(R.id.feeding_quantity_tv, DecimalUtil.formatNumber(materialFeed.materialFeedingQuantity))
                                holder.setText(R.id.unit_name_tv, materialFeed.productUnitName)
                                // This assumes the timestamp has the date in its first 10
                                // characters, one separator at index 10, and the time from index
                                // 11 on. A value shorter than 11 characters makes substring throw.
                                // The other three adapters split their timestamps the same way.
                                holder.setText(R.id.feed_date_tv, materialFeed.materialFeedingDateTime.substring(0, 10))
                                holder.setText(R.id.feed_time_tv, materialFeed.materialFeedingDateTime.substring(11))

                                holder.setNetImageUrlInProcess(R.id.photo_iv, materialFeed.url, R.drawable.bake_product_default_img)
                                // This per-row visibility must agree with the t_opera_tv header,
                                // which is also gated by isAllowed() for the feed tab.
                                holder.setVisible(R.id.opera_tv, if (isAllowed()) View.VISIBLE else View.GONE)
                                // A feedingState of 1 shows the "already reversed" label and marks
                                // the button activated. Any other value shows the plain reversal
                                // label.
                                holder.setText(R.id.opera_tv, getString(if (materialFeed.feedingState == 1) R.string.material_issue_reversal_yet else R.string.material_issue_reversal))
                                holder.setActivated(R.id.opera_tv, materialFeed.feedingState == 1)
                                holder.setOnClickListener(R.id.opera_tv, View.OnClickListener {
                                    confirmFeeding(materialFeed)
                                })

                            }
                        }
                        (getCachedView(ViewIds.make_log_rv) as RecyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                        (getCachedView(ViewIds.make_log_rv) as RecyclerView).adapter = makeLogMaterialAdapter
                    }
                    2 -> {
                        (getCachedView(ViewIds.t_batch_tv) as TextView).text = getString(R.string.t_make_log_batch)



                        (getCachedView(ViewIds.t_qty_tv) as TextView).text = getString(R.string.t_make_log_qty, (getCachedView(ViewIds.product_tab_tv) as TextView).text)
                        (getCachedView(ViewIds.t_date_time_tv) as TextView).text = getString(R.string.t_make_log_date_time, (getCachedView(ViewIds.product_tab_tv) as TextView).text)

                        (getCachedView(ViewIds.t_check_iv) as ImageView).visibility = if (needsTransferFlow()) View.VISIBLE else View.GONE
                        (getCachedView(ViewIds.t_warehouse_tv) as TextView).visibility = if (needsTransferFlow()) View.VISIBLE else View.INVISIBLE //入仓
                        (getCachedView(ViewIds.flow_in_btn) as Button).visibility = if (needsTransferFlow()) View.VISIBLE else View.GONE

                        (getCachedView(ViewIds.t_opera_tv) as TextView).visibility = View.VISIBLE
                        // The second discard button appears only once the sheet is in FinishWork.
                        // The reset above hides it in every other case.
                        if (workSheet.workState == WorkState.FinishWork) {
                            (getCachedView(ViewIds.discard_btn2) as Button).visibility = View.VISIBLE
                        }

                        makeLogProductionAdapter = object : CommonRecyclerViewAdapter<ProcessOrderItemProductionResponseDTO>(activity, workSheet.productionLogList?.filter { it.barcode == selectedProduct?.barcode } as ArrayList<ProcessOrderItemProductionResponseDTO>?, R.layout.adapter_make_log) {
                            override fun convert(holder: ViewHolder, productionLog: ProcessOrderItemProductionResponseDTO, position: Int) {
                                holder.setVisible(R.id.check_iv, getEnterWarehouseVisibility(productionLog))
                                holder.setText(R.id.no_tv, (position + 1).toString())
                                holder.setText(R.id.product_name_tv, productionLog.productName)
                                holder.setText(R.id.barcode_tv, productionLog.barcode)
                                holder.setText(R.id.warehouse_tv, productionLog.enterWarehouseUserName)
                                holder.setVisible(R.id.warehouse_tv, if (needsTransferFlow()) View.VISIBLE else View.INVISIBLE)
                                holder.setText(R.id.batch_tv, productionLog.batchNO)
                                holder.setText(R.id.batch_expiry_data_tv, productionLog.expiryDateShowStr)
                                // adapter_make_log is shared by every log type, so production
                                // quantity goes in the feeding-quantity column. The advice and
                                // portion cells are left unset here.
                                holder.setText(R.id.feeding_quantity_tv, DecimalUtil.formatNumber(productionLog.productionQuantity))
                                holder.setText(R.id.unit_name_tv, productionLog.productUnitName)
                                holder.setText(R.id.feed_date_tv, productionLog.productionDateTime.substring(0, 10))
                                holder.setText(R.id.feed_time_tv, productionLog.productionDateTime.substring(11))

                                holder.setNetImageUrlInProcess(R.id.photo_iv, productionLog.url, R.drawable.bake_product_default_img)

                                // Each bind builds a new wrapper, so the highlight depends on
                                // ProductionEnterWarehouseDTO equality matching an entry that was
                                // added on an earlier click.
                                holder.convertView.isActivated = enterWarehouseList.contains(ProductionEnterWarehouseDTO(productionLog))
                                holder.setVisible(R.id.opera_tv, View.VISIBLE)
                                holder.setText(R.id.opera_tv, getString(if (productionLog.productionState == 1) R.string.material_issue_reversal_yet else R.string.material_issue_reversal))
                                holder.setActivated(R.id.opera_tv, productionLog.productionState == 1)
                                holder.setOnClickListener(R.id.opera_tv, View.OnClickListener {
                                    showProductionLogDialog(productionLog)
                                })

                            }
                        }
                        makeLogProductionAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                            override fun onItemClick(view: View?, holder: ViewHolder?, position: Int) {

                                // Without the transfer flow, clicking a row does nothing. Entering
                                // the warehouse is only driven from this selection.
                                if (needsTransferFlow()) {
                                    // The wrapper is rebuilt on every click, so the add and remove
                                    // calls below find an earlier selection by equality, not by
                                    // identity.
                                    val clickData = ProductionEnterWarehouseDTO(makeLogProductionAdapter.datas[position])
                                    // Rows that already have an enter-warehouse user cannot be
                                    // selected. Clicking one only shows a toast, and the selection
                                    // stays as it was.
                                    if (!TextUtils.isEmpty(clickData.enterWarehouseUserName)) {
                                        showToast("该产出已入库")
                                        return
                                    }
                                    // A second click on the same pending row removes it from the
                                    // selection, so each row toggles.
                                    if (enterWarehouseList.contains(clickData)) {
                                        enterWarehouseList.remove(clickData)
                                    } else {
                                        enterWarehouseList.add(clickData)
                                    }
                                    // The select-all icon is active only when the selection count
                                    // equals the number of rows with no enter-warehouse user. For
                                    // example, with 3 rows of which 1 is already entered,
                                    // selecting the other 2 activates it. If datas is null, the
                                    // count is null and the icon stays inactive.
                                    makeLogProductionAdapter.notifyDataSetChanged()
                                    // 所有未入库的产出都已选中时，全选图标为激活状态
                                    (getCachedView(ViewIds.t_check_iv) as ImageView).isActivated = enterWarehouseList.size == makeLogProductionAdapter.datas?.filter { TextUtils.isEmpty(it.enterWarehouseUserName) }?.size

                                }


                            }

                        })


                        (getCachedView(ViewIds.make_log_rv) as RecyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                        (getCachedView(ViewIds.make_log_rv) as RecyclerView).adapter = makeLogProductionAdapter
                    }
                }
            }
            1 -> {    //报废记录
                (getCachedView(ViewIds.make_log_type_tv) as TextView).text = (getCachedView(ViewIds.go_discard_log_tv) as TextView).text

                (getCachedView(ViewIds.t_batch_tv) as TextView).text = "原因"
                (getCachedView(ViewIds.t_qty_tv) as TextView).text = "数量/单位"
                (getCachedView(ViewIds.t_date_time_tv) as TextView).text = "操作时间"

                (getCachedView(ViewIds.discard_qty_ll) as LinearLayout).visibility = View.VISIBLE

                // The list is built fresh and is never null. It stays empty when the matching log
                // list is null or currentTab is neither 1 nor 2.
                val discard = arrayListOf<DiscardInventoryResponseDTO>()
                when (currentTab) {
                    1 -> {
                        // Material discards are matched against selectedMaterial and production
                        // discards against selectedProduct, following the same tab split as the
                        // make log.
                        workSheet.materialDiscardLogList?.filter { it.barcode == selectedMaterial?.barcode }?.let { discard.addAll(it) }
                    }
                    2 -> {
                        workSheet.productionDiscardLogList?.filter { it.barcode == selectedProduct?.barcode }?.let { discard.addAll(it) }
                    }
                }
                discardLogAdapter = object : CommonRecyclerViewAdapter<DiscardInventoryResponseDTO>(activity, discard, R.layout.adapter_make_log) {
                    override fun convert(holder: ViewHolder, discardFeed: DiscardInventoryResponseDTO, position: Int) {
                        holder.setVisible(R.id.check_iv, View.GONE)
                        holder.setText(R.id.no_tv, (position + 1).toString())
                        holder.setText(R.id.product_name_tv, discardFeed.productName)
                        holder.setText(R.id.barcode_tv, discardFeed.barcode)
                        // The batch column carries the discard reason here, which matches the
                        // header text set above for this state.
                        holder.setText(R.id.batch_tv, discardFeed.discardReason)
                        holder.setText(R.id.feeding_quantity_tv, DecimalUtil.formatNumber(discardFeed.discardInventoryQuantity))
                        holder.setText(R.id.unit_name_tv, discardFeed.productUnitName)
                        holder.setText(R.id.feed_date_tv, discardFeed.discardInventoryDateTime.substring(0, 10))
                        holder.setText(R.id.feed_time_tv, discardFeed.discardInventoryDateTime.substring(11))

                        holder.setNetImageUrlInProcess(R.id.photo_iv, discardFeed.url, R.drawable.bake_product_default_img)
                        holder.setVisible(R.id.opera_tv, View.GONE)

                    }
                }
                (getCachedView(ViewIds.make_log_rv) as RecyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                (getCachedView(ViewIds.make_log_rv) as RecyclerView).adapter = discardLogAdapter
            }
            // The feed/production tabs are hidden because the handover records are always filtered
            // by selectedProduct, whatever currentTab holds.
            2 -> {    //交接记录
                (getCachedView(ViewIds.make_log_type_tv) as TextView).text = (getCachedView(ViewIds.go_process_handover_log_tv) as TextView).text

                (getCachedView(ViewIds.t_batch_tv) as TextView).text = "产出批次"
                (getCachedView(ViewIds.t_warehouse_tv) as TextView).text = "工序"
                (getCachedView(ViewIds.t_warehouse_tv) as TextView).visibility = View.VISIBLE
                (getCachedView(ViewIds.t_qty_tv) as TextView).text = "产出数量/单位"
                (getCachedView(ViewIds.t_date_time_tv) as TextView).text = "产出时间"

                (getCachedView(ViewIds.feed_production_tab_ll) as LinearLayout).visibility = View.GONE

                (getCachedView(ViewIds.handover_qty_ll) as LinearLayout).visibility = View.VISIBLE


                val processHandover = workSheet.processHandover

                processHandoverLogAdapter = object : CommonRecyclerViewAdapter<ProcessOrderHandoverDetailResponseDTO>(activity, processHandover?.processOrderHandoverDetailResponseDTOList?.filter { it.barcode == selectedProduct?.barcode } as ArrayList<ProcessOrderHandoverDetailResponseDTO>?, R.layout.adapter_make_log) {
                    override fun convert(holder: ViewHolder, processHandover: ProcessOrderHandoverDetailResponseDTO, position: Int) {
                        holder.setVisible(R.id.check_iv, View.GONE)
                        holder.setText(R.id.no_tv, (position + 1).toString())
                        holder.setText(R.id.product_name_tv, processHandover.productName)
                        holder.setText(R.id.barcode_tv, processHandover.barcode)
                        // The warehouse column shows the process name, matching the "工序" header
                        // that this state makes visible.
                        holder.setText(R.id.warehouse_tv, processHandover.processName)
                        holder.setText(R.id.batch_tv, processHandover.batchNO)
                        holder.setText(R.id.feeding_quantity_tv, DecimalUtil.formatNumber(processHandover.productionQuantity))
                        holder.setText(R.id.unit_name_tv, processHandover.productUnitName)
                        holder.setText(R.id.feed_date_tv, processHandover.productionDateTime.substring(0, 10))
                        holder.setText(R.id.feed_time_tv, processHandover.productionDateTime.substring(11))

                        holder.setNetImageUrlInProcess(R.id.photo_iv, processHandover.url, R.drawable.bake_product_default_img)
                        holder.setVisible(R.id.opera_tv, View.GONE)

                    }
                }
                (getCachedView(ViewIds.handover_qty_tv) as TextView).visibility = View.VISIBLE
                (getCachedView(ViewIds.main_name_tv2) as TextView).text = selectedProduct?.productName
                (getCachedView(ViewIds.handover_qty_tv) as TextView).text = "${DecimalUtil.formatNumber(selectedProduct?.handoverQuantity)}${selectedProduct?.productUnitName}"

                (getCachedView(ViewIds.make_log_rv) as RecyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                (getCachedView(ViewIds.make_log_rv) as RecyclerView).adapter = processHandoverLogAdapter
            }
        }
    }


}
