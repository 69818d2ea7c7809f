package cn.valririo.www.valririo_pos_android_new.main.http

import api.ApiConfig

/** Base address of the requests made through HttpRequest. */
object HttpApi {
    @JvmStatic
    var BASE_URL: String
        get() = ApiConfig.baseUrl
        set(value) {
            ApiConfig.setBaseUrl(value)
        }
}
