/*
 * Starts the ERP production screens, putting each screen's arguments into the Intent as
 * string-keyed extras that the target activity reads back. Most entries launch with
 * startActivityForResult and a fixed request code, which the matching getter exposes so that the
 * caller can recognise the result in onActivityResult. The AI entries first pass checkAiAvailable,
 * which may stop the launch with a toast and otherwise records the use type in UserSession before
 * the Intent is built. startAi and openAiSetting use plain startActivity, and startAiForResult
 * takes its request code from the caller.
 */
package app.production

import ai.image.AiImageUtils
import android.app.Activity
import android.content.Intent
import session.UserSession
import cn.valririo.www.mo.Product
import cn.valririo.www.mo.process.ErpProductionPlanListDTO
import cn.valririo.www.mo.process.RoughProcessOrderDTO
import cn.valririo.www.mo.process.v1.DateTimeSplitVo
import cn.valririo.www.mo.process.v1.WorkSheet
import cn.valririo.www.mo.process.v1.enumerate.WorkState
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.main.v2.MakeActivity
import cn.valririo.www.valririo_pos_android_new.main.v2.PlanOrderDetailActivity
import cn.valririo.www.valririo_pos_android_new.main.v2.WarnMessageActivity
import cn.valririo.www.valririo_pos_android_new.main.v2.WorkSheetActivity
import cn.valririo.www.valririo_pos_android_new.main.v2.ai.AiActivity
import cn.valririo.www.valririo_pos_android_new.main.v2.allocationPlan.AllocationPlanActivity
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.ErpProductionMessageDTO
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.ProductRequest
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.allocationPlan.ErpProductRequestTemplateGroupResponseDTO
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.receiveAllocationPlan.ReceiveAllocationPlan
import cn.valririo.www.valririo_pos_android_new.main.v2.receiveAllocationPlan.ReceiveAllocationPlanDetailActivity
import cn.valririo.www.valririo_pos_android_new.main.v2.requestDistribution.RequestDistributionActivity
import cn.valririo.www.valririo_pos_android_new.main.view.setting.SettingActivity

/**
 * ERP 生产域导航 —— 集中各页面的跳转入口与 requestCode。
 */
class ProductionNavigator {

    /**
     * ERP 生产域跳转入口。
     */
    companion object ProductionActivityLauncher {

        /**
         * The request codes run from 99 to 106, one per screen, and none repeats, so a result can
         * be matched to its screen by code alone.
         */
        private var workSheetRequestCode = 99
        private var makeRequestCode = 100
        private var planOrderRequestCode = 101
        private var aiRequestCode = 106
        private var warnMessageRequestCode = 102
        private var requestDistributionRequestCode = 103
        private var allocationPlanRequestCode = 104
        private var receiveAllocationRequestCode = 105

        /**
         * These getters let callers compare requestCode in onActivityResult against the code each
         * launcher used.
         */
        fun getAiRequestCode(): Int = aiRequestCode
        fun getMakeRequestCode(): Int = makeRequestCode
        fun getPlanOrderRequestCode(): Int = planOrderRequestCode
        fun getAllocationPlanRequestCode(): Int = allocationPlanRequestCode
        fun getRequestDistributionRequestCode(): Int = requestDistributionRequestCode
        fun getReceiveAllocationRequestCode(): Int = receiveAllocationRequestCode
        fun getWarnMessageRequestCode(): Int = warnMessageRequestCode
        fun getWorkSheetRequestCode(): Int = workSheetRequestCode

        /**
         * AI 入口，对外公用。
         */
        fun startAi(context: BaseActivity, aiUseType: Int) {
            // When the check fails it has already shown a toast, so this returns silently; the AI
            // screen is told not to return a result.
            if (!checkAiAvailable(context, aiUseType)) return
            context.startActivity(createAiIntent(context, aiUseType, false))
        }

        /**
         * AI 入口，并期望拿回结果。
         */
        fun startAiForResult(
            context: BaseActivity,
            aiUseType: Int,
            requestCode: Int,
            returnAiResult: Boolean
        ): Boolean {
            // A return of false means nothing was launched and UserSession.aiUseType was left as
            // it was. The caller's requestCode is used here, not aiRequestCode.
            if (!checkAiAvailable(context, aiUseType)) return false
            context.startActivityForResult(createAiIntent(context, aiUseType, returnAiResult), requestCode)
            return true
        }

        /**
         * 唤起设置页并打开 AI 设置。
         */
        fun openAiSetting(context: Activity) {
            // No availability check runs here, so settings open even when the AI checks would
            // fail; the openAiSetting flag asks SettingActivity to open the AI settings.
            val intent = Intent(context, SettingActivity::class.java)
                .putExtra("openAiSetting", true)
            context.startActivity(intent)
        }

        fun startAllocationPlan(context: BaseActivity, selectGroup: ErpProductRequestTemplateGroupResponseDTO?, date: String) {
            context.startActivityForResult(
                Intent(context, AllocationPlanActivity::class.java)
                    .putExtra("selectGroup", selectGroup)
                    .putExtra("date", date),
                getAllocationPlanRequestCode()
            )
        }

        fun startMake(context: Activity, workSheet: WorkSheet, makeType: Int) {
            // A plain make launch fixes fromType to 1, passes no AI products and delegates to
            // startMakeActivity.
            startMakeActivity(context, workSheet, makeType, 1, null)
        }

        /**
         * Both make entries share makeRequestCode (100), so only the fromType extra tells their
         * launches apart.
         */
        fun startMakeActivity(context: Activity, workSheet: WorkSheet, makeType: Int, fromType: Int, aiProducts: ArrayList<Product>?) {
            context.startActivityForResult(
                Intent(context, MakeActivity::class.java)
                    .putExtra("workSheet", workSheet)
                    .putExtra("aiProducts", aiProducts)
                    .putExtra("fromType", fromType)
                    .putExtra("makeType", makeType),
                getMakeRequestCode()
            )
        }

        fun startPlanOrderDetail(context: Activity, order: ErpProductionPlanListDTO, isProduceDetail: Boolean) {
            context.startActivityForResult(
                Intent(context, PlanOrderDetailActivity::class.java)
                    .putExtra("selectPlanOrder", order)
                    .putExtra("isProduceDetail", isProduceDetail),
                getPlanOrderRequestCode()
            )
        }

        /**
         * Reached from AllocationCheckCallBack once a checked plan has items; aiProduct is passed
         * through unchanged and may be null.
         */
        fun startReceiveAllocationPlanDetail(context: BaseActivity, receiveAllocationPlan: ReceiveAllocationPlan, aiProduct: Product?) {
            context.startActivityForResult(
                Intent(context, ReceiveAllocationPlanDetailActivity::class.java)
                    .putExtra("receiveAllocationPlan", receiveAllocationPlan)
                    .putExtra("aiProduct", aiProduct),
                getReceiveAllocationRequestCode()
            )
        }

        fun startRequestDistribution(context: BaseActivity, selectRequestDistribution: ProductRequest?) {
            context.startActivityForResult(
                Intent(context, RequestDistributionActivity::class.java)
                    .putExtra("selectRequestDistribution", selectRequestDistribution),
                getRequestDistributionRequestCode()
            )
        }

        fun startWarnMessage(context: BaseActivity, warnMessageList: ArrayList<ErpProductionMessageDTO>) {
            // An empty list shows a toast and launches nothing, so WarnMessageActivity opens only
            // with at least one message.
            if (warnMessageList.isEmpty()) {
                context.showToast("暂无预警信息")
                return
            }
            context.startActivityForResult(
                Intent(context, WarnMessageActivity::class.java)
                    .putExtra("warnMessageList", warnMessageList),
                getWarnMessageRequestCode()
            )
        }

        /**
         * roughProcessOrder may be null, while the signature requires selectDatetime and
         * currentWorkState.
         */
        fun startWorkSheet(context: Activity, selectDatetime: DateTimeSplitVo, roughProcessOrder: RoughProcessOrderDTO?, currentWorkState: WorkState) {
            context.startActivityForResult(
                Intent(context, WorkSheetActivity::class.java)
                    .putExtra("selectDatetime", selectDatetime)
                    .putExtra("currentWorkState", currentWorkState)
                    .putExtra("roughProcessOrder", roughProcessOrder),
                getWorkSheetRequestCode()
            )
        }

        /**
         * Both AI launchers build this same Intent. Only returnAiResult varies: startAi passes
         * false, and startAiForResult passes the caller's value.
         */
        private fun createAiIntent(activity: BaseActivity, aiUseType: Int, returnAiResult: Boolean): Intent {
            return Intent(activity, AiActivity::class.java)
                .putExtra("aiUseType", aiUseType)
                .putExtra("returnAiResult", returnAiResult)
        }

        /**
         * The checks run in order and stop at the first failure, each with its own toast: first
         * alwaysTrue(), then isCloseMode(). UserSession.aiUseType is overwritten only when both
         * pass. For example, startAi(ctx, 2) while in close mode leaves the stored type unchanged.
         */
        private fun checkAiAvailable(context: BaseActivity, aiUseType: Int): Boolean {
            if (!AiImageUtils.alwaysTrue()) {
                context.showToast(context.getString(R.string.ai_service_not_available))
                return false
            }
            if (AiImageUtils.isCloseMode()) {
                context.showToast(context.getString(R.string.ai_model_select_first))
                return false
            }
            UserSession.aiUseType = aiUseType
            return true
        }
    }
}
