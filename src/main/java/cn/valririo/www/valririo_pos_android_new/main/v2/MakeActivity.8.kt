package cn.valririo.www.valririo_pos_android_new.main.v2

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.www.mo.Product
import cn.valririo.www.mo.kdsV2Process.ProcessOrderProductDTO
import cn.valririo.www.mo.process.DiscardInventoryResponseDTO
import cn.valririo.www.mo.process.MaterialsFeedingResponseDTO
import cn.valririo.www.mo.process.v1.WorkSheet
import cn.valririo.www.mo.process.v1.enumerate.WorkState
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.MatchLogUtil
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import app.kds.BaseDialog
import app.kds.NumberInput
import app.kds.OrderData
import app.kds.ScaleHelper
import app.production.ProductionNavigator
import session.CashierAreaStore
import session.UserSession
import app.dialog.JobNumberVerifyDialog
import com.squareup.otto.Subscribe
import y.DebugConfig
import java.math.BigDecimal

class MakeActivity : BaseActivity() {
    lateinit var workSheet: WorkSheet
    private var selectedProduct: ProcessOrderProductDTO? = null
    private var handoverState = 0
    private var productAdapter: CommonRecyclerViewAdapter<ProcessOrderProductDTO>? = null
    private var aiProducts: ArrayList<Product>? = null

    private var autoComplete = false
    private var dialogHelper: ScaleHelper? = null
    private var currentTab = 1 // 当前tab,1=喂料 2=加工  5=转入
    private var aiProductionEnabled = 1
    private var discardAdapter: CommonRecyclerViewAdapter<DiscardInventoryResponseDTO>? = null
    fun completeWork() {
        showMessage("加工完成")
        if (CashierAreaStore.isProductionCompleteSpeech()) {
            MatchLogUtil.speak(
                baseActivity,
                getString(R.string.work_sheet_complete_speech_synthesis, selectedProduct?.productName)
            )
        }
        workSheet.workState = WorkState.FinishWork
        if (workSheet.enableMultipleTransfer) {
            findViewById<TextView>(R.id.go_make_log_tv).performClick()
            // With multiple transfer enabled, completion opens the production log, then 200 ms
            // later reveals and selects the transfer tab, then after another 200 ms presses the
            // transfer button. Each delay lets the previous click finish switching the page before
            // the next view is clicked, so keep the steps in this order.
            findViewById<TextView>(R.id.go_make_log_tv).postDelayed(
                {
                    findViewById<TextView>(R.id.transfer_tab_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.transfer_tab_tv).performClick()
                    findViewById<TextView>(R.id.transfer_tab_tv).postDelayed(
                        {
                            findViewById<Button>(R.id.transfer_btn).performClick()
                        },
                        200,
                    )
                },
                200,
            )
        } else {
            // Without multiple transfer the transfer tab stays hidden, and autoComplete records
            // that completion went straight to the log.
            findViewById<TextView>(R.id.transfer_tab_tv).visibility = View.GONE

            findViewById<TextView>(R.id.go_make_log_tv).performClick()
            autoComplete = true
        }
    }

    fun bindClickListeners() {// 返回 点返回判断是否已经指派加工
        findViewById<TextView>(R.id.back_tv).setOnClickListener {
            // While processing an unfinished sheet, back does not leave the page. It drops the
            // assignment, returns to the first sub-page and reshows the work-mode tab.
            if (isProcessing(this)) {
                if (workSheet.workState == WorkState.FinishWork) {
                    goBack(this)
                } else{
                    assignProcessing(this, false)
                    subPage = 0
                    showTab(workMode)
                }
            } else {
                goBack(this)
            }
        }

        // 喂料
        findViewById<TextView>(R.id.feed_tab_tv).setOnClickListener {
            selectTab(this, 1)
            // Switching to the feed or processing tab clears the last scale weight. The transfer
            // and SOP tabs keep it.
            dialogHelper?.lastWeight = null
        }
        // 加工
        findViewById<TextView>(R.id.product_tab_tv).setOnClickListener {
            selectTab(this, 2)
            dialogHelper?.lastWeight = null
        }
        // 转移
        findViewById<TextView>(R.id.transfer_tab_tv).setOnClickListener {
            selectTab(this, 5)
        }
        // SOP
        findViewById<TextView>(R.id.sop_tab_tv).setOnClickListener {
            selectTab(this, 4)
        }
        findViewById<LinearLayout>(R.id.select_batch_ll).setOnClickListener {
            selectBatch(this)
        }
        // 生产记录
        findViewById<TextView>(R.id.go_make_log_tv).setOnClickListener { invokeMakeLogType(this, 0) }
        // 喂料
        findViewById<Button>(R.id.feed_btn).setOnClickListener {
            feed(this)
        }

        // 加工
        findViewById<Button>(R.id.production_btn).setOnClickListener {
            produce(this, false)
        }
        // 加工并完工
        findViewById<Button>(R.id.production_and_complete_btn).setOnClickListener {
            produce(this, true)
        }
        // 完工
        findViewById<Button>(R.id.complete_btn).setOnClickListener {
            confirmComplete(this)
        }

        // 废弃
        findViewById<Button>(R.id.discard_btn).setOnClickListener {
            discard(this, null, null, null)
        }
        findViewById<Button>(R.id.discard_btn2).setOnClickListener {
            discardOther(this)
        }

        // 废弃记录
        findViewById<TextView>(R.id.go_discard_log_tv).setOnClickListener { invokeMakeLogType(this, 1) }
        // 交接记录
        findViewById<TextView>(R.id.go_process_handover_log_tv).setOnClickListener { invokeMakeLogType(this, 2) }

        // 上一份
        findViewById<LinearLayout>(R.id.portion_page_left_ll).setOnClickListener {
            if (selectedIndex > 0) {
                selectedIndex--
                refreshPortion(this)
            }
        }
        // 下一份
        findViewById<LinearLayout>(R.id.portion_page_right_ll).setOnClickListener {
            // This needs selectedMaterial and its portion list to be set, because the !! throws
            // otherwise. selectedIndex stays within 0..size-1.
            if (selectedIndex < selectedMaterial?.productionPortionList?.size!! - 1) {
                selectedIndex++
                refreshPortion(this)
            }
        }
        // 转入
        findViewById<Button>(R.id.flow_in_btn).setOnClickListener {
            flowIn(this, true)
        }
        //替换产品
        findViewById<Button>(R.id.replace_product_btn).setOnClickListener {
            replaceProduct(this)
        }
        // 手动喂料
        findViewById<TextView>(R.id.manual_portion_feed_tv).setOnClickListener {
            manualFeed(this)
        }
        // 全选
        findViewById<ImageView>(R.id.t_check_iv).setOnClickListener {
            toggleCheckAll(this)
        }
        // AI
        findViewById<TextView>(R.id.ai_production_tv).setOnClickListener {
            ProductionNavigator.startAi(baseActivity, 1)
        }
        findViewById<Button>(R.id.transfer_btn).setOnClickListener {
            // 转移
            transfer(this)
        }
        // 调试开关打开时，把主数量加 1.11 作为新的重量
        findViewById<TextView>(R.id.title_tv).setOnClickListener {
            if (DebugConfig.enabled) {
                // The new weight is main qty plus exactly 1.11, since valueOf goes through the
                // decimal string. For example, 2.00 becomes 3.11.
                val decimal = DecimalUtil.str2Decimal(findViewById<TextView>(R.id.main_qty_tv).text.toString())
                updateWeight(
                    this,
                    decimal.add(BigDecimal.valueOf(1.11)),
                    null,
                    0,
                )
            }
        }

        // 数字输入键盘相关逻辑
        findViewById<LinearLayout>(R.id.main_qty_ll).setOnClickListener {
            NumberInput.resetTo(
                findViewById(R.id.main_qty_tv),
                findViewById<TextView>(R.id.main_qty_tv).text.toString(),
            )
            // Exactly one of the main and auxiliary rows is active, and it marks which field the
            // keypad is editing.
            findViewById<LinearLayout>(R.id.main_qty_ll).isActivated = true
            findViewById<LinearLayout>(R.id.auxiliary_qty_ll).isActivated = false
        }
        // 副数量
       findViewById<LinearLayout>(R.id.auxiliary_qty_ll).setOnClickListener {
            NumberInput.resetTo(
                findViewById(R.id.auxiliary_qty_tv),
                findViewById<TextView>(R.id.auxiliary_qty_tv).text.toString(),
            )
            findViewById<LinearLayout>(R.id.main_qty_ll).isActivated = false
            findViewById<LinearLayout>(R.id.auxiliary_qty_ll).isActivated = true
        }

        // 绑定数字键盘
        findViewById<TextView>(R.id.num_0).setOnClickListener(FunctionKey0ClickListener)
        findViewById<TextView>(R.id.num_1).setOnClickListener(StepOneClickListener)
        findViewById<TextView>(R.id.num_2).setOnClickListener(StepTwoClickListener)
        findViewById<TextView>(R.id.num_3).setOnClickListener(FunctionKey3ClickListener)
        findViewById<TextView>(R.id.num_4).setOnClickListener(FunctionKey4ClickListener)
        findViewById<TextView>(R.id.num_5).setOnClickListener(FunctionKey5ClickListener)
        findViewById<TextView>(R.id.num_6).setOnClickListener(FunctionKey6ClickListener)
        findViewById<TextView>(R.id.num_7).setOnClickListener(FunctionKey7ClickListener)
        findViewById<TextView>(R.id.num_8).setOnClickListener(FunctionKey8ClickListener)
        findViewById<TextView>(R.id.num_9).setOnClickListener(FunctionKey9ClickListener)
        findViewById<TextView>(R.id.num_dot).setOnClickListener(FunctionKey102ClickListener)
        findViewById<TextView>(R.id.num_del).setOnClickListener(FunctionKey101ClickListener)
    }

    interface ImageUrlCallback { fun onImageUrl(imageUrl: String) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_make_v2)
        initView()
        dialogHelper = ScaleHelper()
        // The "makeType" and "fromType" extras are cast to a non-null Int, so launching without
        // them throws here. "aiProducts" uses a safe cast and is null when absent.
        workSheet = intent.getSerializableExtra("workSheet") as WorkSheet
        currentTab = intent.getSerializableExtra("makeType") as Int
        aiProducts = intent.getSerializableExtra("aiProducts") as? ArrayList<Product>
        aiProductionEnabled = intent.getSerializableExtra("fromType") as Int
        bindWorkSheetViews()
        bindClickListeners()
        showTab(currentTab)
        // This runs 50 ms after creation, so it checks isAlive first because the activity may
        // already be finishing. A sheet that is already finished opens on its production log.
        findViewById<TextView>(R.id.go_make_log_tv).postDelayed({
            if (isAlive) {
                if (workSheet.workState == WorkState.FinishWork) {
                    findViewById<TextView>(R.id.go_make_log_tv).performClick()
                }
                delayedInit(this)
            }
        }, 50)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the scale helper, cancels delayed work and clears the current user session so
        // none of them outlive the page.
        dialogHelper?.release()
        cancelPendingWork()
        UserSession.user = null
    }

    override fun onPause() {
        super.onPause()
        // Delayed work is cancelled on pause. onResume reposts it through postRootDelayed.
        cancelPendingWork()
    }

    @Subscribe
    fun onProcessEvent(event: OrderData) {
        when (event.type) {
            // 图片地址回调
            444 -> {
                // The image callback is delivered on the UI thread because the event may arrive on
                // another thread.
                runOnUiThread { peekImageCallback(this)?.onImageUrl(event.note) }
            }

            // 修改物料信息
            555 -> {
                event.material?.let {
                    // The list slot is replaced only when an equal material is found. With index
                    // -1, findViewHolderForAdapterPosition returns null, so no row is clicked.
                    val index = workSheet.materialList.indexOf(it)
                    if (index > -1) {
                        workSheet.materialList[index] = it
                    }
                    val holder =
                        findViewById<RecyclerView>(R.id.process_rv).findViewHolderForAdapterPosition(index)
                    holder?.itemView?.performClick()
                }
            }

            // 更新加工产物后刷新加工页面
            666 -> {
                event.processProduct?.let {
                    // Same rule as the material case: replace only on a match, and click the row
                    // only if its holder is currently laid out.
                    val index = workSheet.productList.indexOf(it)
                    if (index > -1) {
                        workSheet.productList[index] = it
                    }
                    val holder =
                        findViewById<RecyclerView>(R.id.process_rv).findViewHolderForAdapterPosition(index)
                    holder?.itemView?.performClick()
                }
            }

            // AI 产品更新后刷新界面
            6666 -> {
                aiProducts = event.products
                refreshProducts()
            }
        }
    }
    override fun onResume() {
        super.onResume()
        postRootDelayed()
    }
    fun confirmFeeding(materialFeed: MaterialsFeedingResponseDTO) {
        // This skips records already confirmed (feedingState 1) and sheets that are finished. It
        // opens no dialog for them.
        if (materialFeed.feedingState == 1) return
        if (workSheet.workState == WorkState.FinishWork) return

        JobNumberVerifyDialog.create(baseActivity)?.apply {
            this.setType(1)
            setMaterialFeedingUid(materialFeed.materialsFeedingUid)
            setOrderId(workSheet.id)
            setListener(object : BaseDialog.DialogListener {
                override fun onCancel() {}

                override fun onResult(data: Intent?) {
                    // The local state is set to confirmed only after the dialog returns a result.
                    // Cancelling leaves the record unconfirmed.
                    materialFeed.feedingState = 1
                    makeLogMaterialAdapter.notifyDataSetChanged()
                }
            })

            show()
        }
    }
}
