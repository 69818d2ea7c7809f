/*
 * Hosts a settings screen whose menu swaps one fragment at a time into content_ll: general, scale,
 * reservation, AI, about, plus an init-process page reached from the general page. Menu switches,
 * back presses and the init-process switch first run checkFragmentsReady, which asks the general,
 * scale and reservation fragments to save; a false from any of them keeps the current page and
 * skips applySettings. bindListeners wires the menu, and 150 ms later the menu appears and opens
 * either the general page or, when the openAiSetting extra is set, only the AI page. Bus events of
 * type 6663, posted by the general fragment, are answered with uploadLog.
 */
package cn.valririo.www.valririo_pos_android_new.main.view.setting

import ai.image.AiImageUtils
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import com.squareup.otto.Subscribe
import app.kds.OrderData
import cn.valririo.www.valririo_pos_android_new.activity.setting.AI
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment
import cn.valririo.www.valririo_pos_android_new.kds.BaseSettingActivity
import session.UserSession
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.id as ViewIds

class SettingActivity : BaseSettingActivity() {

    companion object

    /**
     * Each fragment is created once with the activity, and the same instance is passed to
     * replaceFragment on every menu switch.
     */
    private val generalFragment = SettingGeneralFragment()
    private val aboutFragment = SettingAboutFragment()
    private val scaleFragment = SettingScaleFragment()
    private val aiFragment = AI()
    private val reservationFragment = SettingReservationFragment()

    /**
     * 初始化流程设置页
     */
    private val initProcessFragment = SettingInitProcessFragment()

    /**
     * 菜单选择指示器初始化
     */
    private fun initMenuSelectors() {
        findViewById<TextView>(ViewIds.general_settings_tv).setOnClickListener {
            updateMenuSelection(
                findViewById(ViewIds.general_settings_tv),
                generalFragment
            )
        }

        findViewById<TextView>(ViewIds.scale_settings_tv).setOnClickListener {
            updateMenuSelection(
                findViewById(ViewIds.scale_settings_tv),
                scaleFragment
            )
        }

        findViewById<TextView>(ViewIds.reservation_settings_tv).setOnClickListener {
            updateMenuSelection(
                findViewById(ViewIds.reservation_settings_tv),
                reservationFragment
            )
        }

        findViewById<TextView>(ViewIds.about_setting_tv).setOnClickListener {
            updateMenuSelection(
                findViewById(ViewIds.about_setting_tv),
                aboutFragment
            )
        }

        findViewById<TextView>(ViewIds.ai_settings_tv).setOnClickListener {
            // The AI page opens only when AiImageUtils.alwaysTrue() returns true; otherwise a
            // toast is shown and the highlighted entry and page stay as they were.
            if (!AiImageUtils.alwaysTrue()) {
                showToast(getString(R.string.ai_service_not_available))
            } else {
                updateMenuSelection(
                    findViewById(ViewIds.ai_settings_tv),
                    aiFragment
                )
            }
        }

        // Delayed 150 ms so that revealing the menu, choosing the first page and starting the
        // slide animation happen together; performClick reuses the handlers above, so even the
        // first page passes the save check.
        findViewById<LinearLayout>(ViewIds.setting_menu_ll).postDelayed({
            findViewById<LinearLayout>(ViewIds.setting_menu_ll).visibility = View.VISIBLE

            // With openAiSetting the other four entries are hidden, leaving AI as the only choice;
            // if AI is unavailable the activity finishes instead of showing that reduced menu.
            if (intent.getBooleanExtra("openAiSetting", false)) {
                findViewById<TextView>(ViewIds.general_settings_tv).visibility = View.GONE
                findViewById<TextView>(ViewIds.scale_settings_tv).visibility = View.GONE
                findViewById<TextView>(ViewIds.reservation_settings_tv).visibility = View.GONE
                findViewById<TextView>(ViewIds.about_setting_tv).visibility = View.GONE
                if (AiImageUtils.alwaysTrue()) {
                    findViewById<TextView>(ViewIds.ai_settings_tv).performClick()
                } else {
                    showToast(getString(R.string.ai_service_not_available))
                    this.finish()
                }
            } else {
                findViewById<TextView>(ViewIds.general_settings_tv).performClick()
            }

            val an = AnimationUtils.loadAnimation(activity, R.anim.setting_mune_scale_right)
            findViewById<LinearLayout>(ViewIds.setting_menu_ll).startAnimation(an)
        }, 150)
    }

    /**
     * 更新菜单选择状态
     */
    private fun updateMenuSelection(currentMenuTv: View?, fragment: BaseFragment) {
        // If any fragment fails to save, both the highlight and the page stay unchanged; otherwise
        // all five entries are cleared first, so at most one stays activated (none if
        // currentMenuTv is null).
        if (checkFragmentsReady()) {
            findViewById<TextView>(ViewIds.general_settings_tv).isActivated = false
            findViewById<TextView>(ViewIds.scale_settings_tv).isActivated = false
            findViewById<TextView>(ViewIds.reservation_settings_tv).isActivated = false
            findViewById<TextView>(ViewIds.about_setting_tv).isActivated = false
            findViewById<TextView>(ViewIds.ai_settings_tv).isActivated = false
            currentMenuTv?.isActivated = true
            replaceFragment(R.id.content_ll, fragment)
        }
    }

    /**
     * 保存各设置页，全部成功时返回 true
     */
    private fun checkFragmentsReady(): Boolean {
        // && stops at the first false, so an invalid general IP leaves the scale and reservation
        // settings unsaved on that attempt.
        return generalFragment.saveSettings() &&
                scaleFragment.saveScaleSettings() &&
                reservationFragment.saveReceiptIp()
    }

    /**
     * 仅当看板类型为 1 时，在设置保存成功后切换到初始化流程页。
     */
    fun openInitProcess() {
        val dashBoard = UserSession.kitchenDashBoard
        // A missing dashboard or any type other than 1 returns without saving or switching,
        // matching the rule the general fragment uses to show the entry.
        if (dashBoard == null || dashBoard.type != 1) return
        if (checkFragmentsReady()) {
            replaceFragment(R.id.content_ll, initProcessFragment)
        }
    }

    /**
     * 初始化界面
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_v2)
        afterSetContentView()
    }

    /**
     * 处理通用设置页发出的上传日志事件
     */
    @Subscribe
    fun onProcessEvent(event: OrderData) {
        // Other event types are ignored here.
        if (event.type == 6663) {
            uploadLog()
        }
    }

    override fun bindListeners(): Boolean {
        findViewById<TextView>(ViewIds.return_tv).setOnClickListener {
            onBackPressed()
        }

        initMenuSelectors()
        return super.bindListeners()
    }

    /**
     * 显示通用设置
     */
    fun showGeneralSettings() {
        updateMenuSelection(findViewById(ViewIds.general_settings_tv), generalFragment)
    }

    /**
     * 当前为初始化流程页时返回通用设置，否则在各设置页保存成功后执行 applySettings。
     */
    override fun onBackPressed() {
        // Back from the init-process page returns to the general page, which also runs the save
        // check, instead of leaving the screen.
        if (supportFragmentManager.findFragmentById(R.id.content_ll) is SettingInitProcessFragment) {
            showGeneralSettings()
            return
        }
        // If a save fails, the screen stays open so the user can correct the input; applySettings
        // runs only after all three fragments have saved.
        if (!checkFragmentsReady()) {
            return
        }
        applySettings()
    }

}
