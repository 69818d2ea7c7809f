package session

import android.content.Context
import app.config.AppConfig
import app.config.PrinterConfig
import app.config.PrinterConfigInit
import android.graphics.Bitmap
import app.config.RamStatic
import app.db.HandoverDao
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.StringUtil2
import cn.valririo.www.mo.ValririoAccount
import cn.valririo.www.mo.process.KitchenDashBoard
import cn.valririo.www.mo.process.v1.enumerate.PickingOrderType
import cn.valririo.www.vo.SdkCashier
import cn.valririo.www.http.faceDetect.FaceController
import cn.valririo.www.http.faceDetect.MoodelUpdateCallback
import cn.valririo.www.http.faceDetect.ValririoOfflineFaceApi
import cn.valririo.www.app.ManagerApp
import com.pospalface.bean.model.FaceBaseModel
import com.pospalface.bean.model.FaceModel
import face.FaceInitListener
import face.download.FaceModelDownloadDialog

/** The production app's session: the logged-in account, its kitchen and the cloud switches read at the menu. */
object UserSession {

    /** The logged-in kitchen's dashboard; its type is 0 central, 1 back or 2 parent kitchen. */
    @JvmField
    var kitchenDashBoard: KitchenDashBoard? = null

    /** The worker signed in by job number on the make page, or null. */
    @JvmField
    var user: SdkCashier? = null

    /** The kind of material order the picking screens work on. */
    @JvmField
    var pickingOrderType: PickingOrderType = PickingOrderType.Picking

    /** The mode the current page was opened in, as given to [refreshSession]. */
    @JvmField
    var mode: Int = 0

    /** The bakery AI page's working mode. */
    @JvmField
    var bakeryMode: Int = 0

    @JvmField
    var sessionFlag: Boolean = false

    /** The kind of AI use the AI page was last opened for. */
    @JvmField
    var aiUseType: Int = 0

    @JvmField
    var aiInited: Boolean = false

    /** The picture taken for the AI detection, until the page that uses it is done. */
    @JvmField
    var capturedBitmap: Bitmap? = null

    /** The image the AI recognition answered with. */
    @JvmField
    var aiBitmap: Bitmap? = null

    @JvmField
    var autoReception: Boolean = false

    @JvmField
    var backKitchenPlanEnabled: Boolean = false

    @JvmField
    var planEditable: Boolean = false

    @JvmField
    var planOnlyMode: Boolean = false

    @JvmField
    var hasReserve: Boolean = false

    @JvmField
    var autoPrintOnReceive: Boolean = false

    @JvmField
    var autoPrintOnTransfer: Boolean = false

    @JvmField
    var manualPullAppointments: Boolean = false

    @JvmField
    var defaultTodayPickupDate: Boolean = false

    @JvmField
    var remindEditedReservation: Boolean = false

    @JvmField
    var userConfig6060: Boolean = false

    @JvmField
    var userConfig6065: Boolean = false

    @JvmField
    var userConfig6066: Int = 0

    @JvmField
    var userConfig6071: Boolean = false

    @JvmField
    var userConfig6072: Boolean = false

    @JvmField
    var userConfig6073: Boolean = false

    @JvmField
    var userConfig6078: Int = 0

    @JvmField
    var userConfig6079: Boolean = false

    @JvmField
    var userConfig6081: Boolean = false

    @JvmStatic
    val loginAccount: ValririoAccount
        get() = RamStatic.loginAccount

    /** The logged-in account's user id, which the production requests are made for. */
    @JvmStatic
    fun getUserId(): Long = RamStatic.loginAccount.userId.toLong()

    @JvmStatic
    fun isBackKitchenPlanEnabled(): Boolean = backKitchenPlanEnabled

    @JvmStatic
    fun canEditPlan(): Boolean = planEditable

    @JvmStatic
    fun isPlanOnlyMode(): Boolean = planOnlyMode

    /**
     * The signed-in cashier's shift: one that this device opened for the cashier and that was not handed over goes
     * on from its opening row; else it opens now with its opening row (action 0). Its number counts the shifts
     * handed over on this device.
     */
    private fun openShift() {
        val cashierData = RamStatic.cashierData ?: return
        if (!StringUtil2.isEmpty(cashierData.loginDatetime)) return
        val handovers = HandoverDao.getInstance()
        cashierData.handoverNumber = (handovers.queryHandovers("action=?", arrayOf("1")).size + 1).toString()
        val last = handovers.getLastHandover(cashierData.loginCashier.uid)
        if (last != null && last.action == 0) {
            cashierData.loginDatetime = last.startDatetime
        } else {
            cashierData.loginDatetime = DateUtil.getDatetimeNow()
            handovers.insertHandover(0, cashierData.loginDatetime)
        }
    }

    /**
     * Starts a page's session in the given mode: the signed-in account's settings are loaded, the currency sent and the
     * serial numbers fetched, the cashier's shift opened, its printers set up,
     * and once they are, the printer setup's init event starts the services.
     */
    @JvmStatic
    fun refreshSession(context: Context, mode: Int) {
        this.mode = mode
        AppConfig.loadSettings()
        // The device's currency and time zone, sent to the backend once a week.
        cn.valririo.www.util.updateCurrencyIfStale(app.config.AppHelper.currencySymbol)
        // The serial numbers of the products sold by serial, kept where the sale reads them.
        app.productsn.queryProductSns(null).setSuccessListener { response ->
            response.result?.let { app.db.ProductSnDao.getInstance().saveAll(it.asList()) }
        }
        // This till's terminal binding, which an unbind message of the realtime sync (4200) is checked against.
        RamStatic.deviceInfo = db.VipTypeTerminalDeviceDao.getInstance().findAny()
        // The store's pay methods as the device keeps them (the card sales read them before any pay screen opens).
        cn.valririo.www.app.ManagerApp.payMethodCache.refresh(context)
        openShift()
        PrinterConfigInit.initPrinterConfig()
        PrinterConfig.printerService?.start()
        // The offline face engine starts with the session; a missing model is downloaded (its dialog), then the engine starts again.
        if (FaceController.isValririoOfflineFace()) {
            ValririoOfflineFaceApi.init(context, object : FaceInitListener {
                override fun success() {}

                override fun error(msg: String?) {}

                override fun mooelNotExist(faceBaseModel: FaceBaseModel) {
                    FaceModelDownloadDialog(context, faceBaseModel as FaceModel, object : MoodelUpdateCallback {
                        override fun updateProgress(progress: Int) {}

                        override fun failure(msg: String) = ManagerApp.getInstance().showToast(msg)

                        override fun success() = ValririoOfflineFaceApi.init(context)
                    }).show()
                }
            })
        }
    }
}
