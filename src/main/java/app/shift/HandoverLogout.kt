/*
 * Drives cashier logout: it sends the handover request, records an offline handover, and clears
 * session state. printLogoutHandover picks the submit path using isHandoverTemplateEnabled.
 * handOverLogout saves the handover locally and then tells listeners through postLoadingEvent.
 * finishLogout prints a handover ticket when the device and caller allow it, and then clears
 * session data.
 */
package app.shift

import android.content.Context

import cn.valririo.www.app.ManagerApp
import cn.valririo.www.hardware.printer.oject.CashierReportPrintJob
import cn.valririo.www.hardware.printer.oject.CashierTicketPrinter
import cn.valririo.www.hardware.printer.oject.PrintJob
import cn.valririo.www.mo.CashierData
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.LoadingEvent
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.vo.SdkCashier

import log.Logger

import app.bridge.CashierHandover
import app.bridge.HandoverHelper
import app.config.AppConfig
import app.config.PrinterConfig
import app.config.RamStatic
import app.db.HandoverDao
import app.vallador.SettingsStore
import print.receipt.DeviceInfo

/**
 * 交接班登出流程：发起交接班、离线交接班记录、登出收尾与 LoadingEvent 派发。
 */
object HandoverLogout {

    /**
     * 发起交接班请求：
     * - 有当前纸宽的交接班模板 -> [CashierHandover.submitHandover]
     * - 否则 -> [HandoverHelper.submitHandover]
     */
    @JvmStatic
    fun printLogoutHandover(context: Context?, cashierInputAmount: String?, requestTag: String) {
        // This check needs an exact paper-width match. HandoverRules.findHandoverTemplate also
        // falls back to any handover template, so the two can disagree.
        if (isHandoverTemplateEnabled()) {
            CashierHandover.submitHandover(context, cashierInputAmount, requestTag)
        } else {
            HandoverHelper.submitHandover(context, cashierInputAmount, requestTag)
        }
    }

    /**
     * 登出收尾：可打印的设备类型下按品牌打印交接单（是否开钱箱由 [RamStatic.hasAuth] 决定），
     * 然后清理登录状态。
     */
    @JvmStatic
    fun finishLogout(print: Boolean) {
        val deviceType = AppConfig.deviceType
        // Printing is limited to these four device type codes. On any other device, only the
        // cleanup below runs.
        val canPrint = deviceType == 0 || deviceType == 1 || deviceType == 6 || deviceType == 4
        if (canPrint && print) {
            // The drawer flag passed on is the negation of this permission check. Holding the
            // permission means the drawer stays shut.
            val skipOpenDrawer = RamStatic.hasAuth(1382324675028873891L)
            if ("ump" == AppConfig.deviceBrand) {
                val job: PrintJob = CashierReportPrintJob(RamStatic.cashierData)
                job.setNeedOpenDrawer(!skipOpenDrawer)
                PrinterConfig.printerService.print(job)
            } else {
                val job = CashierTicketPrinter(RamStatic.cashierData, !skipOpenDrawer)
                PrinterConfig.printerService.print(job)
            }
        }
        // The cleanup runs whether or not a ticket was printed. That covers stopping take-out
        // polling, clearing settings, pending lines and the login datetime.
        AppConfig.stopTakeOutPolling()
        SettingsStore.clear()
        RamStatic.PosSession.pendingLines.clear()
        RamStatic.cashierData.setLoginDatetime("")
    }

    /**
     * 离线交接班：写交接班记录并保存收银数据，然后延迟派发 LoadingEvent（status 3）。
     */
    @JvmStatic
    fun handOverLogout(requestTag: String, logoutDatetime: String, msg: String, cashier: SdkCashier) {
        Logger.instance().info(
            "离线交接班,logoutDatetime = ", logoutDatetime, "，工号：",
            cashier.jobNumber, "，msg=", msg, "，cashierData = ", RamStatic.cashierData.toString()
        )
        // An id below zero skips saving cashier data. The loading event is still posted with
        // status 3.
        val handoverItemId = HandoverDao.getInstance().insertHandover(1, logoutDatetime, cashier)
        Logger.instance().info("离线交接班id = ", handoverItemId)
        if (handoverItemId > -1L) {
            CashierData.saveCashierData(handoverItemId, 0)
        }
        postLoadingEvent(requestTag, 3, msg)
    }

    // ──────────────────────────────── 模板检测 ────────────────────────────────

    /**
     * 是否存在与当前纸宽匹配的交接班打印模板（templateType 为 7）。
     */
    @JvmStatic
    fun isHandoverTemplateEnabled(): Boolean {
        // The column count maps to the template size code: 32 gives 0, 64 gives 2, and any other
        // width gives 1. For example, a 48-column printer looks for size 1.
        val templateSize = when (DeviceInfo.getColumns()) {
            32 -> 0
            64 -> 2
            else -> 1
        }
        // Returns true at the first template of type 7 whose size matches. An empty or unset
        // template list gives false.
        if (CollectionUtil.isNotEmpty(AppConfig.clientPrintTemplates)) {
            for (template in AppConfig.clientPrintTemplates) {
                if (template.templateType == 7
                    && template.templateSize == templateSize
                ) {
                    return true
                }
            }
        }
        return false
    }

    // ──────────────────────────────── LoadingEvent 分发 ────────────────────────────────

    /** 在主线程 Handler 上延迟 500ms 派发 `LoadingEvent`。 */
    @JvmStatic
    fun postLoadingEvent(tag: String, status: Int, msg: String) {
        // The event object is built inside the delayed runnable, so it is created and posted on
        // the main handler after the 500 ms delay, not at call time.
        val mainHandler = ManagerApp.getInstance().getHandler()
        mainHandler.postDelayed({
            val event = LoadingEvent()
            event.tag = tag
            event.status = status
            event.msg = msg
            BusProvider.getInstance().post(event)
        }, 500L)
    }
}
