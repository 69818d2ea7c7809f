package menucode

import android.content.Context
import cn.valririo.www.valririo_pos_android_new.bakingKds.R

/**
 * The menus of the sale screen's bar by their code (the numbers AppConfig.mainBarMenus lists). A
 * menu's id is the string resource of its name: the bar shows that name and the sale screen opens a
 * menu by its id (MainActivity.openMenuCode).
 */
object MenuCodeUtil {

    /** Code 4 is the settings entry, which the bar shows on its own (setting_tv), never as a menu. */
    const val CODE_SETTING = 4

    /** Menu code -> the string resource of its name, in the bar's default order. */
    private val MENUS: LinkedHashMap<Int, Int> = linkedMapOf(
        1 to R.string.all_functions,
        2 to R.string.sync_account,
        3 to R.string.menu_msg_notify,
        5 to R.string.no_code_product,
        6 to R.string.promotion_plan,
        7 to R.string.pifa_mode,
        8 to R.string.no_barcode_quick,
        9 to R.string.ai_bar,
        20 to R.string.menu_handover,
        30 to R.string.hang_order,
        31 to R.string.menu_appointment,
        32 to R.string.hang_list,
        33 to R.string.hang_tables,
        40 to R.string.buy_prepaid_card,
        41 to R.string.takeout_refund_list,
        90 to R.string.weighing_str,
        91 to R.string.product_discard_str
    )

    /** The bar's menus when none are set: every known code, in order. */
    @JvmStatic
    fun defaultCodes(): List<Int> = ArrayList(MENUS.keys)

    /** The shown name of the menu with this code; null for an unknown code. */
    @JvmStatic
    fun menuNameOf(context: Context, code: Int): String? {
        val resId = MENUS[code] ?: return null
        return context.getString(resId)
    }

    /** The id of the menu with this code; null for an unknown code. */
    @JvmStatic
    fun menuIdFromCode(context: Context, code: Int): Int? {
        return MENUS[code]
    }

    /** The id of the menu shown under this name; 0 when no menu has it. */
    @JvmStatic
    fun menuIdFromName(context: Context, name: String): Int {
        for (resId in MENUS.values) {
            if (context.getString(resId) == name) {
                return resId
            }
        }
        return 0
    }
}
