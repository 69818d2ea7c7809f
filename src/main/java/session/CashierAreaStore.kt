/*
 * Holds this device's cashier-area state behind static accessors. The chosen area, the production
 * process and the four cloud switches live only in memory, so they start as null or false in each
 * new process and must be set again. The camera and speech switches are written to a private
 * preferences file and survive restarts.
 */
package session

import android.content.Context
import android.content.SharedPreferences
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.mo.process.CashierAreaMapping
import cn.valririo.www.mo.process.v1.ErpProductionProcess

/**
 * The buyer area and production process chosen on this device, the production switches kept in
 * SharedPreferences and the cashier-area switches read from the cloud at the menu.
 */
object CashierAreaStore {
    private const val PREFERENCES_NAME = "cashier_area"
    private const val KEY_FEED_PRODUCTION_OPEN_CAMERA = "feedProductionOpenCamera"
    private const val KEY_PRODUCTION_COMPLETE_SPEECH = "productionCompleteSpeech"

    /**
     * Both choices stay null until a caller sets them, and setting null clears them.
     */
    private var current: CashierAreaMapping? = null
    private var currentProcess: ErpProductionProcess? = null
    private var config6046 = false
    private var config6047 = false
    private var config6054 = false
    private var cashierFlagI = false

    /**
     * The preferences are fetched from the application on each call, so the switches can be read
     * before any screen exists.
     */
    private fun preferences(): SharedPreferences =
        ManagerApp.getInstance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun getCurrent(): CashierAreaMapping? = current

    @JvmStatic
    fun setCurrent(area: CashierAreaMapping?) {
        current = area
    }

    @JvmStatic
    fun getCurrentProcess(): ErpProductionProcess? = currentProcess

    @JvmStatic
    fun setCurrentProcess(process: ErpProductionProcess?) {
        currentProcess = process
    }

    /**
     * A switch that was never stored reads as false.
     */
    @JvmStatic
    fun isFeedProductionOpenCamera(): Boolean = preferences().getBoolean(KEY_FEED_PRODUCTION_OPEN_CAMERA, false)

    @JvmStatic
    fun setFeedProductionOpenCamera(value: Boolean) {
        // apply() updates the in-memory preferences at once and writes the file in the background,
        // so a read right after this call already sees the new value.
        preferences().edit().putBoolean(KEY_FEED_PRODUCTION_OPEN_CAMERA, value).apply()
    }

    @JvmStatic
    fun isProductionCompleteSpeech(): Boolean = preferences().getBoolean(KEY_PRODUCTION_COMPLETE_SPEECH, false)

    @JvmStatic
    fun setProductionCompleteSpeech(value: Boolean) {
        preferences().edit().putBoolean(KEY_PRODUCTION_COMPLETE_SPEECH, value).apply()
    }

    /**
     * These flags are held in memory only: they are false until set and false again after the
     * process restarts.
     */
    @JvmStatic
    fun isConfig6046(): Boolean = config6046

    @JvmStatic
    fun setConfig6046(value: Boolean) {
        config6046 = value
    }

    @JvmStatic
    fun isConfig6047(): Boolean = config6047

    @JvmStatic
    fun setConfig6047(value: Boolean) {
        config6047 = value
    }

    @JvmStatic
    fun isConfig6054(): Boolean = config6054

    @JvmStatic
    fun setConfig6054(value: Boolean) {
        config6054 = value
    }

    @JvmStatic
    fun setCashierFlagI(value: Boolean) {
        cashierFlagI = value
    }

    // The cashier flag: while it is set, production needs a signed-in staff user
    @JvmStatic
    fun isEnabled(): Boolean = cashierFlagI
}
