/*
 * Sends the given currency and the device's default time zone ID to the server. Through
 * updateCurrencyIfStale this happens only when more than seven days have passed since the stored
 * update time. That time is saved only after a successful response, so a failed upload is retried
 * on the next call.
 */
@file:JvmName("CurrencyUpdater")

package cn.valririo.www.util

import cn.valririo.www.app.ManagerApp
import cn.valririo.www.http.vo.ApiRespondData
import api.ApiConfig
import api.ApiRequest
import app.vallador.SettingsStore

import java.util.HashMap
import java.util.TimeZone

// 货币更新：处理客户端更新货币信息的逻辑

/**
 * 获取时区ID
 */
private val timeZoneId: String
    get() {
        val timeZone = TimeZone.getDefault()
        return timeZone.getID()
    }

/**
 * 更新货币信息（仅当距离上次更新超过7天时才更新）
 */
fun updateCurrencyIfStale(currency: String) {
    val lastUpdateTime = SettingsStore.getCurrencyUpdateTime()
    // Seven days is 604,800,000 ms. A stored time of zero therefore always triggers an upload.
    if (System.currentTimeMillis() - lastUpdateTime > 1000L * 60 * 60 * 24 * 7) {
        uploadCurrency(currency)
    }
}

/**
 * 上传货币信息到服务器
 */
fun uploadCurrency(currency: String) {
    val zoneId = timeZoneId
    val apiAddress = ApiConfig.apiHost + "zdwlapi/client/location/modify/currency"
    // The common API parameters are copied into a new map before currency and timezone are added.
    val params = HashMap<String?, String?>(ApiConfig.commonParams)
    params.put("currency", currency)
    params.put("timezone", zoneId)

    val apiRequest = ApiRequest<Any>(apiAddress, params, null, "zdwlapi/client/location/modify/currency")
    ManagerApp.getRequestQueue().add(apiRequest)
    apiRequest.onSuccess { respData -> onCurrencyUploaded(respData) }
}

/**
 * 处理货币上传响应
 */
private fun onCurrencyUploaded(respData: ApiRespondData<*>) {
    // Responses that are not successful leave the stored time unchanged.
    if (respData.isSuccess) {
        SettingsStore.setCurrencyUpdateTime(System.currentTimeMillis())
    }
}
