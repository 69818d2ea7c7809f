/*
 * Sends the RFID EPCs matched for a list of products to a PC host on the local network, making up
 * to three attempts. uploadWithToast records whether to show toasts. uploadProductList builds one
 * SelfPcHostProductInfo row per matched EPC, serializes the rows to JSON, stores them as
 * lastPayload, resets retryCount and calls uploadRfidUse. That call posts the JSON with timestamp
 * and signature headers. The Volley listeners hand the result to companion handlers, which count
 * failures on the shared retryCount and resend lastPayload until the count reaches 3. A single
 * lazily created instance holds this state, so a new upload replaces the payload and counter of
 * one still retrying.
 */
package rfid

import android.text.TextUtils
import app.config.AppConfig
import app.config.RamStatic
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.mo.Product
import cn.valririo.www.util.CollectionUtil as CollectionUtils
import cn.valririo.www.util.CryptoUtil
import cn.valririo.www.util.DeviceUtil
import cn.valririo.www.util.GsonUtil
import cn.valririo.www.vo.PcHostBaseModel
import cn.valririo.www.vo.SelfPcHostProductInfo
import com.android.volley.Response
import com.android.volley.VolleyError
import app.vallador.SettingsStore
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.string as StringRes2

class PcHostUploader {

    /**
     * The last JSON body built. Every resend reuses it.
     */
    private var lastPayload = ""
    /**
     * Failures since the last new payload. A value of 0 also marks the first attempt, which is the
     * only attempt that resets the UHF scanner.
     */
    private var retryCount = 0
    /**
     * Kept on the shared instance, so it also governs toasts for responses to a payload that is
     * still retrying.
     */
    private var showToast = false

    companion object {
        val instance: PcHostUploader by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PcHostUploader()
        }

        /**
         * A response counts as success only when its raw body parses to a model whose status is
         * exactly "Success". An empty body or any other status counts as a failure.
         */
        private fun onUploadResponse(uploader: PcHostUploader, respondData: ApiRespondData<*>) {
            var ok = false
            if (!TextUtils.isEmpty(respondData.getRaw())) {
                val respModel = GsonUtil.getInstance()
                    .fromJson(respondData.getRaw(), PcHostBaseModel::class.java)
                if (TextUtils.equals(respModel.getStatus(), "Success")) {
                    ok = true
                    if (uploader.showToast) {
                        ManagerApp.getInstance().showToast(StringRes2.usb_rfid_upload_success)
                    }
                }
            }
            if (!ok) {
                // Trace: the first failure makes the count 1 and resends, and the second makes it
                // 2 and resends. The third makes it 3, stops, and shows the fail toast if toasts
                // are enabled. That gives at most three requests per payload.
                uploader.retryCount++
                if (uploader.retryCount < 3) {
                    uploader.uploadRfidUse(uploader.lastPayload)
                } else if (uploader.showToast) {
                    ManagerApp.getInstance().showToast(StringRes2.usb_rfid_upload_fail)
                }
            }
        }

        /**
         * Network errors follow the same counting as rejected responses.
         */
        private fun onUploadError(uploader: PcHostUploader, error: VolleyError) {
            uploader.retryCount++
            if (uploader.retryCount < 3) {
                uploader.uploadRfidUse(uploader.lastPayload)
            } else if (uploader.showToast) {
                ManagerApp.getInstance().showToast(StringRes2.usb_rfid_upload_fail)
            }
        }
    }

    /**
     * Signs the timestamp, a fixed path and the JSON body, joined in that order. In the signed
     * string the path is lowercase, while the request URL uses "RFID/Use". Any exception yields an
     * empty signature, and the request is still sent.
     */
    private fun signPayload(parameter: String, timeStamp: String): String {
        val origin = "$timeStamp/internalhostapi/rfid/use$parameter"
        return try {
            CryptoUtil.sign(origin, "")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    private fun uploadRfidUse(jsonData: String) {
        // The scanner is reset only on the first attempt in UHF mode, so resends leave it alone.
        if (AppConfig.isUhfMode && retryCount == 0) {
            RamStatic.scanner.reset()
        }
        val localIp = SettingsStore.getPcHostIp()
        // With no PC host IP configured, nothing is sent, retryCount does not change and no toast
        // appears.
        if (TextUtils.isEmpty(localIp)) {
            return
        }
        val url = "http://$localIp:80/internalhostapi/RFID/Use"
        val request = PcHostRequest<Any>(
            url,
            jsonData,
            PcHostBaseModel::class.java,
            "/internalhostapi/RFID/Use",
        )
        // One timestamp value feeds both timestamp headers and the signed string, so all three
        // agree.
        val timeStamp = System.currentTimeMillis().toString()
        val headers = HashMap<String, String>()
        val sign = signPayload(jsonData, timeStamp)
        headers["time-stamp"] = timeStamp
        headers["Timestamp"] = timeStamp
        headers["Authentication"] = "Pos_Android:$sign"
        request.putHeaders(headers)
        ManagerApp.getRequestQueue().add(request)
        request
            .setSuccessListener(Response.Listener<ApiRespondData<Any>> { respondData ->
                onUploadResponse(this, respondData)
            })
            .setErrorListener(Response.ErrorListener { error ->
                onUploadError(this, error)
            })
    }

    /**
     * An empty list returns before lastPayload or retryCount change.
     */
    private fun uploadProductList(resultPlus: List<Product>) {
        if (CollectionUtils.isEmpty(resultPlus)) {
            return
        }
        var isHintExist = false
        // Row status is computed only in POS mode with session mode 2. Otherwise every row carries
        // 0.
        if (DeviceUtil.isPosMode() && RamStatic.PosSession.mode == 2) {
            isHintExist = true
        }
        val productInfoList = ArrayList<SelfPcHostProductInfo>(resultPlus.size)
        val userId = RamStatic.loginAccount.getUserId()
        for (product in resultPlus) {
            val barcode = product.sdkProduct.barcode
            val name = product.sdkProduct.name
            val productUid = product.sdkProduct.uid
            val matches = collectProductEpcs(product)
            var status = 0
            if (isHintExist) {
                // Only products in selectedProducts get 3. Rejected products and all others get 0.
                status = if (CollectionUtils.isNotEmpty(RamStatic.PosSession.cache.selectedProducts) &&
                    RamStatic.PosSession.cache.selectedProducts.contains(product)
                ) {
                    3
                } else if (CollectionUtils.isNotEmpty(RamStatic.PosSession.cache.rejectedProducts) &&
                    RamStatic.PosSession.cache.rejectedProducts.contains(product)
                ) {
                    0
                } else {
                    0
                }
            }
            // Matched EPCs are also recorded in RfidEpcCache, which ignores them in UHF mode or
            // when the PC host is disabled.
            RfidEpcCache.instance.addEpcs(matches)
            // One row is added per EPC. For example, two products with 3 and 0 matches give 3
            // rows.
            for (epc in matches) {
                val info = SelfPcHostProductInfo(
                    barcode,
                    name,
                    productUid,
                    epc,
                    userId.toInt(),
                    status,
                )
                productInfoList.add(info)
            }
        }
        // When no product matched, nothing is sent and the previous lastPayload stays.
        if (CollectionUtils.isNotEmpty(productInfoList)) {
            val parameter = GsonUtil.getInstance().toJson(productInfoList)
            lastPayload = parameter
            retryCount = 0
            uploadRfidUse(parameter)
        }
    }

    /**
     * Always shows the success or failure toast.
     */
    fun upload(resultPlus: List<Product>) {
        uploadWithToast(resultPlus, true)
    }

    fun uploadWithToast(resultPlus: List<Product>, showToast: Boolean) {
        this.showToast = showToast
        uploadProductList(resultPlus)
    }
}
