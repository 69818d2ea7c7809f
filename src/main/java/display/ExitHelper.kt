package display

import android.app.Activity
import cn.valririo.www.app.ManagerApp

/** Leaves the app: finishes the given activity and every other open one. */
class ExitHelper private constructor() {
    fun exit(activity: Activity) {
        activity.finish()
        ManagerApp.exit()
    }

    companion object {
        @JvmStatic
        val instance = ExitHelper()
    }
}
