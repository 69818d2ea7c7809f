package popup

import android.view.View
import android.widget.PopupMenu
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity

/**
 * A drop-down menu of text items under an anchor view: choosing one hands its text to onSelected; closing the
 * menu, chosen or not, runs onDismiss.
 */
class MorePopupMenu(
    private val activity: BaseActivity,
    private val items: List<String>,
    private val onSelected: (String) -> Unit,
    private val onDismiss: () -> Unit
) {

    fun show(anchor: View) {
        val menu = PopupMenu(activity, anchor)
        items.forEachIndexed { index, text -> menu.menu.add(0, index, index, text) }
        menu.setOnMenuItemClickListener { item ->
            onSelected(items[item.itemId])
            true
        }
        menu.setOnDismissListener { onDismiss() }
        menu.show()
    }
}
