package cn.valririo.www.valririo_pos_android_new.activity.setting

import android.content.Intent
import androidx.fragment.app.Fragment
import cn.valririo.www.valririo_pos_android_new.activity.history.HistoryOrderSettingFragment
import cn.valririo.www.valririo_pos_android_new.activity.message.PrintHistoryFragment
import cn.valririo.www.valririo_pos_android_new.bakingKds.R

/**
 * The till's setting pages, as the sale screen's settings entry (the bar's setting_tv) lists them:
 * the name shown -> the page that SettingActivity opens. A new page is one more line here.
 */
object SettingPages {

    @JvmField
    val PAGES: LinkedHashMap<Int, Class<out Fragment>> = linkedMapOf(
        R.string.setting_page_kitchen_printer to KitchenPrinterV2::class.java,
        R.string.setting_page_kitchen_printer_input to KitchenPrinterInput::class.java,
        R.string.setting_page_label_format to LabelFormatFragment::class.java,
        R.string.setting_page_label_offset to LabelOffsetSettingFragment::class.java,
        R.string.setting_page_mark_no to MarkNoSettingFragment::class.java,
        R.string.setting_page_max_amount to MaxAmountErrorSetFragment::class.java,
        R.string.setting_page_history_order to HistoryOrderSettingFragment::class.java,
        R.string.setting_page_flow_sync to FlowSyncSettingFragment::class.java,
        R.string.setting_page_print_history to PrintHistoryFragment::class.java
    )

    /** Lists the pages' names in a popup; the picked one opens in SettingActivity. */
    @JvmStatic
    fun show(fragment: Fragment) {
        val activity = fragment.requireActivity()
        val pages = ArrayList(PAGES.values)
        val names = PAGES.keys.map { activity.getString(it) }.toTypedArray()
        val selector = PopValueSelector.newInstance(0, names, -1)
        selector.setTitleRes(R.string.setting_pages)
        selector.setItemSelectListener(object : PopValueSelector.ItemSelectListener {
            override fun onItemSelect(position: Int, value: String) {
                activity.startActivity(Intent(activity, SettingActivity::class.java)
                    .putExtra(SettingActivity.EXTRA_PAGE, pages[position].name))
            }

            override fun onCancel() {}
        })
        selector.show(activity)
    }
}
