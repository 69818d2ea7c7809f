/*
 * Popup menu on a card layout showing today's date, the app version and the logged-in cashier,
 * with hand-over, settings and update-check actions. Everything is wired in the constructor, so
 * the header reflects the moment the popup is built. Hand-over asks for confirmation in a tip
 * dialog. Only a confirmed result dismisses the popup and posts an event on the shared bus.
 */
package app.dialog

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.kds.AppUpdateChecker
import app.kds.BaseDialog
import app.kds.OrderData
import cn.valririo.www.mo.kdsV2Valririo.DateUtils
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.kds.DialogOperateTip
import cn.valririo.www.valririo_pos_android_new.main.view.setting.SettingActivity
import cn.valririo.www.util.ClickUtil
import app.vallador.AppSettings

/**
 * 设置菜单弹窗：交班、设置、检查更新
 */
class WorkPopupMenu(context: Context) : PopupWindow() {
    /**
     * Replaced by a new checker on every tap of the update item.
     */
    private var dialogHelper: AppUpdateChecker? = null
    /**
     * Null when the context is not a BaseActivity; update checks are then skipped.
     */
    private val activity: BaseActivity? = context as? BaseActivity

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_setting, null) as CardView
        contentView = view
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        // A background drawable together with the focusable and outside-touchable flags lets a tap
        // outside the popup dismiss it.
        setBackgroundDrawable(context.resources.getDrawable(R.drawable.transparent_clickable))
        val versionTv = view.findViewById<TextView>(R.id.version_tv)
        val timeTv = view.findViewById<TextView>(R.id.time_tv)
        val mapHandOverLl = view.findViewById<LinearLayout>(R.id.menu_hand_over_ll)
        val cashierTv = view.findViewById<TextView>(R.id.cashier_tv)
        val mapSettingLl = view.findViewById<LinearLayout>(R.id.menu_setting_ll)
        val mapCheckUpdateLl = view.findViewById<LinearLayout>(R.id.menu_check_update_ll)
        timeTv.text = DateUtils.getCurrentDateChinese()
        versionTv.text = "V${ClickUtil.getVersionName()}"
        // Read once at construction; a later cashier change is not reflected while this popup
        // exists.
        val cashier = AppSettings.getLoginCashier()
        cashierTv.text = cashier.name

        //交班
        mapHandOverLl.setOnClickListener {
            val tip = DialogOperateTip.create(context)
            tip.show()
            tip.setListener(object : BaseDialog.DialogListener {
                // Cancelling the tip leaves the popup open.
                override fun onCancel() {}

                override fun onResult(data: Intent?) {
                    dismiss()
                    //登出
                    BusProvider.getInstance().post(OrderData(6661))
                }
            })
            tip.setInfo(context.getString(R.string.hand_over_hit))
        }
        //设置
        mapSettingLl.setOnClickListener {
            // The popup is not dismissed before the settings screen opens.
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
        //检查更新
        mapCheckUpdateLl.setOnClickListener {
            if (activity != null) {
                // Needs the activity rather than a plain context.
                dialogHelper = AppUpdateChecker.create(activity, "bakingKds")
                dialogHelper?.checkUpdate()
            }

        }

    }

    companion object WorkPopupMenuFactory {
        fun create(context: Context) = WorkPopupMenu(context)
    }
}
