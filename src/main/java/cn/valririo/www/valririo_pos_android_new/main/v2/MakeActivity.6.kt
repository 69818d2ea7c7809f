package cn.valririo.www.valririo_pos_android_new.main.v2

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.animation.AnimationUtils
import cn.valririo.www.mo.process.DiscardInventoryResponseDTO
import cn.valririo.www.mo.process.ProcessOrderItemProductionResponseDTO
import cn.valririo.www.mo.process.v1.WorkSheet
import cn.valririo.www.mo.process.v1.enumerate.WorkState
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import input.KeyboardHelper
import app.kds.NumberInput
import kotlinx.android.synthetic.main.activity_make.*

class MakeActivity : BaseActivity() {

    /** 生产单详情 */
    lateinit var workSheet: WorkSheet

    private var handoverState: Int = 0

    private var currentTab: Int = 1

    private var discardAdapter: CommonRecyclerViewAdapter<DiscardInventoryResponseDTO>? = null

    private var dirty: Boolean = false

    private var dialogHelper: KeyboardHelper? = null

    interface ImageUrlCallback {
        fun onImageUrl(imageUrl: String)
    }

    private fun getDefectOrLossLabel() = if (currentTab == 2 && !isSpecialOrderMode()) "不良品" else "报损"

    private fun getRecordOrLossLabel() = if (currentTab == 2 && !isSpecialOrderMode()) "报记" else "报损"

    // Restarts the 600 ms delay before delayedTask runs
    private fun restartDelayedTask() {
        // Removing the pending run first means calls within 600 ms lead to a single run.
        root_ll.removeCallbacks(delayedTask)
        root_ll.postDelayed(delayedTask, 600L)
    }

    private fun switchTabAnimated(type: Int) {
        // Reselecting the current tab does nothing, so the animation does not replay.
        if (currentTab == type) return
        root_ll.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_zoom_in_small))
        showTab(type)
    }

    // Shown while nobody has entered the item into the warehouse yet
    fun getEnterWarehouseVisibility(productionLog: ProcessOrderItemProductionResponseDTO): Int {
        // GONE frees the space when there is no transfer flow. INVISIBLE keeps rows aligned once a
        // warehouse user is set.
        return if (needsTransferFlow()) {
            if (TextUtils.isEmpty(productionLog.enterWarehouseUserName)) View.VISIBLE else View.INVISIBLE
        } else {
            View.GONE
        }
    }

    fun showTab(type: Int) {
        currentTab = type
        setting_menu_ll.visibility = View.VISIBLE
        main_make_ll.visibility = View.GONE
        main_make_log_ll.visibility = View.GONE
        main_sop_ll.visibility = View.GONE
        main_transfer_ll.visibility = View.GONE
        go_make_log_ll.visibility = View.GONE
        make_log_type_tv.visibility = View.GONE
        scheduling_date_tv.visibility = View.VISIBLE
        feed_production_tab_ll.visibility = View.VISIBLE
        feed_tab_tv.isActivated = false
        product_tab_tv.isActivated = false
        sop_tab_tv.isActivated = false
        transfer_tab_tv.isActivated = false
        when (currentTab) {
            1 -> {
                feed_tab_tv.isActivated = true
                replace_product_btn.visibility = View.VISIBLE
                manual_portion_feed_tv.visibility = if (workSheet.showAdjustingFeeding) View.VISIBLE else View.GONE
            }
            2 -> {
                product_tab_tv.isActivated = true
                replace_product_btn.visibility = View.GONE
                manual_portion_feed_tv.visibility = View.GONE
            }
            4 -> {
                sop_tab_tv.isActivated = true
                setting_menu_ll.visibility = View.GONE
                main_sop_ll.visibility = View.VISIBLE
                transfer_bottom_operate_ll.visibility = if (workSheet.enableMultipleTransfer) View.VISIBLE else View.GONE
                // Setup is posted so it runs after the visibility changes above are applied. The
                // return skips the make/log and discard label steps below.
                main_sop_ll.post(object : Runnable {
                    override fun run() {
                        setupSopView(this@MakeActivity)
                    }
                })
                return
            }
            5 -> {
                transfer_tab_tv.isActivated = true
                main_transfer_ll.visibility = View.VISIBLE
                // dirty stays set after leaving this tab, so later calls for tabs 1 and 2 open the
                // log view once the sheet is finished.
                dirty = workSheet.workState == WorkState.FinishWork
                main_transfer_ll.post(object : Runnable {
                    override fun run() {
                        setupTransferView(this@MakeActivity)
                    }
                })
                return
            }
        }
        // dirty selects the production log view; otherwise the make view with its log link is
        // shown.
        if (dirty) {
            scheduling_date_tv.visibility = View.GONE
            main_make_log_ll.visibility = View.VISIBLE
            make_log_type_tv.visibility = View.VISIBLE
            updateLogViews()
            setupProcessList()
            // The log links stay hidden unless the sheet is finished and handoverState is 0.
            if (workSheet.workState == WorkState.FinishWork && handoverState == 0) {
                go_make_log_ll.visibility = View.VISIBLE
                go_process_handover_log_tv.visibility = View.GONE
                go_make_log_tv.visibility = View.GONE
            }
        } else {
            main_make_ll.visibility = View.VISIBLE
            go_make_log_ll.visibility = View.VISIBLE
            setupProcessList()
        }
        // Only tab 2 outside special-order mode uses the defect wording. Tabs 1 and 2 get new
        // button texts; other tabs keep the previous ones.
        discard_desc_tv.text = getDefectOrLossLabel()
        when (currentTab) {
            1 -> {
                discard_btn.text = "报损"
                go_discard_log_tv.text = "报损明细"
            }
            2 -> {
                if (isSpecialOrderMode()) {
                    discard_btn.text = "报损"
                    go_discard_log_tv.text = "报损明细"
                } else {
                    discard_btn.text = "不良品报记"
                    go_discard_log_tv.text = "不良品明细"
                }
            }
        }
    }

    fun bindWorkSheetViews() {
        // The feed tab is hidden when there is no material, or for order type 2 without feeding. A
        // current tab of 1 falls back to 2 so that no hidden tab is shown as active.
        if (workSheet.materialList.isNullOrEmpty() || (workSheet.orderType == 2 && !workSheet.feeding)) {
            feed_tab_tv.visibility = View.GONE
            if (currentTab == 1) {
                currentTab = 2
            }
        }
        if (workSheet.workState == WorkState.FinishWork && workSheet.enableMultipleTransfer) {
            transfer_tab_tv.visibility = View.VISIBLE
        } else {
            transfer_tab_tv.visibility = View.GONE
        }
        if (workSheet.orderType == 2 || workSheet.orderType == 3) {
            go_process_handover_log_tv.visibility = View.GONE
            processing_qty_ll.visibility = View.GONE
            main_handover_qty_ll.visibility = View.GONE
        }
        title_tv.text = workSheet.billNo
        temperature_humidity_tv.text = getString(R.string.work_sheet_temperature_humidity_standard, DecimalUtil.formatDecimal(workSheet.temperature), DecimalUtil.formatDecimal(workSheet.humidity))
        // Hidden only when both temperature and humidity are null.
        temperature_humidity_tv.visibility = if (workSheet.temperature == null && workSheet.humidity == null) View.GONE else View.VISIBLE
        left_process_name_tv.text = workSheet.erpProcessName
        NumberInput.clear(main_qty_tv)
        input_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            }
            override fun afterTextChanged(editable: Editable?) {
                if (TextUtils.isEmpty(editable)) return

                val inputStr = editable.toString()
                // A line break marks the end of an entry, as from a scanner or hardware keyboard.
                // Text without one stays in the field until it arrives.
                if (inputStr.contains("\n") || inputStr.contains("\r\n")) {
                    val validInput = inputStr.replace("\n", "").replace("\r\n", "").replace(" ", "")
                    main_qty_tv.text = DecimalUtil.parseDecimal(validInput).toString()
                    // Clearing the field fires afterTextChanged again, which then returns at the
                    // empty check, so each entry is parsed once.
                    input_et.setText("")
                    // Focus is requested after the current text change finishes, so the cleared
                    // field is ready for the next entry.
                    input_et.post(object : Runnable {
                        override fun run() {
                            input_et.requestFocus()
                        }
                    })
                }
            }
        })
        input_et.post(object : Runnable {
            override fun run() {
                input_et.requestFocus()
            }
        })
        dialogHelper?.bindInputView(main_qty_tv)
        root_ll.postDelayed({ }, 100L)
    }
}
