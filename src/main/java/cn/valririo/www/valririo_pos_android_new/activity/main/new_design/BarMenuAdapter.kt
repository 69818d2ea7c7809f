package cn.valririo.www.valririo_pos_android_new.activity.main.new_design

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import display.ResourceUtil
import menucode.MenuCodeUtil

/**
 * The menus of the sale screen's bar, one item per menu code, each showing the menu's name. A tap
 * hands the item's view (its code under the tag R.id.tag_code) and the shown name to the listener.
 *
 * layoutType: 0 the normal bar, 1 the compact styles, 2 the tall bar (larger text).
 * themeType: 0 white text on the theme's main color, 1 dark (gray01) text on a gray bar.
 * selectMode: 1 keeps one menu marked as selected (selectMenu), 0 marks none.
 */
class BarMenuAdapter(
    private val context: Context,
    private val menuCodes: List<Int>,
    private val layoutType: Int,
    private val themeType: Int,
    private val selectMode: Int,
    private val listener: (View, String) -> Unit
) : RecyclerView.Adapter<BarMenuAdapter.Holder>() {

    /** The name of the menu shown as selected; null when none is. */
    private var selectedMenu: String? = null

    class Holder(val nameTv: TextView) : RecyclerView.ViewHolder(nameTv)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val tv = TextView(context)
        tv.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        tv.gravity = Gravity.CENTER
        val padding = ResourceUtil.dp2px(context, if (layoutType == 1) 10f else 16f)
        tv.setPadding(padding, 0, padding, 0)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (layoutType == 2) 18f else 14f)
        return Holder(tv)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val code = menuCodes[position]
        val name = MenuCodeUtil.menuNameOf(context, code) ?: code.toString()
        holder.nameTv.text = name
        holder.nameTv.setTag(R.id.tag_code, code)
        val textColor = if (themeType == 1) ResourceUtil.getColor(R.color.gray01) else ResourceUtil.getColor(R.color.white)
        holder.nameTv.setTextColor(textColor)
        val selected = selectMode == 1 && name == selectedMenu
        holder.nameTv.isSelected = selected
        holder.nameTv.paint.isUnderlineText = selected
        holder.nameTv.setOnClickListener { v -> listener(v, name) }
    }

    override fun getItemCount(): Int = menuCodes.size

    /** Marks the menu shown under this name as the selected one. */
    fun selectMenu(menu: String) {
        selectedMenu = menu
        notifyDataSetChanged()
    }
}
