package debug

import android.util.Log

/** Debug switch of the app and its debug log. */
object AppDebug {
    private const val TAG = "AppDebug"

    @JvmField
    var debug = false

    @JvmStatic
    fun log(message: String) {
        if (debug) {
            Log.d(TAG, message)
        }
    }
}
