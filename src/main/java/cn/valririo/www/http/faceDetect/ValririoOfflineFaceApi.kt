/*
 * Keeps an on-device face library in step with the server and runs detection and recognition
 * against it. Customer faces are pulled page by page using the stored lastQueryTime, saved through
 * CustomerFaceDao and pushed into FaceSdk. When guider support is on, guider faces are fetched
 * after the customer pass and pushed under "G:userId:guiderUid" face IDs, so both kinds share one
 * library. Frames arrive as Bitmaps or NV21 bytes; NV21 is converted with cached RenderScript
 * objects, then passes an optional VIP check, one-face detection, and size, quality and centring
 * checks before recognition. Plain flags on this singleton keep syncs and full pushes from
 * overlapping.
 */
package cn.valririo.www.http.faceDetect

import log.Logger
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicYuvToRGB
import android.renderscript.Type
import android.util.Base64
import app.bridge.VipService
import app.config.RamStatic
import db.CustomerFaceDao
import app.db.GuiderFaceDao
import app.vallador.SettingsStore
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.ToastEvent
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.CryptoUtil
import cn.valririo.www.util.DeviceUtil
import cn.valririo.www.util.GsonUtil
import cn.valririo.www.util.ImageUtil
import cn.valririo.www.util.StringUtil3
import cn.valririo.www.vo.face.CustomerFaceOfflineInfo
import cn.valririo.www.vo.face.GuiderFaceInfo
import cn.valririo.www.vo.face.PageQueryCustomerFaceInfo
import cn.valririo.www.vo.face.QueryGuiderFaceInfoResult
import com.pospalface.bean.Face
import com.pospalface.bean.FeatureWithFaceID
import com.pospalface.bean.FeatureWithLocation
import com.pospalface.bean.Location
import com.pospalface.bean.model.FaceBaseModel
import com.pospalface.bean.model.FaceModel
import com.pospalface.bean.request.FaceDetect
import com.pospalface.bean.request.FaceGetFeature
import com.pospalface.bean.request.FaceRecognize
import api.ApiConfig
import api.ApiRequest
import task.TaskExecutor
import app.http.FileUploadRequest as UploadRequest
import http.ApiCallback
import callback.CommonApiListener
import http.HttpClient
import face.FaceCallback
import face.FaceDetectListener
import face.FaceInitListener
import face.FaceSdk
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.string as StringRes2
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

object ValririoOfflineFaceApi {

    val TAG: String = ValririoOfflineFaceApi::class.java.simpleName

    /**
     * Sent as thirdPartyType by both the customer page query and the saveFeature upload.
     */
    const val VALRIRIO_AI_OFFLINE = "VALRIRIO_AI_OFFLINE"

    /**
     * Sent as faceLibVersion by the customer page query and the upload; the guider endpoint uses
     * GUIDER_FACE_LIB_VERSION instead.
     */
    const val FaceSdkVersion = "1001" // 人脸模型库版本

    /**
     * Sent only by the saveFeature upload, as "Android_" followed by FaceSdkVersion.
     */
    const val platformFaceLibVersion = "Android_$FaceSdkVersion" // 人脸模型库版本

    const val GUIDER_FACE_LIB_VERSION = "8001"

    const val GUIDER_PLATFORM_FACE_LIB_VERSION = "Android_$GUIDER_FACE_LIB_VERSION"

    /**
     * Marks guider face IDs in the shared library. buildGuiderFaceId writes it, and isGuiderFaceId
     * and parseGuiderUid test for it, so customer IDs can be told apart from guider IDs.
     */
    const val GUIDER_FACE_ID_PREFIX = "G:"

    /**
     * Path prefix appended to ApiConfig.baseUrl for the customer face endpoints, which
     * authenticate through getHeader.
     */
    const val URL_COMMON = "/zdwlapi/customerFace"

    //用于查询人脸库内容
    const val BAIDU_QUERY_CUSTOMER_FACE_INFO = "$URL_COMMON/pageQueryCustomerFaceInfo"

    const val BAIDU_SAVE_FEATURE = "$URL_COMMON/saveFeature"


    /**
     * Set only by createExecutor; shutdownExecutor shuts it down and sets it back to null, which
     * lets createExecutor build a new one.
     */
    var executor: ScheduledExecutorService? = null


    var deviceId: String? = null

    /**
     * Set when a customer sync starts and cleared on every terminal path of queryCustomerFaceInfo:
     * transport error, unsuccessful response, null result or last page. Until it is cleared,
     * queryAllFaceInfo rejects new requests.
     */
    private var isQuerying = false

    /**
     * Same guard for the guider sync, cleared on its error, failure and success paths.
     */
    private var isQueryingGuider = false

    /**
     * Set to true by StartVipAuthListener. Once it is true, bill-by-point detection skips the
     * binding check; nothing in this object sets it back to false.
     */
    var isVipAuthSuccess = false

    /**
     * Guard for pushAllFeature, cleared at the end of its posted task.
     */
    var isPushAllFeature = false

    /**
     * These RenderScript objects are built together in nv21ToBitmap and torn down together in
     * destoryRenderScript; both methods are synchronized on this object.
     */
    private var renderScript: RenderScript? = null
    private var inAllocation: Allocation? = null
    private var outAllocation: Allocation? = null
    private var yuvToRgbIntrinsic: ScriptIntrinsicYuvToRGB? = null
    private var yuvType: Type.Builder? = null
    private var rgbaType: Type.Builder? = null
    /**
     * Frame size the cached allocations were built for. They start at FaceController's target
     * size, but the first conversion still rebuilds because the allocations are null.
     */
    var lastWidth = FaceController.TARGET_WIDTH
    var lastHeight = FaceController.TARGET_HEIGHT

    /**
     * 初始化人脸库
     */
    fun init(context: Context) {
        // Passes no listener, but the full feature push after a successful SDK init still runs.
        init(context, null)
    }

    /**
     * 初始化人脸库
     */
    fun init(context: Context, faceInitListener: FaceInitListener?) {
        log.Logger.info(TAG + "开始初始化人脸 init")
        // Passes the app's files directory path, the quality-control level from FaceController's
        // config and the liveness setting from SettingsStore.
        val faceModel =
            FaceModel(context.filesDir.absolutePath, FaceController.faceConfigModel.qualityControl, SettingsStore.isLivenessEnabled())
        FaceSdk.init(context, faceModel, object : FaceInitListener {
            override fun success() {
                // pushAllFeature only posts its work to TaskExecutor and returns, so the caller's
                // success can fire before the stored features are in the library.
                pushAllFeature(PushAllFeatureListener())
                faceInitListener?.success()
            }

            override fun error(msg: String?) {
                // A null message is not logged but is still forwarded to the caller.
                if (msg != null) {
                    Logger.getInstance().warn(msg)
                }
                faceInitListener?.error(msg)
            }

            // Forwards the missing-model callback unchanged; mooelNotExist is the name as
            // FaceInitListener declares it.
            override fun mooelNotExist(faceBaseModel: FaceBaseModel) {
                faceInitListener?.mooelNotExist(faceBaseModel)
            }
        })
    }

    /**
     * 同步本地保存的特征值到人脸库
     */
    @Synchronized
    fun pushAllFeature(commonApiListener: CommonApiListener) {
        // A second call made while a push is running returns here without calling its listener.
        // The flag is cleared only inside the posted task.
        if (isPushAllFeature) {
            return
        }
        isPushAllFeature = true
        TaskExecutor.getInstance().post {
            // Customer features are read with both filters null. Usable guider features are
            // appended only when guider support is on.
            val features = CustomerFaceDao.queryFeatures(null, null)
            if (DeviceUtil.isGuiderEnabled()) {
                features.addAll(GuiderFaceDao.queryUsableFeatures(null, null))
            }
            log.Logger.info(TAG + " 批量推送特征值数量：" + features.size)
            // The library is cleared and refilled only when something is stored. With nothing
            // stored the SDK library is left as it is, yet the listener still gets success.
            if (CollectionUtil.isNotEmpty(features)) {
                FaceSdk.clearFeatures()
                FaceSdk.pushFeatures(features)
                Logger.getInstance().warn("批量推送特征值：" + features.size)
            }
            isPushAllFeature = false
            commonApiListener.success()
        }
    }


    /**
     * 获取所有的会员人脸
     */
    fun queryAllFaceInfo(listener: QueryFaceApiListener?) {
        // Overlapping syncs are rejected with an error to the listener; a null listener just sees
        // nothing. The scheduled executor relies on this to skip a run while one is in flight.
        if (isQuerying) {
            listener?.error("正在同步中...")
            return
        }
        isQuerying = true
        // When lastQueryTime is null the parameter is left out of the request.
        val lastQueryTime = CustomerFaceDao.getLastQueryTime()
        log.Logger.info(TAG + "开始同步增量人脸数据 " + lastQueryTime)
        // Starts at page 1. QueryAllFaceInfoListener carries the caller and the start time, so
        // that when the customer pass ends, finishQueryFaceInfo can chain the guider pass and log
        // the total time.
        queryCustomerFaceInfo(1, lastQueryTime, QueryAllFaceInfoListener(listener, System.currentTimeMillis()))
    }

    fun queryAllGuiderFaceInfo(listener: QueryFaceApiListener?) {
        // With guider support off this reports success at once and leaves isQueryingGuider
        // untouched.
        if (!DeviceUtil.isGuiderEnabled()) {
            listener?.success()
            return
        }
        if (isQueryingGuider) {
            listener?.error("导购人脸正在同步中...")
            return
        }
        isQueryingGuider = true
        val lastQueryTime = GuiderFaceDao.getLastQueryTime()
        // This endpoint sits on the CRM base URL and sends the account and password in the body,
        // while the customer endpoints send them through getHeader.
        val url = ApiConfig.crmBaseUrl + "/pos/v1_02/crmapi/QueryGuiderFaceInfo"
        log.Logger.info(TAG + "开始同步增量导购人脸数据 " + lastQueryTime)
        HttpClient.request(
            url,
            ManagerApp.getInstance(),
            HashMap<String, Any>().apply {
                put("account", RamStatic.loginAccount.account)
                put("password", RamStatic.loginAccount.password)
                put("faceLibVersion", GUIDER_FACE_LIB_VERSION)
                put("platformFaceLibVersion", GUIDER_PLATFORM_FACE_LIB_VERSION)
                if (lastQueryTime != null) {
                    put("lastQueryTime", lastQueryTime)
                }
            },
            QueryGuiderFaceInfoResult::class.java,
            0,
            object : ApiCallback {
                // Transport failure: the listener gets an error with the volley message and the
                // flag is cleared so a later sync can run.
                override fun error(response: ApiRespondData<*>) {
                    val message = "拉取导购人脸数据失败：" + response.volleyErrorMessage
                    listener?.error(message)
                    Logger.getInstance().warn(message)
                    log.Logger.info(TAG + " queryAllGuiderFaceInfo = " + response.raw)
                    isQueryingGuider = false
                }

                override fun success(response: ApiRespondData<*>) {
                    // The response is handled in a TaskExecutor task, so the DAO writes and the
                    // SDK push run inside that task.
                    TaskExecutor.getInstance().post {
                        log.Logger.info(TAG + " queryAllGuiderFaceInfo = " + response.raw)
                        if (!response.isSuccess) {
                            val message = "拉取导购人脸数据失败：" + response.raw
                            listener?.error(message)
                            Logger.getInstance().warn(message)
                            isQueryingGuider = false
                            return@post
                        }
                        // A result of another type, or null faces, counts as empty. It still ends
                        // with progress 100 and success.
                        val faces = (response.result as? QueryGuiderFaceInfoResult)?.faces
                        if (CollectionUtil.isNotEmpty(faces)) {
                            // Every record is saved before the push; pushGuiderFeature then keeps
                            // one feature per face ID.
                            faces!!.forEach { faceInfo ->
                                GuiderFaceDao.save(faceInfo)
                            }
                            pushGuiderFeature(faces)
                        }
                        isQueryingGuider = false
                        listener?.onProgress(100)
                        listener?.success()
                    }
                }
            }
        )
    }

    /**
     * 查询所有人脸
     *
     * @param curPage 当前页数
     */
    private fun queryCustomerFaceInfo(curPage: Int, lastQueryTime: String?, listener: QueryFaceApiListener?) {
        // Each successful page saves and pushes its faces, then calls this method again with the
        // next page, the same lastQueryTime and the same listener. This repeats until fetchedCount
        // reaches totalSize or a page fails.
        val url = ApiConfig.baseUrl + BAIDU_QUERY_CUSTOMER_FACE_INFO
        log.Logger.debug("baiduface", "url = $url")
        //分页参数  用于查询人脸信息
        val params = HashMap<String, Any?>()
        params["curPage"] = curPage
        // Fixed page size of 200, which the server echoes back as result.pageSize for the progress
        // arithmetic.
        params["pageSize"] = 200
        if (lastQueryTime != null) {
            params["lastQueryTime"] = lastQueryTime
        }
        params["thirdPartyType"] = VALRIRIO_AI_OFFLINE
        params["faceLibVersion"] = FaceSdkVersion
        HttpClient.requestWithHeaders(
            url,
            getHeader(),
            ManagerApp.getInstance(),
            params,
            PageQueryCustomerFaceInfo::class.java,
            0,
            ApiRequest.getDefaultRetryPolicy(),
            object : ApiCallback {
                // Transport failure stops the page chain and clears isQuerying. Faces from pages
                // already handled stay saved and pushed.
                override fun error(response: ApiRespondData<*>) {
                    listener?.error("拉取人脸数据失败：" + response.volleyErrorMessage)
                    Logger.getInstance().warn("拉取人脸数据失败：" + response.volleyErrorMessage)
                    log.Logger.info(TAG + " useActiveCode = " + response.raw)
                    isQuerying = false
                }

                override fun success(response: ApiRespondData<*>) {
                    TaskExecutor.getInstance().post {
                        log.Logger.info("dev----->queryCustomerFaceInfo = " + response.raw)
                        if (!response.isSuccess) {
                            listener?.error("拉取人脸数据失败：" + response.raw)
                            Logger.getInstance().warn("拉取人脸数据失败：" + response.raw)
                            isQuerying = false
                            return@post
                        }
                        // A successful response with no result body also ends the sync with an
                        // error.
                        val result = response.result as PageQueryCustomerFaceInfo?
                        if (result == null) {
                            Logger.getInstance().warn("拉取人脸数据失败：" + response.raw)
                            isQuerying = false
                            listener?.error("拉取人脸数据失败：" + response.raw)
                            return@post
                        }
                        // The amount fetched is estimated from the server's echoed page number
                        // times page size, not from the items received. With totalSize 450, page 2
                        // gives 400: progress is 88 and page 3 is requested. Page 3 gives 600,
                        // which is not below 450, so the sync finishes.
                        val fetchedCount = result.curPage * result.pageSize
                        val totalSize = result.totalSize
                        val customerFaceInfoList = result.result
                        if (CollectionUtil.isNotEmpty(customerFaceInfoList)) {
                            customerFaceInfoList.forEach { customerFaceInfo ->
                                CustomerFaceDao.save(customerFaceInfo)
                            }
                            pushFeature(customerFaceInfoList)
                        }
                        // With totalSize 0 no progress is reported, and the check below ends the
                        // sync at once.
                        if (totalSize > 0) {
                            val progress = (fetchedCount.toFloat() / totalSize * 100).toInt()
                            log.Logger.info("dev----->拉取进度，当前进度：$progress")
                            listener?.onProgress(progress)
                        }
                        // The next page number comes from the server's curPage, not from the local
                        // curPage argument.
                        if (fetchedCount < totalSize) {
                            log.Logger.info("dev----->拉取进度，当前页码：" + (result.curPage + 1))
                            queryCustomerFaceInfo(result.curPage + 1, lastQueryTime, listener)
                        } else {
                            log.Logger.info("dev----->拉取完成")
                            isQuerying = false
                            listener?.success()
                        }
                    }
                }
            })
    }


    /**
     * Runs once the customer pass ends, with a null customerError on success. With guider support
     * on, the guider pass runs first and decides the outcome: guider success reports the customer
     * result, while a guider error reports only the guider message. The total time is logged only
     * on the success path, and guider progress is not forwarded.
     */
    private fun finishQueryFaceInfo(customerError: String?, listener: QueryFaceApiListener?, time: Long) {
        if (DeviceUtil.isGuiderEnabled()) {
            queryAllGuiderFaceInfo(object : QueryFaceApiListener {
                override fun success() {
                    if (customerError == null) {
                        listener?.success()
                    } else {
                        listener?.error(customerError)
                    }
                    log.Logger.info(TAG + "拉取人脸总耗时：" + (System.currentTimeMillis() - time))
                }

                override fun error(msg: String) {
                    listener?.error(msg)
                }

                override fun onProgress(progress: Int) {

                }
            })
            return
        }
        if (customerError == null) {
            listener?.success()
        } else {
            listener?.error(customerError)
        }
        log.Logger.info(TAG + "拉取人脸总耗时：" + (System.currentTimeMillis() - time))
    }


    /**
     * 开始VIP鉴权
     */
    private fun startVipAuthNew(commonApiListener: CommonApiListener) {
        // Asks VipService for the terminal binding check with a fixed code string;
        // StartVipAuthListener records a success in isVipAuthSuccess before calling back.
        VipService.checkTerminalBinding(
            "7300",
            StartVipAuthListener(commonApiListener)
        )
    }

    fun getModelVersionShow(): String? {
        // Fills the version resource with the SDK and model versions, using empty strings when
        // either is null.
        return StringUtil3.getString(
            StringRes2.pospalface_version_show,
            FaceSdk.getSdkVersion() ?: "",
            FaceSdk.getModelVersion() ?: ""
        )
    }


    /**
     * 获取一张人脸特征值并上传
     */
    fun addFaceImage(tag: String, customerUid: Long, imagePath: String) {
        // Results are not returned. They are posted on BusProvider as ApiRespondData tagged tag +
        // "uploadFaceImage", so subscribers filter on that tag; the upload request carries the
        // same tag.
        log.Logger.debug(TAG, "imagePath = $imagePath")
        // 解析BitMap
        val bitmap = BitmapFactory.decodeFile(imagePath)
        // The SDK is asked for at most one face, and only the first entry of this list is used.
        val featureInfoList = ArrayList<FeatureWithLocation>(1)
        val faceGetFeature = FaceGetFeature(
            bitmap,
            featureInfoList,
            1,
            FaceController.faceConfigModel.prob_threshold,
            FaceController.faceConfigModel.minfacesize,
            FaceController.faceConfigModel.qualityControl
        )
        val uploadTag = tag + "uploadFaceImage"
        FaceSdk.extractFeature(ManagerApp.getInstance(), faceGetFeature, object : FaceCallback {
            override fun error(msg: String?) {
                BusProvider.getInstance().post(ApiRespondData<Any?>().also {
                    it.tag = uploadTag
                    it.status = "error"
                    it.message = "新增失败，$msg"
                })
            }

            override fun success() {
                if (CollectionUtil.isNotEmpty(featureInfoList)) {
                    val faceFeatureInfo = featureInfoList[0]
                    // A quality-control level of 0 accepts any face. Otherwise only qualityCode 0
                    // passes, and other codes are turned into a message by
                    // Location.getQualityErrorMsg.
                    if (faceGetFeature.qualityControl == 0 || faceFeatureInfo.location.qualityCode == 0) {
                        saveFeature(faceFeatureInfo)
                    } else {
                        BusProvider.getInstance().post(ApiRespondData<Any?>().also {
                            it.tag = uploadTag
                            it.status = "error"
                            it.message = "新增失败：" + faceFeatureInfo.location.getQualityErrorMsg(faceFeatureInfo.location.qualityCode)
                        })
                    }
                } else {
                    BusProvider.getInstance().post(ApiRespondData<Any?>().also {
                        it.tag = uploadTag
                        it.status = "error"
                        it.message = "新增失败，画面无人脸"
                    })
                }
            }

            // Uploads the feature with the original image file. This method does not push the new
            // feature into FaceSdk itself.
            fun saveFeature(featureInfo: FeatureWithLocation) {
                try {
                    // NO_WRAP keeps the Base64 text on one line; the pushFeature methods decode
                    // with the same flag.
                    val faceFeature = Base64.encodeToString(featureInfo.feature, Base64.NO_WRAP)
                    val url = ApiConfig.baseUrl + BAIDU_SAVE_FEATURE
                    log.Logger.debug(TAG, "faceFeature = $faceFeature")
                    val params = HashMap<String, Any?>().apply {
                        put("channel", "ANDROID")
                        put("thirdPartyType", VALRIRIO_AI_OFFLINE)
                        put("faceLibVersion", FaceSdkVersion)
                        put("platformFaceLibVersion", platformFaceLibVersion)
                        put("useForCustomerAvatar", true)
                        put("customerUid", customerUid)
                        put("faceFeature", faceFeature)
                    }
                    log.Logger.info(TAG + " saveFeature = " + GsonUtil.getGson().toJson(params))
                    val uploadRequest = UploadRequest(url, params, String::class.java, uploadTag, url)
                    uploadRequest.putHeaders(getHeader())
                    // The image is sent as the "imageFile" part under a fixed file name, with a
                    // generic binary content type.
                    uploadRequest.setFileInfo("imageFile", "customerPhoto.jpg", imagePath, "application/octet-stream")
                    ManagerApp.getRequestQueue().add(uploadRequest)
                } catch (e: IOException) {
                    log.Logger.info("Failed to save picture: " + e.message)
                    BusProvider.getInstance().post(ApiRespondData<Any?>().also {
                        it.tag = uploadTag
                        it.status = "error"
                        it.message = e.message
                    })
                }
            }
        })
    }


    /**
     * 单个人脸特征值推送
     */
    fun pushFeature(customerFaceOfflineInfo: CustomerFaceOfflineInfo) {
        // Uses the customer UID as the face ID. Unlike the batch version, this skips the
        // useableData check and logs only when the SDK returns a non-zero code.
        val featureInfoList = ArrayList<FeatureWithFaceID>(1)
        val face = FeatureWithFaceID()
        face.faceID = customerFaceOfflineInfo.customerUid
        face.feature = Base64.decode(customerFaceOfflineInfo.feature, Base64.NO_WRAP)
        featureInfoList.add(face)
        val code = FaceSdk.pushFeatures(featureInfoList)
        if (code != 0) {
            Logger.getInstance().warn("pushFeature 单个异常：$code")
        }
    }

    /**
     * 批量人脸特征值推送
     */
    fun pushFeature(customerFaceOfflineInfos: List<CustomerFaceOfflineInfo>) {
        // Entries that fail useableData are skipped. The warning is logged with the returned code
        // whatever its value.
        val featureInfoList = ArrayList<FeatureWithFaceID>(customerFaceOfflineInfos.size)
        customerFaceOfflineInfos.forEach { customerFaceOfflineInfo ->
            if (customerFaceOfflineInfo.useableData()) {
                val face = FeatureWithFaceID()
                face.faceID = customerFaceOfflineInfo.customerUid
                face.feature = Base64.decode(customerFaceOfflineInfo.feature, Base64.NO_WRAP)
                featureInfoList.add(face)
            }
        }
        val code = FaceSdk.pushFeatures(featureInfoList)
        Logger.getInstance().warn("pushFeature 多个异常：$code")
    }

    /**
     * Records are sorted by updateDateTime in ascending order, so a later record for the same face
     * ID replaces an earlier one in the map. For example, two records for user 5 and guider 9 with
     * update times 1 and 2 leave one "G:5:9" feature, taken from time 2. The linked map keeps the
     * order in which each ID first appeared.
     */
    fun pushGuiderFeature(guiderFaceInfos: List<GuiderFaceInfo>) {
        if (!DeviceUtil.isGuiderEnabled()) {
            return
        }
        // 同一faceId只保留排序后最后一条
        val featuresById = linkedMapOf<String, FeatureWithFaceID>()
        guiderFaceInfos.sortedBy { it.updateDateTime }.forEach { guiderFaceInfo ->
            if (!guiderFaceInfo.useableData()) {
                return@forEach
            }
            // Records missing userId or guiderUid produce no ID and are skipped.
            val faceId = buildGuiderFaceId(guiderFaceInfo.userId, guiderFaceInfo.guiderUid) ?: return@forEach
            featuresById[faceId] = FeatureWithFaceID().apply {
                this.faceID = faceId
                this.feature = Base64.decode(guiderFaceInfo.feature, Base64.NO_WRAP)
            }
        }
        val featureInfoList = ArrayList(featuresById.values)
        val code = FaceSdk.pushFeatures(featureInfoList)
        Logger.getInstance().warn("pushGuiderFeature 多个异常：$code")
    }

    /**
     * For userId 12 and guiderUid 345 this gives "G:12:345". It returns null if either part is
     * missing.
     */
    fun buildGuiderFaceId(userId: Int?, guiderUid: Long?): String? {
        if (userId == null || guiderUid == null) {
            return null
        }
        return GUIDER_FACE_ID_PREFIX + userId + ":" + guiderUid
    }

    fun isGuiderFaceId(faceId: String?): Boolean {
        return faceId?.startsWith(GUIDER_FACE_ID_PREFIX) == true
    }

    /**
     * Because the prefix itself ends in a colon, "G:12:345" splits into "G", "12" and "345", and
     * the third part, 345, is returned. IDs without the prefix, with fewer than three parts or
     * with a non-numeric third part give null.
     */
    fun parseGuiderUid(faceId: String?): Long? {
        if (!isGuiderFaceId(faceId)) {
            return null
        }
        return faceId!!.split(":").takeIf { it.size >= 3 }?.get(2)?.toLongOrNull()
    }


    /**
     * 人脸搜索
     */
    fun recognize(faceRecognize: FaceRecognize, faceListener: FaceCallback) {
        FaceSdk.recognize(ManagerApp.getInstance(), faceRecognize, faceListener)
    }

    /**
     * 根据faceID删除
     */
    fun deleteFeature(faceID: String) {
        // Removes the face only from the SDK library; the DAO records are left in place.
        FaceSdk.deleteFeature(faceID)
    }

    /**
     * 清空人脸库
     */
    fun clearFeature() {
        // Clears only the SDK library. clearLocalAllFaces clears the DAO side.
        FaceSdk.clearFeatures()
    }

    /**
     * 查询人脸总数
     */
    fun getFaceCount(): Long {
        // Counts the stored records, not the SDK library. Enabled guider faces are added only when
        // guider support is on.
        val faceCount = CustomerFaceDao.countAll()
        return if (DeviceUtil.isGuiderEnabled()) {
            faceCount + GuiderFaceDao.countEnabled()
        } else {
            faceCount
        }
    }

    /**
     * 清空本地所有人脸
     */
    fun clearLocalAllFaces() {
        CustomerFaceDao.clearAll()
        if (DeviceUtil.isGuiderEnabled()) {
            GuiderFaceDao.clearAll()
        }
    }

    /**
     * Stops the sync scheduler first, then frees the RenderScript objects, and releases the SDK
     * last.
     */
    fun release() {
        shutdownExecutor()
        destoryRenderScript()
        FaceSdk.release()
    }

    /**
     * Goes straight to detection, skipping both the initializing check and the VIP gate that the
     * other entry points apply.
     */
    fun detect(bitmap: Bitmap, listener: FaceDetectListener) {
        detectBitmapAfterVipAuth(bitmap, listener)
    }

    fun detectP8PreviewBitmap(bitmap: Bitmap, listener: FaceDetectListener) {
        if (FaceSdk.isInitializing()) {
            listener.onResult(false, StringUtil3.getString(StringRes2.face_initializing_please_wait))
            return
        }
        // In bill-by-point mode the first detection waits for the binding check. After it
        // succeeds, later calls go straight through because isVipAuthSuccess stays true.
        if (FaceController.isBillByPoint()) {
            if (isVipAuthSuccess) {
                detectBitmapAfterVipAuth(bitmap, listener)
            } else {
                startVipAuthNew(object : CommonApiListener {
                    override fun error(message: String?) {
                        listener.onResult(false, message)
                    }

                    override fun success() {
                        detectBitmapAfterVipAuth(bitmap, listener)
                    }
                })
            }
        } else {
            detectBitmapAfterVipAuth(bitmap, listener)
        }
    }

    /**
     * Applies the same gates as detectP8PreviewBitmap, but converts the NV21 frame first.
     */
    fun detect(nv21: ByteArray?, pWidth: Int, pHeight: Int, listener: FaceDetectListener) {
        if (FaceSdk.isInitializing()) {
            listener.onResult(false, StringUtil3.getString(StringRes2.face_initializing_please_wait))
            return
        }
        if (FaceController.isBillByPoint()) {
            if (isVipAuthSuccess) {
                detectAfterVipAuth(nv21, pWidth, pHeight, listener)
            } else {
                startVipAuthNew(object : CommonApiListener {
                    override fun error(message: String?) {
                        listener.onResult(false, message)
                    }

                    override fun success() {
                        detectAfterVipAuth(nv21, pWidth, pHeight, listener)
                    }
                })
            }
        } else {
            detectAfterVipAuth(nv21, pWidth, pHeight, listener)
        }
    }

    /**
     * When conversion fails, the cached RenderScript objects are destroyed so the next frame
     * rebuilds them, and the listener gets false with the exception message.
     */
    private fun detectAfterVipAuth(nv21: ByteArray?, pWidth: Int, pHeight: Int, listener: FaceDetectListener) {
        val bitmap = try {
            nv21ToBitmap(nv21, pWidth, pHeight)
        } catch (e: Exception) {
            Logger.getInstance().error(TAG + " detectAfterVipAuth error: " + e.message)
            destoryRenderScript()
            listener.onResult(false, e.message)
            return
        }
        // This resolves to the Bitmap overload, which skips the gates already passed.
        detect(bitmap, listener)
    }

    /**
     * 通过RenderScript把NV21预览帧转成ARGB位图，尺寸不变时复用已创建的对象
     */
    @Synchronized
    private fun nv21ToBitmap(nv21: ByteArray?, pWidth: Int, pHeight: Int): Bitmap {
        // The object-level lock is shared with destoryRenderScript, so a teardown cannot run in
        // the middle of a conversion.
        if (nv21 == null || pWidth <= 0 || pHeight <= 0) {
            throw IllegalArgumentException("invalid face preview data")
        }
        // The objects are rebuilt when the size changes or when any cached piece is missing, as on
        // the first call or after a destroy. The input allocation is sized from nv21.size, but
        // only width and height are compared, so frames of one size must keep one array length. A
        // 640x480 NV21 frame, for instance, has 460800 bytes.
        if (lastWidth != pWidth || lastHeight != pHeight || yuvType == null || inAllocation == null ||
            outAllocation == null || yuvToRgbIntrinsic == null
        ) {
            destoryRenderScript()
            lastWidth = pWidth
            lastHeight = pHeight
            val create = RenderScript.create(ManagerApp.getInstance())
            renderScript = create
            if (create == null) {
                throw IllegalStateException("renderScript is null")
            }
            // U8_4 output matches the four-byte RGBA_8888 elements of the output allocation.
            yuvToRgbIntrinsic = ScriptIntrinsicYuvToRGB.create(create, Element.U8_4(create))
            yuvType = Type.Builder(create, Element.U8(create)).setX(nv21.size)
            inAllocation = Allocation.createTyped(create, yuvType!!.create(), Allocation.USAGE_SCRIPT)
            rgbaType = Type.Builder(create, Element.RGBA_8888(create)).setX(pWidth).setY(pHeight)
            outAllocation = Allocation.createTyped(create, rgbaType!!.create(), Allocation.USAGE_SCRIPT)
        }
        val localInAllocation = inAllocation ?: throw IllegalStateException("inAllocation is null")
        val localOutAllocation = outAllocation ?: throw IllegalStateException("outAllocation is null")
        val localYuvToRgbIntrinsic = yuvToRgbIntrinsic ?: throw IllegalStateException("yuvToRgbIntrinsic is null")
        // The input must be copied in and bound before forEach writes the converted pixels into
        // the output allocation.
        localInAllocation.copyFrom(nv21)
        localYuvToRgbIntrinsic.setInput(localInAllocation)
        localYuvToRgbIntrinsic.forEach(localOutAllocation)
        val bmpout = Bitmap.createBitmap(pWidth, pHeight, Bitmap.Config.ARGB_8888)
        localOutAllocation.copyTo(bmpout)
        return bmpout
    }

    private fun detectBitmapAfterVipAuth(bitmap: Bitmap, listener: FaceDetectListener) {
        // Detection is asked for at most one face. The checks then run in this order: no face,
        // face too small, poor quality, off centre, and only then recognition. Guidance cases
        // report true with a hint; failures report false.
        val location = ArrayList<Location>(1)
        val detect = FaceDetect(
            bitmap,
            location,
            1,
            FaceController.faceConfigModel.prob_threshold,
            FaceController.faceConfigModel.minfacesize,
            FaceController.faceConfigModel.qualityControl
        )
        detect(detect, object : FaceCallback {
            override fun error(msg: String?) {
                listener.onResult(false, msg)
            }

            override fun success() {
                if (CollectionUtil.isNotEmpty(location)) {
                    val realLocation = location[0]
                    log.Logger.debug("dev--->", "检测到人脸，开始识别")
                    // The face is too small when its width is below the bitmap width times
                    // FaceController.THRESHOLD_CAPTURE_WIDTH_DIV.
                    if (realLocation.width < (bitmap.width * FaceController.THRESHOLD_CAPTURE_WIDTH_DIV)) {
                        log.Logger.info(TAG + " Face TOO SMALL!")
                        listener.onResult(true, StringUtil3.getString(StringRes2.come_closer))
                        return
                    }
                    // Quality codes matter only when quality control is on, matching the rule in
                    // addFaceImage.
                    if (detect.qualityControl != 0 && realLocation.qualityCode != 0) {
                        val errorMessage = realLocation.getQualityErrorMsg(realLocation.qualityCode)
                        log.Logger.info(TAG + " qualityControl：" + errorMessage)
                        listener.onResult(true, errorMessage)
                        return
                    }
                    // The face centre must lie strictly inside a margin of 1/MARGIN_MIN_DIV on
                    // every side. If MARGIN_MIN_DIV were 4, then on a 640-wide bitmap centerX
                    // would have to fall between 160 and 480.
                    if (realLocation.centerX > bitmap.width / FaceController.MARGIN_MIN_DIV.toFloat() && realLocation.centerX < bitmap.width * (FaceController.MARGIN_MIN_DIV - 1) / FaceController.MARGIN_MIN_DIV.toFloat() &&
                        realLocation.centerY > bitmap.height / FaceController.MARGIN_MIN_DIV.toFloat() && realLocation.centerY < bitmap.height * (FaceController.MARGIN_MIN_DIV - 1) / FaceController.MARGIN_MIN_DIV.toFloat()
                    ) {
                        log.Logger.debug(TAG, "Face DETECTING!")
                        listener.onStatus(StringUtil3.getString(StringRes2.face_identifying))
                        BusProvider.getInstance().post(ToastEvent(8, StringUtil3.getString(StringRes2.face_identifying)))

                        // Recognition reuses the detected location and collects candidates into a
                        // list sized for five.
                        val faces: MutableList<Face> = ArrayList(5)
                        val faceRecognize = FaceRecognize(
                            bitmap,
                            location,
                            faces,
                            true,
                            5,
                            1,
                            FaceController.faceConfigModel.prob_threshold,
                            FaceController.faceConfigModel.minfacesize,
                            0
                        )
                        // Bill-by-point mode recognizes without checking the local quota.
                        // Otherwise the remaining count in SettingsStore must be above 0. Nothing
                        // here lowers that count.
                        if (FaceController.isBillByPoint()) {
                            recognize(faceRecognize, object : FaceCallback {
                                override fun error(msg: String?) {
                                    listener.onResult(false, msg)
                                }

                                override fun success() {
                                    listener.onRecognized(faceRecognize)
                                }
                            })
                        } else if (SettingsStore.getRemainingRecognitionTimes() > 0) {
                            recognize(faceRecognize, object : FaceCallback {
                                override fun error(msg: String?) {
                                    listener.onResult(false, msg)
                                }

                                override fun success() {
                                    listener.onRecognized(faceRecognize)
                                }
                            })
                        } else {
                            // At zero, FaceController is asked to refresh the remaining count, and
                            // the current frame still fails.
                            FaceController.searchRecognitionRemainingTime()
                            val msg = StringUtil3.getString(StringRes2.recognition_times_have_run_out)
                            BusProvider.getInstance().post(ToastEvent(msg))
                            listener.onResult(false, msg)
                        }
                    } else {
                        //人脸位置不对
                        log.Logger.debug(TAG, "Face POSITION ERROR!")
                        listener.onResult(true, StringUtil3.getString(StringRes2.a_little_in_the_middle))
                    }
                } else {
                    listener.onResult(true, StringUtil3.getString(StringRes2.no_face))
                }
            }
        })
    }

    fun detect(faceDetect: FaceDetect, faceListener: FaceCallback) {
        FaceSdk.detect(ManagerApp.getInstance(), faceDetect, faceListener)
    }

    /**
     * Crops the detected face box, grown by a third of its size on each side and clamped to the
     * bitmap. For a 120x160 face centred at (320,240) on a 640x480 bitmap, the box is left 260,
     * top 160, right 380, bottom 320. Growing it gives left 220, top 107, right 420, bottom 373,
     * which already fits inside the bitmap.
     */
    fun getCutBitmap(location: Location, bitmap: Bitmap, recycleBitmap: Boolean): Bitmap {
        val w = (location.width / 2f).toInt()
        val h = (location.height / 2f).toInt()
        val leftTopX = Math.max(0, location.centerX.toInt() - w)
        val rightDownX = Math.min(bitmap.width, location.centerX.toInt() + w)
        val leftTopY = Math.max(0, location.centerY.toInt() - h)
        val rightDownY = Math.min(bitmap.height, location.centerY.toInt() + h)
        val rect = Rect(leftTopX, leftTopY, rightDownX, rightDownY)
        //四周各向外扩大三分之一
        rect.inset(-rect.width() / 3, -rect.height() / 3)
        rect.left = Math.max(0, rect.left)
        rect.right = Math.min(bitmap.width, rect.right)
        rect.top = Math.max(0, rect.top)
        rect.bottom = Math.min(bitmap.height, rect.bottom)
        val bitmapCut = ImageUtil.cropBitmap(rect, bitmap)
        // The source bitmap is recycled only when asked, and only after cropBitmap returns.
        if (recycleBitmap && !bitmap.isRecycled) {
            bitmap.recycle()
        }
        return bitmapCut
    }


    /**
     * 创建线程池，定时同步人脸数据
     */
    @Synchronized
    private fun createExecutor() {
        // Single-thread pool that starts a customer sync at once and then every 10 minutes with no
        // listener. A run is rejected while the previous sync still holds isQuerying.
        if (executor == null) {
            executor = Executors.newScheduledThreadPool(1)
            executor?.scheduleAtFixedRate({
                queryAllFaceInfo(null)
            }, 0, 10, TimeUnit.MINUTES)
        }
    }


    @Synchronized
    fun destoryRenderScript() {
        // The allocations and intrinsic are destroyed before their RenderScript context. The
        // finally block nulls every reference even if a destroy throws, so the next conversion
        // rebuilds.
        try {
            inAllocation?.destroy()
            outAllocation?.destroy()
            yuvToRgbIntrinsic?.destroy()
            renderScript?.destroy()
        } catch (e: Exception) {
            Logger.getInstance().error(TAG + " destoryRenderScript error: " + e.message)
        } finally {
            renderScript = null
            inAllocation = null
            outAllocation = null
            yuvToRgbIntrinsic = null
            yuvType = null
            rgbaType = null
        }
    }

    @Synchronized
    fun shutdownExecutor() {
        if (executor != null) {
            // shutdown() stops further periodic runs without interrupting a sync that is already
            // running.
            executor!!.shutdown()
        }
        executor = null
    }

    private fun getHeader(): HashMap<String, String> {
        val headers = HashMap<String, String>(1)
        // authhash is CryptoUtil.digest32UpperCase applied twice to the login password. It is sent
        // with the account on both customer face endpoints.
        val authHash = CryptoUtil.digest32UpperCase(CryptoUtil.digest32UpperCase(RamStatic.loginAccount.password))
        headers["authhash"] = authHash
        headers["account"] = RamStatic.loginAccount.account
        return headers
    }

    /**
     * A success flips isVipAuthSuccess before the wrapped listener is told; the progress callbacks
     * are ignored.
     */
    private class StartVipAuthListener(private val commonApiListener: CommonApiListener) : StartVipAuthCallback {
        override fun success() {
            isVipAuthSuccess = true
            commonApiListener.success()
        }

        override fun error(msg: String?) {
            commonApiListener.error(msg)
        }

        override fun showProgress() {

        }

        override fun dismissProgress() {
        }
    }

    /**
     * Empty listener used after SDK init, because the init caller is notified separately.
     */
    private class PushAllFeatureListener : CommonApiListener {
        override fun success() {

        }

        override fun error(msg: String?) {

        }
    }

    /**
     * Bridges the customer page chain into finishQueryFaceInfo, which gets the sync start time,
     * and forwards page progress to the caller.
     */
    private class QueryAllFaceInfoListener(private val listener: QueryFaceApiListener?, private val time: Long) : QueryFaceApiListener {
        override fun success() {
            finishQueryFaceInfo(null, listener, time)
        }

        override fun error(customerError: String) {
            finishQueryFaceInfo(customerError, listener, time)
        }

        override fun onProgress(progress: Int) {
            listener?.onProgress(progress)
        }
    }

}
