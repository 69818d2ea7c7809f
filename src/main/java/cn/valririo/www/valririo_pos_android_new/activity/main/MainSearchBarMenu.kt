/*
 * Extension functions on MainSearchFragment that build and drive the horizontal bar menu of the
 * main search screen. setBarMenu sizes and colours the bar from AppConfig.mainStyle and
 * isSimpleStyle. It then creates the BarMenuAdapter, whose click callback resolves a label, tries
 * onClickBarMenu and otherwise opens the entry through MainActivity.openMenuCode. onClickBarMenu
 * reads shared session state in RamStatic and settings in SettingsStore to pick an action, and its
 * wholesale toggle goes through switchWholesaleMode. switchWholesaleMode uses barMenuAdapter, so
 * setBarMenu must have run first; updateLogo and shakeSync only adjust the logo area and animate
 * one bar item.
 */
package cn.valririo.www.valririo_pos_android_new.activity.main

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import log.Logger
import app.bridge.VipService
import app.config.AppConfig
import app.message.MessageCenterPopup
import menucode.MenuCodeUtil
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.WholesaleRetailSwitchEvent
import cn.valririo.www.valririo_pos_android_new.activity.checkout.DiscountRulesSelectFragment
import cn.valririo.www.valririo_pos_android_new.activity.comm.AuthDialogFragment
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment
import cn.valririo.www.valririo_pos_android_new.activity.main.new_design.BarMenuAdapter
import cn.valririo.www.valririo_pos_android_new.activity.main.quick_product.QuickCashSearchFragmentNew
import cn.valririo.www.valririo_pos_android_new.activity.setting.AiAdFragment
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.view.LinearItemDecoration
import cn.valririo.www.util.StringUtil3
import cn.valririo.www.vo.SdkCashier
import app.vallador.SettingsStore
import display.ActivityNavigator
import display.ResourceUtil
import app.config.RamStatic

/**
 * Labels are matched against getString results, so callers must pass the localized menu name.
 * Returns true whenever a label matched, even when the action was refused and only a message was
 * shown. It returns false only from the else branch, which makes the adapter callback in
 * setBarMenu open the menu by id instead.
 */
fun MainSearchFragment.onClickBarMenu(menuItem: View?, menu: String): Boolean {
    when (menu) {
            getString(R.string.all_functions) -> {
                // All functions open only while the current sale has no products; otherwise only a
                // warning is shown.
                if (RamStatic.PosSession.sellingData.products.size > 0) {
                    showMessage(R.string.selling_warning)
                } else {
                    val mainActivity = requireActivity() as MainActivity
                    mainActivity.openAllFunctions()
                }
                return true
            }
            getString(R.string.menu_msg_notify) -> {
                val valririoMessageData = RamStatic.messageData
                val webOrderCount = valririoMessageData.msgWebOrderCount
                val msgFlowSyncCount = valririoMessageData.msgFlowSyncCount
                val msgSystemCount = valririoMessageData.msgSystemCount
                val msgBirthdayCount = valririoMessageData.msgBirthdayCount
                val msgRemindingCount = valririoMessageData.msgStockCount
                val msgShelfLifeCount = valririoMessageData.msgShelfLifeCount
                // size counts the message categories with a non-zero count, not the messages.
                // Example: 3 web orders plus 2 system messages give size 2 and the popup opens; 3
                // web orders alone give size 1 and go through the branches below.
                var size = 0
                if (webOrderCount > 0) {
                    size++
                }
                if (msgFlowSyncCount > 0) {
                    size++
                }
                if (msgSystemCount > 0) {
                    size++
                }
                if (msgBirthdayCount > 0) {
                    size++
                }
                if (msgRemindingCount > 0) {
                    size++
                }
                if (msgShelfLifeCount > 0) {
                    size++
                }
                // With at most one category, the first matching branch picks the screen. Web
                // orders open only when AppConfig.webOrderStatus is 0; if web orders are the only
                // category and the status is anything else, every later test fails and no_notifies
                // is shown.
                if (size > 1) {
                    val pop = MessageCenterPopup(activity)
                    pop.showAsDropDown(menuItem)
                } else if (webOrderCount > 0 && AppConfig.webOrderStatus == 0) {
                    (activity as MainActivity).openWebOrders()
                } else if (msgFlowSyncCount > 0) {
                    (activity as MainActivity).openFlowSync()
                } else if (msgSystemCount > 0 || msgBirthdayCount > 0 || msgRemindingCount > 0 || msgShelfLifeCount > 0) {
                    (activity as MainActivity).openNotifications()
                } else {
                    showMessage(R.string.no_notifies)
                }
                return true
            }
            getString(R.string.no_code_product) -> {
                // Appointment sales cannot take no-code products. When checkAccountSale() returns
                // true, nothing is opened here.
                if (RamStatic.PosSession.hasAppointment) {
                    showMessage(R.string.appointment_cant_modify)
                } else if (!RamStatic.PosSession.checkAccountSale()) {
                    val mainActivity = requireActivity() as MainActivity
                    mainActivity.openNoCodeProduct()
                }
                return true
            }
            getString(R.string.promotion_plan) -> {
                val fragment1 = DiscountRulesSelectFragment()
                fragment1.show(this)
                return true
            }
            getString(R.string.ai_bar) -> {
                val fragment1 = AiAdFragment()
                (requireActivity() as MainActivity).showFragment(fragment1)
                return true
            }
            getString(R.string.pifa_mode) -> {
                val lastMode: Boolean
                // Turning wholesale off needs no check. Turning it on switches directly only if
                // RamStatic.hasAuth grants the fixed permission id; otherwise an
                // AuthDialogFragment asks for the same id.
                if (SettingsStore.isWholesaleMode()) {
                    switchWholesaleMode(false, menu)
                } else {
                    if (!RamStatic.hasAuth(1356752375023624497L)) {
                        val dialogFragment = AuthDialogFragment.newInstance(1356752375023624497L)
                        dialogFragment.setAuthCallback(object : AuthDialogFragment.AuthCallback {
                            override fun onAuthorized(cashier: SdkCashier) {
                                // The qualified receiver is needed because a plain this inside the
                                // anonymous object would refer to the AuthCallback.
                                this@onClickBarMenu.switchWholesaleMode(true, menu)
                            }

                            override fun onCancel() {

                            }
                        })
                        dialogFragment.show(this)
                        // Return here so the mode only switches inside onAuthorized; cancelling the
                        // dialog leaves the current mode unchanged.
                        return true
                    }
                    // lastMode is assigned only on this path, which turns wholesale mode on.
                    lastMode = true
                    switchWholesaleMode(lastMode, menu)
                }
                return true
            }
            getString(R.string.no_barcode_quick) -> {
                // In the mini layout the quick-cash panel is toggled inside this fragment.
                // Otherwise it opens as a fragment in MainActivity or as a separate activity,
                // chosen by SettingsStore.isQuickCashSearch().
                if (isMiniLayout) {
                    if (quick_cash_fl.visibility == View.GONE) {
                        quick_cash_fl.visibility = View.VISIBLE
                        quick_cash_dv.visibility = View.VISIBLE
                        // The keyword area is narrowed only when screenScale is not -1.0f, while
                        // the cart width is always narrowed before the panel is shown.
                        if (ManagerApp.screenScale != -1.0f) {
                            val keywordLp = keyword_ll.getLayoutParams() as LinearLayout.LayoutParams
                            keywordLp.width = getDimensionPx(R.dimen.main_search_keyword_ll_width_mini)
                            keyword_ll.setLayoutParams(keywordLp)
                        }
                        val cartLp = cartRl.getLayoutParams() as LinearLayout.LayoutParams
                        cartLp.width = getDimensionPx(R.dimen.main_search_cart_ll_width_mini)
                        cartRl.setLayoutParams(cartLp)
                        showQuickCashSearch()
                    } else {
                        hideQuickCashSearch()
                    }
                } else {
                    val useQuickFragment = SettingsStore.isQuickCashSearch()
                    if (useQuickFragment) {
                        val fragment1 = QuickCashSearchFragmentNew.getFragment()
                        (activity as MainActivity).openFragment(fragment1)
                    } else {
                        ActivityNavigator.startQuickCashSearch(activity)
                    }
                }
                return true
            }
            getString(R.string.sync_account) -> {
                val mainActivity = requireActivity() as MainActivity
                // Syncing needs confirmation first; the dialog is shown on MainActivity, which is
                // also captured for the callback.
                val warningDialogFragment = WarningDialogFragment.newInstance(getString(R.string.sync_warning))
                warningDialogFragment.setDialogResultListener(object : BaseDialogFragment.DialogResultListener {
                    override fun onConfirm(data: Intent?) {
                        // The sync result is handled only from onConfirm; cancelling or dismissing
                        // the dialog does nothing here.
                        mainActivity.handleSyncResult(-12347)
                    }

                    override fun onCancel() {

                    }

                    override fun onDismiss() {

                    }
                })
                warningDialogFragment.show(mainActivity)
                return true
            }
            else -> {
                return false
            }
        }
}

fun MainSearchFragment.setBarMenu() {
    val activity = requireActivity() as BaseActivity
    // Styles 6 and 9 use the big height, and the container and the RecyclerView get the same
    // value.
    var height = ResourceUtil.getDimenPx(activity, R.dimen.main_bar_ll_height)
    if (AppConfig.mainStyle == 6 || AppConfig.mainStyle == 9) {
        height = ResourceUtil.getDimenPx(activity, R.dimen.main_bar_ll_height_big)
    }
    mainBarLl.layoutParams.height = height
    menu_rv.layoutParams.height = height
    val barMenus = ArrayList<Int>()
    // Every configured code except 4 is kept in order. Example: [1, 4, 7] becomes [1, 7].
    for (code in AppConfig.mainBarMenus) {
        if (code != 4) {
            barMenus.add(code)
        }
    }
    // Styles 5 and 8 map to layout 1, styles 6 and 9 to layout 2 and all others to 0; the adapter
    // receives the result.
    val layoutType = when (AppConfig.mainStyle) {
            5, 8 -> {
                1
            }
            6, 9 -> {
                2
            }
            else -> {
                0
            }
        }
    // The bar uses the mainColor attribute by default and grayNull in simple style or for styles 7
    // to 9. themeType is 1 under exactly the non-simple 7 to 9 condition, and that value also
    // selects the dark divider and the gray01 tints below.
    var mainColor = ResourceUtil.attrColor(activity, R.attr.mainColor)
    if (!AppConfig.isSimpleStyle) {
        if (AppConfig.mainStyle >= 7 && AppConfig.mainStyle <= 9) {
            mainColor = ResourceUtil.attrColor(activity, R.attr.grayNull)
        }
    } else {
        mainColor = ResourceUtil.attrColor(activity, R.attr.grayNull)
    }
    mainBarLl.setBackgroundColor(mainColor)
    val themeType = if (!AppConfig.isSimpleStyle && AppConfig.mainStyle >= 7 && AppConfig.mainStyle <= 9) {
            1
        } else {
            0
        }
    // The adapter's label is replaced by the MenuCodeUtil name when the item view holds an Int
    // under R.id.tag_code and that name resolves. If onClickBarMenu does not handle the label, the
    // id comes from the code, or from the name when there is no tag or the code lookup returns
    // null.
    barMenuAdapter = BarMenuAdapter(activity, barMenus, layoutType, themeType, 1
    ) { view, menu ->
        var menu = menu
        val menuCode = view.getTag(R.id.tag_code) as? Int
        if (menuCode != null) {
            val menuName = MenuCodeUtil.menuNameOf(this@setBarMenu.requireActivity(), menuCode)
            if (menuName != null) {
                menu = menuName
            }
        }
        if (!this@setBarMenu.onClickBarMenu(view, menu)) {
            val menuId = menuCode?.let { MenuCodeUtil.menuIdFromCode(this@setBarMenu.requireActivity(), it) }
                ?: MenuCodeUtil.menuIdFromName(this@setBarMenu.requireActivity(), menu)
            val mainActivity = this@setBarMenu.requireActivity() as MainActivity
            mainActivity.openMenuCode(menuId)
        }
    }
    menu_rv.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)

    val logoRes: Int
    logoRes = if (!AppConfig.isSimpleStyle && AppConfig.mainStyle >= 7 && AppConfig.mainStyle <= 9) {
            R.drawable.main_menu_dv_dark
        } else {
            R.drawable.main_menu_dv
        }
    val drawable = ResourcesCompat.getDrawable(resources, logoRes, activity.theme)
    // One drawable resource serves as the list divider, the logo divider background and the
    // background of mode_no_barcode_line.
    menu_rv.addItemDecoration(LinearItemDecoration(activity, RecyclerView.HORIZONTAL, drawable))
    menu_rv.adapter = barMenuAdapter
    logoDv.setBackgroundResource(logoRes)
    mode_no_barcode_line.setBackgroundResource(logoRes)
    // Any other themeType would leave these views untinted, but setBarMenu only ever produces 0 or
    // 1.
    if (themeType == 0) {
        StringUtil3.tintText(modeTv, ResourceUtil.getColor(R.color.white))
        StringUtil3.tintImage(modeNoCodeIb, ResourceUtil.getColor(R.color.white))
        StringUtil3.tintImage(mode_no_barcode_ib, ResourceUtil.getColor(R.color.white))
        StringUtil3.tintText(setting_tv, ResourceUtil.getColor(R.color.white))
        StringUtil3.tintText(helpTv, ResourceUtil.getColor(R.color.white))
    } else if (themeType == 1) {
        StringUtil3.tintText(modeTv, ResourceUtil.getColor(R.color.gray01))
        StringUtil3.tintImage(modeNoCodeIb, ResourceUtil.getColor(R.color.gray01))
        StringUtil3.tintImage(mode_no_barcode_ib, ResourceUtil.getColor(R.color.gray01))
        StringUtil3.tintText(setting_tv, ResourceUtil.getColor(R.color.gray01))
        StringUtil3.tintText(helpTv, ResourceUtil.getColor(R.color.gray01))
    }
    // Runs last, so its logo and badge visibility settings are the ones that stay.
    updateLogo()
}

private fun MainSearchFragment.updateLogo() {
    // In this mode both logo views are hidden and proLl is left as it was.
    if (AppConfig.posMode == "mutiPos") {
        logo_iv.visibility = View.GONE
        logoDv.visibility = View.GONE
    } else {
        val activityHome = activity as BaseActivity
        val themeName = activityHome.themeName()
        // In this mode the logo depends only on whether the theme name contains night, and the pro
        // badge is always hidden.
        if (AppConfig.isJd618Mode()) {
            if (themeName != null && themeName.contains("night")) {
                logo_iv.setImageResource(R.drawable.ic_logo_color_618_full)
            } else {
                logo_iv.setImageResource(R.drawable.ic_logo_w_618_full)
            }
            proLl.visibility = View.GONE
        } else {
            // Because && binds tighter than ||, barNight is true for a night theme or for styles 4
            // to 6. Example: style 5 in a day theme gives barNight true and the white logo.
            var barNight = themeName != null && themeName.contains("night") || AppConfig.mainStyle >= 4 && AppConfig.mainStyle <= 6
            if (barNight) {
                logo_iv.setImageResource(R.drawable.ic_logo_white_h24)
            } else {
                logo_iv.setImageResource(R.drawable.ic_logo_h24)
            }

            //非618
            if (VipService.isVipType709Active()) {
                // The badge colours are inverted between the two cases. A night bar gets white
                // icons and background with mainColor text, and any other bar gets mainColor icons
                // and background with white text. When the VIP check is false, the badge
                // visibility is not changed here.
                if (barNight) {
                    val color = ResourceUtil.getColor(R.color.white)
                    StringUtil3.tintImage(proLeftIv, color)
                    proTv.setBackgroundColor(color)
                    proTv.setTextColor(ResourceUtil.attrColor(requireActivity(), R.attr.mainColor))
                    StringUtil3.tintImage(proRightIv, color)
                } else {
                    val color = ResourceUtil.getColor(R.color.white)
                    val mainColor = ResourceUtil.attrColor(requireActivity(), R.attr.mainColor)
                    StringUtil3.tintImage(proLeftIv, mainColor)
                    proTv.setBackgroundColor(mainColor)
                    proTv.setTextColor(color)
                    StringUtil3.tintImage(proRightIv, mainColor)
                }
                proLl.visibility = View.VISIBLE
            }
        }
        logo_iv.visibility = View.VISIBLE
        logoDv.visibility = View.VISIBLE
    }
}

fun MainSearchFragment.shakeSync() {
    // Only adapter position 1 is animated, and only if its view holder is currently bound, so a
    // null holder simply skips the animation. The animation itself is started through
    // runOnUiThread.
    val holder = menu_rv.findViewHolderForAdapterPosition(1)
    if (holder != null && holder.itemView.visibility == View.VISIBLE) {
        requireActivity().runOnUiThread { holder.itemView.startAnimation(shakeAnimation) }
    }
}

fun MainSearchFragment.switchWholesaleMode(isWholeSaleMode: Boolean, menu: String) {
    // The setting is saved first, so recalculate and the log line below read the new mode.
    // Original prices are refreshed only when switching to retail, before the recalculation.
    SettingsStore.setWholesaleMode(isWholeSaleMode)
    if (!isWholeSaleMode) {
        RamStatic.PosSession.refreshOriginalPrices();
    }
    RamStatic.PosSession.recalculate()
    if (isWholeSaleMode) {
        showMessage(R.string.switch_wholesale_mode)
        checkoutActionTv.setText(R.string.wholesale);
    } else {
        showMessage(R.string.switch_retail_mode)
        checkoutActionTv.setText(R.string.pay);
    }
    // The event is posted after the prices are recalculated. selectMenu then needs barMenuAdapter,
    // which setBarMenu creates.
    BusProvider.getInstance().post(WholesaleRetailSwitchEvent())
    barMenuAdapter.selectMenu(menu)
    Logger.debug().log("切换批发or零售模式：isWholeSaleMode=${SettingsStore.isWholesaleMode()} showWholesalePrice=${RamStatic.getShowWholesalePrice()} allowSwitchWholeSaleMode=${AppConfig.allowSwitchWholesale} isNewWholesale=${AppConfig.isNewWholesale}")
}
