package navigation

import android.content.Intent
import android.widget.Toast
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity

/**
 * Opens a page of the shop app by its module and page number (for example module 5, page 8: the
 * flow-in application). The page is asked for by an intent carrying both numbers; a page that is
 * not installed on this device is reported with a toast.
 */
object PageNavigator {
    const val ACTION_OPEN_PAGE = "cn.valririo.www.action.OPEN_PAGE"
    const val EXTRA_MODULE = "module"
    const val EXTRA_PAGE = "page"

    @JvmStatic
    fun open(activity: BaseActivity, module: Int, page: Int) {
        val intent = Intent(ACTION_OPEN_PAGE)
            .setPackage(activity.packageName)
            .putExtra(EXTRA_MODULE, module)
            .putExtra(EXTRA_PAGE, page)
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        } else {
            Toast.makeText(activity, "Page $module-$page is not available", Toast.LENGTH_SHORT).show()
        }
    }
}
