package common

import api.ApiConfig
import app.config.RamStatic
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.valririo_pos_android_new.main.http.HttpResult
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.google.gson.Gson
import java.net.URLEncoder

/**
 * The single sign-on of the backend's web pages: a login token for the signed-in account, and the
 * address that opens a page with it.
 */
object HttpHelper {
    private const val TOKEN_PATH = "cloud-erp/oauth/token"
    private const val SSO_PATH = "cloud-erp/oauth/sso"

    /**
     * Asks the backend for a login token of the signed-in account. The request carries the given
     * tag, so the screen that made it can cancel it; the answer (its result being the token)
     * goes to the listeners set on the returned request.
     */
    @JvmStatic
    fun request(tag: String): TokenRequest {
        val request = TokenRequest(ApiConfig.buildUrl(ApiConfig.baseUrl, TOKEN_PATH))
        request.setTag(tag)
        ManagerApp.getRequestQueue().add(request)
        return request
    }

    /** The address that signs in with the token and then opens the page (already URL-encoded). */
    @JvmStatic
    fun buildUrl(token: String, encodedPageUrl: String): String =
        ApiConfig.buildUrl(ApiConfig.baseUrl, SSO_PATH) + "?token=" + URLEncoder.encode(token, "UTF-8") +
            "&redirect=" + encodedPageUrl

    /** A POST of the account to the token path, answered with the backend's result envelope. */
    class TokenRequest(url: String) : Request<HttpResult<Any>>(Request.Method.POST, url, null) {
        private var listener: Response.Listener<HttpResult<Any>>? = null
        private var errorListener: Response.ErrorListener? = null

        fun setListener(listener: Response.Listener<HttpResult<Any>>): TokenRequest {
            this.listener = listener
            return this
        }

        fun setErrorListener(errorListener: Response.ErrorListener): TokenRequest {
            this.errorListener = errorListener
            return this
        }

        override fun getBodyContentType(): String = "application/json; charset=UTF-8"

        override fun getBody(): ByteArray {
            val account = RamStatic.loginAccount?.account
            return Gson().toJson(mapOf("account" to account)).toByteArray(Charsets.UTF_8)
        }

        @Suppress("UNCHECKED_CAST")
        override fun parseNetworkResponse(response: NetworkResponse): Response<HttpResult<Any>> {
            return try {
                val text = String(response.data, charset(HttpHeaderParser.parseCharset(response.headers, "UTF-8")))
                val result = Gson().fromJson(text, HttpResult::class.java) as HttpResult<Any>
                Response.success(result, HttpHeaderParser.parseCacheHeaders(response))
            } catch (e: Exception) {
                Response.error(ParseError(e))
            }
        }

        override fun deliverResponse(response: HttpResult<Any>) {
            listener?.onResponse(response)
        }

        override fun deliverError(error: VolleyError) {
            errorListener?.onErrorResponse(error)
        }
    }
}
