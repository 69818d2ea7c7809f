package model

import api.ApiRequest
import cn.valririo.www.http.vo.ApiRespondData
import com.android.volley.Response

/** ApiRespondData of any result type, for Kotlin code that reads only its common fields. */
typealias AnyApiRespondData = ApiRespondData<*>

/** Delivers the request's reply to a Kotlin function in place of the event bus. */
@Suppress("UNCHECKED_CAST")
fun <T> ApiRequest<T>.setResponseListener(listener: (T) -> Unit): ApiRequest<T> =
    setResponseListener(Response.Listener<Any?> { listener(it as T) })
