/*
 * Builds the top-level menu screen: it shows a clock and the logged-in cashier, wires each menu
 * tile to its target screen, and, once the layout is attached, fetches the kitchen dashboard,
 * member info and cloud configuration to decide which tiles are visible. Two lists are shared
 * state: productMessages is refilled on every resume and handed to the warning screen, and
 * menuItems is rebuilt after the dashboard loads and handed to the menu selector dialog. The
 * dashboard callback hides the rough and AI plan tiles before the member-info request can show
 * them again, while the config callback separately reveals the back-kitchen plan tile. Otto
 * subscriber methods react to init, loading, order and auto-reception events.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.valririo.www.mo.kdsV2Valririo.DateUtils
import cn.valririo.www.mo.process.KitchenDashBoard
import cn.valririo.www.mo.process.v1.VipUserInfo
import cn.valririo.www.otto.InitEvent
import cn.valririo.www.otto.LoadingEvent
import cn.valririo.www.otto.ProductRequestAutoReceptionEvent
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.kds.BaseMainActivity
import cn.valririo.www.valririo_pos_android_new.main.http.HttpApi
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.ErpProductionMessageDTO
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.MenuVo
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.ProcessAPPConfigResponseDTOResult
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.UserConfig
import cn.valririo.www.valririo_pos_android_new.main.view.MainProcessActivity
import cn.valririo.www.util.GsonUtil
import cn.valririo.www.util.DimensionUtil
import cn.valririo.www.util.StringUtil3
import app.vallador.AppSettings
import debug.AppDebug
import app.kds.OrderData
import com.squareup.otto.Subscribe
import log.Logger
import session.CashierAreaStore
import session.UserSession
import app.dialog.WorkPopupMenu
import app.production.ProductionNavigator
import startup.ServiceStartup
import org.json.JSONObject
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.id as ViewIds
import java.util.Timer
import java.util.TimerTask

/**
 * 一级菜单页。
 */
class MenuActivity : BaseMainActivity() {

    /**
     * Cleared and refilled by loadProductionMessages on each successful reply, and passed as this
     * same list to the warning message screen. It stays empty until the first reply arrives.
     */
    val productMessages = ArrayList<ErpProductionMessageDTO>()
    /**
     * Filled only by rebuildMenuItems after the dashboard request succeeds. Before that, the menu
     * selector dialog receives an empty list.
     */
    val menuItems = ArrayList<MenuVo>()

    /** 加载事件中需要忽略的请求标记 */
    private val requestTag = "product-request"

    /**
     * afterSetContentView must run after the layout is set, because initViews looks up views from
     * that layout right away.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_menu_v2)
        afterSetContentView()

        initViews()
    }

    /** 每 30 秒刷新时间 */
    private var dateTimer: Timer? = Timer()

    /**
     * Starts the clock, fills the cashier label and binds clicks. Network loading is deferred with
     * post until the view hierarchy is attached.
     */
    private fun initViews() {
        // 时间
        dateTimer?.schedule(object : TimerTask() {
            // The timer fires on its own background thread with no initial delay and a 30000 ms
            // period, so the view update must be posted with runOnUiThread.
            override fun run() {
                runOnUiThread {
                    // Keeps only the first 16 characters of the date string; a 19-character string
                    // loses its last 3. A string shorter than 16 characters would make substring
                    // throw.
                    findViewById<TextView>(ViewIds.date_time_tv).text =
                        DateUtils.getCurrentDateStr().substring(0, 16)
                }
            }
        }, 0, 30000)

        // 收银员
        findViewById<TextView>(ViewIds.cashier_tv).text =
            "${AppSettings.getLoginCashier().name} ${AppSettings.getLoginCashier().jobNumber}"

        // Called once per screen creation with the base activity and 0, before any tile can be
        // clicked.
        UserSession.refreshSession(baseActivity, 0)

        // 按钮点击监听
        bindClickListeners()

        // ContentView 层级加载完成后，异步加载模式判断 + 开关配置
        findViewById<LinearLayout>(ViewIds.root_ll).post {
            // These two requests are independent and their replies may arrive in either order.
            // Tile visibility from the dashboard and from the config is applied separately, each
            // when its own reply arrives.
            loadKitchenDashboard()
            uploadCurrentSettings()
            // The address field is shown only in debug builds, prefilled with the current base
            // URL; otherwise it is removed from the layout.
            if (AppDebug.debug) {
                findViewById<EditText>(ViewIds.debug_ip_et).visibility = View.VISIBLE
                findViewById<EditText>(ViewIds.debug_ip_et).setText(HttpApi.BASE_URL)
                findViewById<EditText>(ViewIds.debug_ip_et).addTextChangedListener(
                    object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        }

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        }

                        // Runs on every edit, so each partial address typed becomes the base URL
                        // for any request sent while typing.
                        override fun afterTextChanged(s: Editable?) {
                            // 调试模式下允许修改请求地址
                            HttpApi.BASE_URL = s.toString()
                        }
                    }
                )
            } else {
                findViewById<EditText>(ViewIds.debug_ip_et).visibility = View.GONE
            }
        }
    }

    /** 按钮点击监听 */
    fun bindClickListeners() {
        // Secondary tiles (the ll2, _parent and _back_kitchen variants) forward to a primary tile
        // with performClick, so each destination is defined in one place only.
        findViewById<LinearLayout>(ViewIds.menu_process_ll).setOnClickListener {
            startActivity(Intent(baseActivity, ProcessActivity::class.java))
        }
        // Alternate process tile, reusing the primary tile's click handler.
        findViewById<LinearLayout>(ViewIds.menu_process_ll2).setOnClickListener {
            findViewById<LinearLayout>(ViewIds.menu_process_ll).performClick()
        }

        findViewById<LinearLayout>(ViewIds.menu_rough_ll).setOnClickListener {
            startActivity(Intent(baseActivity, RoughActivity::class.java))
        }
        findViewById<LinearLayout>(ViewIds.menu_rough_ll2).setOnClickListener {
            findViewById<LinearLayout>(ViewIds.menu_rough_ll).performClick()
        }

        findViewById<LinearLayout>(ViewIds.menu_plan_ll).setOnClickListener {
            startActivity(Intent(baseActivity, PlanOrderActivity::class.java))
        }
        findViewById<LinearLayout>(ViewIds.menu_plan_ll_parent).setOnClickListener {
            findViewById<LinearLayout>(ViewIds.menu_plan_ll).performClick()
        }
        // The back-kitchen plan tile is shown by showBackKitchenPlan, but it opens the same plan
        // screen.
        findViewById<LinearLayout>(ViewIds.menu_plan_ll_back_kitchen).setOnClickListener {
            findViewById<LinearLayout>(ViewIds.menu_plan_ll).performClick()
        }

        findViewById<LinearLayout>(ViewIds.menu_ai_plan_ll).setOnClickListener {
            startActivity(Intent(baseActivity, AiPlanActivity::class.java))
        }

        // 待拣清单
        findViewById<LinearLayout>(ViewIds.menu_picking_ll).setOnClickListener {
            // The picking, return and reservation tiles open the same activity, differing only in
            // the menuType extra (2, 3 or 4).
            startActivity(Intent(baseActivity, MainProcessActivity::class.java).putExtra("menuType", 2))
        }
        findViewById<LinearLayout>(ViewIds.menu_picking_ll_parent).setOnClickListener {
            findViewById<LinearLayout>(ViewIds.menu_picking_ll).performClick()
        }

        findViewById<LinearLayout>(ViewIds.menu_return_ll).setOnClickListener {
            startActivity(Intent(baseActivity, MainProcessActivity::class.java).putExtra("menuType", 3))
        }
        findViewById<LinearLayout>(ViewIds.menu_return_ll_parent).setOnClickListener {
            findViewById<LinearLayout>(ViewIds.menu_return_ll).performClick()
        }

        // 预订单：需先设置客户端编号
        findViewById<LinearLayout>(ViewIds.menu_reservation_ll).setOnClickListener {
            // Without a client number the reservation screen is not opened; a toast is shown and
            // the handler returns early.
            if (TextUtils.isEmpty(AppSettings.getClientNo())) {
                showToast(getString(R.string.set_client_no_first))
                return@setOnClickListener
            }
            startActivity(Intent(baseActivity, MainProcessActivity::class.java).putExtra("menuType", 4))
        }

        // 弹出设置（齿轮图标）
        findViewById<ImageView>(ViewIds.go_pop_setting_iv).setOnClickListener {
            // The settings popup drops below the gear icon, shifted up by 10 dp converted to
            // pixels.
            WorkPopupMenu.create(baseActivity)
                .showAsDropDown(findViewById<ImageView>(ViewIds.go_pop_setting_iv), 0, DimensionUtil.dpToPx(baseActivity, -10f))
        }

        findViewById<LinearLayout>(ViewIds.store_order_ll).setOnClickListener {
            startActivity(Intent(baseActivity, StoreOrderActivity::class.java))
        }

        // 收货方案
        findViewById<LinearLayout>(ViewIds.store_order_sum_receive_ll).setOnClickListener {
            // create may return null; the null-safe call then skips showing anything.
            val dialog = DialogReceiveOrderScheme.create(baseActivity)
            dialog?.show()
        }

        findViewById<LinearLayout>(ViewIds.menu_ai_ll).setOnClickListener {
            // Both AI tiles call startAi directly with 0 instead of forwarding a click.
            ProductionNavigator.startAi(baseActivity, 0)
        }
        findViewById<LinearLayout>(ViewIds.menu_ai_ll2).setOnClickListener {
            ProductionNavigator.startAi(baseActivity, 0)
        }

        // 预警消息
        findViewById<ImageView>(ViewIds.warn_iv).setOnClickListener {
            // Hands over the list from the last successful message fetch, which can be empty.
            ProductionNavigator.startWarnMessage(baseActivity, productMessages)
        }

        // 菜单选择器
        findViewById<LinearLayout>(ViewIds.menu_folder_ll).setOnClickListener {
            // The dialog receives the current menuItems list, so it reflects the last rebuild.
            val select = DialogMenuSelect.createDialog(baseActivity)
            select?.setMenus(menuItems)
            select?.show()
        }
        findViewById<LinearLayout>(ViewIds.menu_folder_ll2).setOnClickListener {
            findViewById<LinearLayout>(ViewIds.menu_folder_ll).performClick()
        }
    }

    /**
     * Refetches warning messages on every return to this screen, posted so the views exist before
     * the reply updates them.
     */
    override fun onResume() {
        super.onResume()
        findViewById<LinearLayout>(ViewIds.root_ll).post {
            loadProductionMessages()
        }
    }

    /**
     * Cancelling stops further clock updates from touching views after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        dateTimer?.cancel()
    }

    /**
     * onInitEvent also subscribes to InitEvent. This handler only acts on type 0, while the other
     * only acts on type 6.
     */
    @Subscribe fun onSericeInitedOK(event: InitEvent) {
        AppDebug.log("DDDDDDDDD onSericeInitedOK")
        if (event.type == 0) {
            ServiceStartup.start()
        }
    }

    /**
     * 上传当前设置到云端。
     */
    private fun uploadCurrentSettings() {
        // Serializing with Gson and then parsing into a JSONArray nests both lists as real JSON
        // arrays, not as strings. userIdList always holds a single id.
        val obj = org.json.JSONObject()
        obj.put("userIdList", org.json.JSONArray(
            GsonUtil.getGson().toJson(listOf(UserSession.getUserId()))))
        obj.put("userConfigList", org.json.JSONArray(
            GsonUtil.getGson().toJson(UserConfig.buildUploadCurrentSettingConfigs(),
                object : com.google.gson.reflect.TypeToken<java.util.ArrayList<UserConfig>>() {}.type)))
        // The upload body is sent to the config endpoint, and its reply is applied as local
        // switches.
        loadProcessAppConfig(obj)
    }

    /**
     * 加载厨房看板，按厨房类型切换布局，再按会员信息决定菜单显隐。
     */
    private fun loadKitchenDashboard() {
        // Stores the dashboard, switches the layout by kitchen type and rebuilds the menu. Only on
        // success does it issue the member-info request that decides the rough, AI plan, process
        // and reservation tiles.
        HttpRequest.getInstance().requestJSONObject(
            baseActivity,
            "/cloud-erp/processAppBase/settings/loadDashboard",
            null,
            object : HttpCallBack<KitchenDashBoard>() {
                override fun onSuccess(kitchenDashBoard: KitchenDashBoard?) {
                    // Must be stored before rebuildMenuItems, which reads the dashboard back from
                    // UserSession.
                    UserSession.kitchenDashBoard = kitchenDashBoard
                    // All three layouts are hidden first, so exactly one is shown for types 0, 1
                    // and 2. A null dashboard or any other type leaves all three hidden and the
                    // kitchen name unchanged.
                    findViewById<LinearLayout>(ViewIds.center_kitchen_model_ll).visibility = View.GONE
                    findViewById<LinearLayout>(ViewIds.back_kitchen_model_ll).visibility = View.GONE
                    findViewById<LinearLayout>(ViewIds.parent_kitchen_model_ll).visibility = View.GONE
                    when (kitchenDashBoard?.type) {
                        0 -> {
                            findViewById<LinearLayout>(ViewIds.center_kitchen_model_ll).visibility = View.VISIBLE
                            findViewById<TextView>(ViewIds.kitchen_type_name_tv).text =
                                getString(R.string.kitchen_type_name_center)
                        }
                        1 -> {
                            findViewById<LinearLayout>(ViewIds.back_kitchen_model_ll).visibility = View.VISIBLE
                            findViewById<TextView>(ViewIds.kitchen_type_name_tv).text =
                                getString(R.string.kitchen_type_name_back)
                        }
                        2 -> {
                            findViewById<LinearLayout>(ViewIds.parent_kitchen_model_ll).visibility = View.VISIBLE
                            findViewById<TextView>(ViewIds.kitchen_type_name_tv).text =
                                getString(R.string.kitchen_type_name_parent)
                        }
                    }
                    // The rough and AI plan tiles start hidden and stay hidden if the member-info
                    // request fails, since its onFail does nothing.
                    rebuildMenuItems()
                    setRoughMenuVisible(false)
                    setAiPlanMenuVisible(false)
                    HttpRequest.getInstance().requestJSONObject(
                        baseActivity,
                        "/cloud-erp/vipUser/getVipUserInfo",
                        null,
                        object : HttpCallBack<VipUserInfo>() {
                            override fun onSuccess(vipUserInfo: VipUserInfo?) {
                                // A null reply counts as not open, hiding the rough and AI plan
                                // tiles.
                                val isOpenProcess = vipUserInfo != null && vipUserInfo.isOpenProcess
                                setRoughMenuVisible(isOpenProcess)
                                setAiPlanMenuVisible(isOpenProcess)
                                // The process tiles are only ever made visible here, never hidden,
                                // so they keep their layout visibility when the value is false.
                                if (isOpenProcess) {
                                    findViewById<LinearLayout>(ViewIds.menu_process_ll).visibility = View.VISIBLE
                                    findViewById<LinearLayout>(ViewIds.menu_process_ll2).visibility = View.VISIBLE
                                }
                                if (vipUserInfo != null) {
                                    val industry = vipUserInfo.industry
                                    // The reservation tile is shown only when the industry text
                                    // contains this fixed string. It is never hidden here.
                                    if (industry != null && industry.contains("\u70d8\u7119\u884c\u4e1a")) {
                                        findViewById<LinearLayout>(ViewIds.menu_reservation_ll).visibility = View.VISIBLE
                                    }
                                }
                            }

                            // On failure, the rough and AI plan tiles keep the hidden state set
                            // just before this request.
                            override fun onFail(msg: String?) {
                            }
                        },
                        "\u521d\u59cb\u5316..."
                    )
                }

                // On failure no dashboard is stored, the layouts keep their initial visibility and
                // menuItems stays empty.
                override fun onFail(msg: String?) {
                }
            },
            "\u521d\u59cb\u5316..."
        )
    }

    // ---- 加载事件处理 ----

    private fun loadProductionMessages() {
        /* 加载生产预警消息 */
        val requestData = org.json.JSONObject().apply {
            // The message list is requested for the current session user only.
            put("userId", UserSession.getUserId())
        }
        HttpRequest.getInstance().requestJSONObject(
            baseActivity,
            "/cloud-erp/erpProductionMessage/getMessageList",
            requestData,
            object : HttpCallBack<ArrayList<ErpProductionMessageDTO>>() {
                override fun onSuccess(datas: ArrayList<ErpProductionMessageDTO>?) {
                    // The list is cleared before the null or empty check, so an empty reply also
                    // drops the old messages and deactivates the warning icon.
                    productMessages.clear()
                    if (datas.isNullOrEmpty()) {
                        findViewById<ImageView>(ViewIds.warn_iv).isActivated = false
                    } else {
                        findViewById<ImageView>(ViewIds.warn_iv).isActivated = true
                        productMessages.addAll(datas)
                    }
                }
                // On failure, both the list and the icon state keep their previous values.
                override fun onFail(msg: String?) {}
            }
        )
    }

    /**
     * The two lines use inverted conditions but always give both rough tiles the same visibility.
     */
    private fun setRoughMenuVisible(hasRoughMenu: Boolean) {
        findViewById<LinearLayout>(ViewIds.menu_rough_ll).visibility = if (hasRoughMenu) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(ViewIds.menu_rough_ll2).visibility = if (!hasRoughMenu) View.GONE else View.VISIBLE
    }

    private fun setAiPlanMenuVisible(hasAiPlanMenu: Boolean) {
        findViewById<LinearLayout>(ViewIds.menu_ai_plan_ll).visibility = if (hasAiPlanMenu) View.VISIBLE else View.GONE
    }

    /**
     * 按配置显示后厨的计划单入口。
     */
    private fun showBackKitchenPlan() {
        // This only ever shows the tile; when the switch is off, the tile keeps whatever
        // visibility it already had.
        if (!UserSession.isBackKitchenPlanEnabled()) return
        findViewById<LinearLayout>(ViewIds.menu_plan_ll_back_kitchen).visibility = View.VISIBLE
    }

    /**
     * 按厨房类型重建菜单选择器中的菜单项，并刷新菜单数量。
     */
    private fun rebuildMenuItems() {
        // Kitchen type 0 gets three items. Any other type, including a null dashboard, gets four,
        // with request distribution inserted second. The count labels then show 3 or 4.
        menuItems.clear()
        val kd = UserSession.kitchenDashBoard
        if (kd != null && kd.type == 0) {
            menuItems.add(MenuVo(StringUtil3.getString(R.string.other_menu_flow_in_application), R.drawable.v2_ic_menu_flow_in))
            menuItems.add(MenuVo(StringUtil3.getString(R.string.other_menu_seed_allocation), R.drawable.v2_ic_menu_allocation))
            menuItems.add(MenuVo(StringUtil3.getString(R.string.other_menu_flow_in_allocation), R.drawable.v2_ic_menu_flow_in_allocation))
        } else {
            menuItems.add(MenuVo(StringUtil3.getString(R.string.other_menu_flow_in_application), R.drawable.v2_ic_menu_flow_in))
            menuItems.add(MenuVo(StringUtil3.getString(R.string.other_menu_request_distribution), R.drawable.v2_ic_menu_request_distribution))
            menuItems.add(MenuVo(StringUtil3.getString(R.string.other_menu_seed_allocation), R.drawable.v2_ic_menu_allocation))
            menuItems.add(MenuVo(StringUtil3.getString(R.string.other_menu_flow_in_allocation), R.drawable.v2_ic_menu_flow_in_allocation))
        }
        // Both folder labels format the same count into the same string resource.
        findViewById<TextView>(ViewIds.menu_folder_tv).text = getString(R.string.other_menu_select_count, menuItems.size)
        findViewById<TextView>(ViewIds.menu_folder_tv2).text = getString(R.string.other_menu_select_count, menuItems.size)
    }

    /**
     * 拉取云端配置并写入本地开关。
     */
    private fun loadProcessAppConfig(obj: JSONObject) {
        // Applies the switches from the reply's first list entry to CashierAreaStore and
        // UserSession, then refreshes the back-kitchen plan tile.
        HttpRequest.getInstance().requestJSONObject(
            baseActivity,
            "/cloud-erp/erpProcessAPPUserConfig/getProcessAPPConfig",
            obj,
            object : HttpCallBack<ProcessAPPConfigResponseDTOResult>() {
                override fun onSuccess(result: ProcessAPPConfigResponseDTOResult?) {
                    result?.let {
                        // Only the first entry is read. An empty list or a null userConfigList
                        // applies nothing and skips showBackKitchenPlan.
                        val userConfigList = it.list.getOrNull(0)?.userConfigList
                        if (userConfigList != null) {
                            // 开关类配置以 "1" 表示开启
                            userConfigList.forEach { config ->
                                if (config.configValue.isNullOrEmpty()) return@forEach
                                // Null or empty values are skipped, so that setting keeps its
                                // previous value. Boolean switches are true only for exactly "1",
                                // so "0" or "true" give false. Numbers not listed here are
                                // ignored.
                                when (config.configTypeNumber) {
                                    6046 -> CashierAreaStore.setConfig6046(config.configValue == "1")
                                    6047 -> CashierAreaStore.setConfig6047(config.configValue == "1")
                                    6054 -> CashierAreaStore.setConfig6054(config.configValue == "1")
                                    6060 -> UserSession.userConfig6060 = config.configValue == "1"
                                    6065 -> UserSession.userConfig6065 = config.configValue == "1"
                                    // A non-integer value is ignored here, leaving the previous
                                    // value in place.
                                    6066 -> config.configValue.toIntOrNull()?.let { v -> UserSession.userConfig6066 = v }
                                    6071 -> UserSession.userConfig6071 = config.configValue == "1"
                                    6072 -> UserSession.userConfig6072 = config.configValue == "1"
                                    6073 -> UserSession.userConfig6073 = config.configValue == "1"
                                    // Read by requestAutoReception to decide whether the
                                    // auto-reception request is sent.
                                    6075 -> UserSession.autoReception = config.configValue == "1"
                                    // Unlike 6066, a non-integer value here falls back to 0; for
                                    // example, "abc" stores 0.
                                    6078 -> UserSession.userConfig6078 = config.configValue.toIntOrNull() ?: 0
                                    6079 -> UserSession.userConfig6079 = config.configValue == "1"
                                    6081 -> UserSession.userConfig6081 = config.configValue == "1"
                                }
                            }
                            // 云端配置应用后立即刷新按钮显隐
                            showBackKitchenPlan()
                        }
                    }
                }

                override fun onFail(msg: String?) {
                }
            }
        )
    }

    /**
     * Acts only while the activity is exiting and the event type is 6. It logs out, then sets the
     * two cashier-area configs and the cashier flag to false.
     */
    @Subscribe
    fun onInitEvent(event: InitEvent) {
        if (isExiting() && event.type == 6) {
            logout()
            CashierAreaStore.setConfig6046(false)
            CashierAreaStore.setConfig6047(false)
            CashierAreaStore.setCashierFlagI(false)
        }
    }

    @Subscribe
    fun onLoadingEvent(event: LoadingEvent) {
        // Loading events whose tag contains requestTag are ignored before the callback code is
        // checked.
        if (event.tag.contains(requestTag)) {
            return
        }
        val callBackCode = event.callBackCode
        // Only callback codes 1 and 4 exit the app; any other code is ignored.
        if (callBackCode == 1 || callBackCode == 4) {
            exitApp()
        }
    }

    /**
     * Types 6661 and 6662 both start a handover, and 6662 also sets the account to be cleared on
     * exit. Type 6667 reuses the process tile's click handler to open its screen.
     */
    @Subscribe fun onProcessEvent(event: OrderData) {
        when (event.type) {
            6661 -> {
                startHandover()
            }
            6662 -> {
                startHandover()
                setClearAccountOnExit(true)
            }
            6667 -> {
                findViewById<LinearLayout>(ViewIds.menu_process_ll).performClick()
            }
        }
    }

    /**
     * 收到自动接单事件时触发自动接单。
     */
    @Subscribe
    fun onProductRequestAutoReceptionEvent(event: ProductRequestAutoReceptionEvent) {
        // Whether anything is sent depends on the switch checked in requestAutoReception.
        requestAutoReception()
    }

    /**
     * 触发自动接单。
     */
    private fun requestAutoReception() {
        // If the config has not arrived yet, the current value of UserSession.autoReception
        // decides. When it is off, only a log line is written.
        if (!UserSession.autoReception) {
            Logger.getInstance().info("autoReception disabled by config(6075)")
            return
        }
        // Sent without a body. Both success and failure replies are ignored.
        HttpRequest.getInstance().requestJSONObject(
            baseActivity,
            "/cloud-erp/store/production/autoReception",
            null,
            object : HttpCallBack<Any>() {
                override fun onSuccess(data: Any?) {
                }

                override fun onFail(msg: String?) {
                }
            }
        )
    }
}
