package db

import app.config.AppConfig

/** Tip (gratuity) settings of the store. */
object GratuityConfig {
    fun isTipRecommendEnabled(): Boolean = AppConfig.tipRecommendEnabled
}
