package db

import app.config.AppConfig

/** Tip (gratuity) settings of the store. */
object GratuityConfig {
    fun isTipRecommendEnabled(): Boolean = AppConfig.tipRecommendEnabled

    /** The gratuity settings as Java code reads them (GratuityConfig.config.isEnabled()). */
    @JvmField
    val config = Settings()

    class Settings {
        /** Whether tips (gratuity) are taken at checkout. */
        fun isEnabled(): Boolean = AppConfig.gratuityEnabled
    }
}
