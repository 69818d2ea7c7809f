/*
 * Runs a face-payment flow through the FacePay bridge. startFacePay makes sure the bridge is
 * initialized for the requested pay method. It then fetches raw data when the method uses the WX
 * face type, asks the /payment/faceInit endpoint for configuration, and calls getFacePayCode. The
 * resulting face code or error message goes to a FacePayCallBack. Two static fields carry state
 * between calls: facePayInited tracks whether the bridge is ready, and payMethodCode records the
 * method it was prepared for, so switching methods forces a release and re-init. Every step is
 * asynchronous, so results reach the caller only through callbacks.
 */
package facepay;

import log.Logger;

import app.record.LogRecorder;

import android.os.RemoteException;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.FaceInit;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import cn.valririo.www.wxfacepay.FaceInitCallBack;
import cn.valririo.www.wxfacepay.FacePayCallBack;

import com.jdpay.facepay.bridge.FacePay;
import com.jdpay.facepay.bridge.IFacePayCallback;

import api.ApiConfig;
import api.ApiRequest;

import http.HttpClient;
import http.ApiCallback;

import json.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.RamStatic;

public class FacePayHelper {

    /**
     * Set true only by a successful initFacePay reply and cleared by releaseFacePay2; while it is
     * true, startFacePay skips initialization and goes straight to the payment step.
     */
    public static boolean facePayInited = false;
    /**
     * Code of the pay method last passed to initFacePaySdk, written before the bridge replies. It
     * starts at 0, so a first startFacePay with a non-zero code calls releaseFacePay2, which does
     * nothing while facePayInited is false.
     */
    public static int payMethodCode;

    /**
     * Posts metaInfo (only when rawData is non-empty) and paymethodCode to /payment/faceInit and
     * validates the returned jdConfig. It then builds the getFacePayCode parameters and forwards
     * the bridge's answer to callback. A transport error and a reply with isSuccess false both
     * fall back to the face_init_error string when no message is given.
     */
    public static void requestFacePayCode(String rawData, BigDecimal amount, SdkCustomerPayMethod payMethod, String screenIndex, FacePayCallBack callback) {
        String url = ApiConfig.buildUrl(ApiConfig.hostUrl, "/payment/faceInit");
        // Copies the shared commonParams map, so the per-request keys added below never leak into
        // it.
        Map<String, Object> body = new HashMap<>(ApiConfig.commonParams);
        if (StringUtil2.isNotEmpty(rawData)) {
            body.put("metaInfo", rawData);
        }
        body.put("paymethodCode", payMethod.getCode());
        LogRecorder.getInstance().record("京东刷脸 初始化请求/payment/faceInit：",GsonUtil.getGson().toJson(body));
        HttpClient.postRequest(url, null, ManagerApp.getInstance(), body, null, null, ApiRequest.getDefaultOption(), new ApiCallback() {
            @Override
            public void error(ApiRespondData apiRespondData) {
                // The transport branch uses the volley-level message, while the isSuccess false
                // branch below uses getAllErrorMessage instead.
                String errorMsg = apiRespondData.getVolleyErrorMessage();
                LogRecorder.getInstance().record("/payment/faceInit 请求失败：getAllErrorMessage=",apiRespondData.getAllErrorMessage()," ,getVolleyErrorMessage =",errorMsg);
                if (StringUtil2.isEmpty(errorMsg)) {
                    errorMsg = ManagerApp.getInstance().getString(R.string.face_init_error);
                }
                callback.payFail(errorMsg);
            }

            @Override
            public void success(ApiRespondData apiRespondData) {
                if (apiRespondData.isSuccess()) {
                    LogRecorder.getInstance().record("京东刷脸 初始化/payment/faceInit 返回：",apiRespondData.getRaw());
                    // Parses the "result" node of the raw reply; a null object or a missing
                    // jdConfig falls through to the payFail at the end of this branch.
                    FaceInit faceInit = JsonParser.parseObject(apiRespondData.getRaw(), "result", FaceInit.class);
                    if (faceInit != null && faceInit.getJdConfig() != null) {
                        FaceInit.JdConfig jdConfig = faceInit.getJdConfig();
                        // merchantNo, authInfo and jdAppId are required for every pay method. The
                        // first empty one ends the flow with a payFail naming that field, before
                        // any bridge call is made.
                        if (StringUtil2.isEmpty(jdConfig.getMerchantNo())) {
                            //商户号
                            callback.payFail("/payment/faceInit接口错误：jdConfig.getMerchantNo()不能为空");
                            return;
                        }

                        if (StringUtil2.isEmpty(jdConfig.getAuthInfo())) {
                            //授权码
                            callback.payFail("/payment/faceInit接口错误：jdConfig.getAuthInfo()不能为空");
                            return;
                        }

                        if (StringUtil2.isEmpty(jdConfig.getJdAppId())) {
                            //京东appid
                            callback.payFail("/payment/faceInit接口错误：jdConfig.getJdAppId()不能为空");
                            return;
                        }
                        Logger.info("dev---->faceInit = " + faceInit.toString());
                        Map<String, String> initparams = new HashMap<String, String>();
                        // Only the WX face type needs wxAppId and wxMchId, and both must be
                        // present; subAppId and subMchId are added only when non-empty.
                        if (isWxPay(payMethod)) {
                            if (StringUtil2.isEmpty(jdConfig.getWxAppId())) {
                                //微信appid
                                callback.payFail("/payment/faceInit接口错误：jdConfig.getWxAppId()不能为空");
                                return;
                            }

                            if (StringUtil2.isEmpty(jdConfig.getWxMchId())) {
                                //微信商户号
                                callback.payFail("/payment/faceInit接口错误：jdConfig.getWxMchId()不能为空");
                                return;
                            }

                            initparams.put("wxAppId", jdConfig.getWxAppId());
                            initparams.put("wxMchId", jdConfig.getWxMchId());

                            if (StringUtil2.isNotEmpty(jdConfig.getSubAppId())) {
                                initparams.put("subAppId", jdConfig.getSubAppId());
                            }

                            if (StringUtil2.isNotEmpty(jdConfig.getSubMchId())) {
                                initparams.put("subMchId", jdConfig.getSubMchId());
                            }
                        }
                        initparams.put("merchantNo", jdConfig.getMerchantNo());
                        // Fallback shop id is the RamStatic.sdkUser id as a string, sent only when
                        // jdConfig carries no outShopId.
                        String outShopId = "" + RamStatic.sdkUser.getId();

                        initparams.put("outShopId",
                                StringUtil2.isNotEmpty(jdConfig.getOutShopId()) ? jdConfig.getOutShopId() : outShopId);
                        initparams.put("authInfo", jdConfig.getAuthInfo());
                        initparams.put("screenIndex", screenIndex);
                        initparams.put("jdAppId", jdConfig.getJdAppId());

                        //设置默认值
                        initparams.put("merchantType", "DLB_TYPE");
                        // The three baitiao options are passed through only when the server sent
                        // them, so the bridge sees absent keys rather than empty strings.
                        if (StringUtil2.isNotEmpty(jdConfig.getBaitiaoPay())) {
                            initparams.put("baitiaoPay", jdConfig.getBaitiaoPay());
                        }

                        if (StringUtil2.isNotEmpty(jdConfig.getBaitiaoSupportScan())) {
                            initparams.put("baitiaoSupportScan", jdConfig.getBaitiaoSupportScan());
                        }

                        if (StringUtil2.isNotEmpty(jdConfig.getBaitiaoMarketingInfo())) {
                            initparams.put("baitiaoMarketingInfo", jdConfig.getBaitiaoMarketingInfo());
                        }

                        //生成订单号
                        RamStatic.PosSession.outTradeNo = DecimalUtil.generateUid();
                        initparams.put("outTradeNo", "" + RamStatic.PosSession.outTradeNo);

                        //金额转换为分
                        initparams.put("amount", "" + amount.multiply(DecimalUtil.HUNDRED).setScale(0, RoundingMode.HALF_EVEN).intValue());
                        LogRecorder.getInstance().record("京东刷脸 getFacePayCode发起请求：",GsonUtil.getGson().toJson(initparams));
                        FacePay.getInstance().getFacePayCode(initparams, new IFacePayCallback() {
                            @Override
                            public void onResponse(Map map) {
                                Logger.debug("dev---->", "商户APP收到结果");
                                // The bridge replies with a raw Map; these casts assume String
                                // values and would throw ClassCastException for any other type.
                                String resultCode = (String) map.get("return_code");
                                String resultMessage = (String) map.get("return_msg");
                                String payCode = (String) map.get("face_code");
                                String openId = (String) map.get("openid");

                                // Success needs both return_code SUCCESS and a non-null face_code.
                                // The code is handed to brushFaceSuccess with null as the second
                                // argument, and any other outcome becomes a payFail carrying the
                                // bridge's message.
                                if ("SUCCESS".equals(resultCode)) {
                                    Logger.debug("dev---->", "获取人脸支付凭证成功");
                                    if (payCode != null) {
                                        callback.brushFaceSuccess(payCode, null);
                                    } else {
                                        callback.payFail("获取人脸支付凭证失败 payCode = null resultMessage = " + resultMessage);
                                    }

                                } else {
                                    LogRecorder.getInstance().record("京东刷脸 getFacePayCode返回结果：resultCode = ",resultCode," resultMessage = ", resultMessage);
                                    callback.payFail("获取人脸支付凭证失败，resultCode =" + resultCode+ " resultMessage = " + resultMessage);
                                }
                            }
                        });

                    } else {
                        // Reached when parsing gave null or jdConfig is absent; the message prints
                        // both values so the log shows which one was missing.
                        callback.payFail("/payment/faceInit接口错误:" + faceInit + "  JdConfig = " + (faceInit == null ? null : faceInit.getJdConfig()));
                    }

                } else {
                    // Here the request completed but the server reported failure, so its combined
                    // error message is preferred, with the resource string as fallback.
                    String errorMsg = apiRespondData.getAllErrorMessage();
                    LogRecorder.getInstance().record("/payment/faceInit 请求失败：getAllErrorMessage=",apiRespondData.getAllErrorMessage()," ,getVolleyErrorMessage =",errorMsg);

                    if (StringUtil2.isEmpty(errorMsg)) {
                        errorMsg = ManagerApp.getInstance().getString(R.string.face_init_error);
                    }
                    callback.payFail(errorMsg);
                }
            }
        });
    }


    /**
     * 微信刷脸先获取rawdata，再请求人脸支付凭证
     */
    private static void fetchWxRawDataAndPay(BigDecimal amount, SdkCustomerPayMethod payMethod, String screenIndex, FacePayCallBack callback) {

        // For the WX face type, the bridge's raw data must be fetched first and is then sent as
        // metaInfo. Any other method goes straight to requestFacePayCode with null rawData, so
        // metaInfo is omitted from the request.
        if (isWxPay(payMethod)) {
            //是微信刷脸 先获取rawdata
            FacePay.getInstance().getWxpayfaceRawdata(new IFacePayCallback() {
                @Override
                public void onResponse(Map map) throws RemoteException {
                    String resultCode = (String) map.get("return_code");
                    String resultMessage = (String) map.get("return_msg");
                    String rawData = (String) map.get("rawdata");
                    // On failure, payFail runs and requestFacePayCode is never reached, so no
                    // backend request is made and no trade number is generated.
                    if ("SUCCESS".equals(resultCode)) {
                        LogRecorder.getInstance().record("京东刷脸 获取rawData成功：rawData = ",rawData);
                        Logger.debug("dev---->", "获取rawData成功！");
                        requestFacePayCode(rawData, amount, payMethod, screenIndex, callback);
                    } else {
                        callback.payFail("京东刷脸 获取rawData失败："+resultMessage);
                        LogRecorder.getInstance().record("获取rawData失败：", GsonUtil.getGson().toJson(map));
                        Logger.debug("dev---->", "获取rawData失败！");
                    }
                }
            });
        } else {
            requestFacePayCode(null, amount, payMethod, screenIndex, callback);
        }
    }

    /**
     * Entry point of the flow. For example, after a WX session, a call with another code first
     * releases the bridge. initFacePaySdk then runs with faceType JD, and only its success leads
     * on to fetchWxRawDataAndPay.
     */
    public static void startFacePay(BigDecimal amount, SdkCustomerPayMethod payMethod, String screenIndex, FacePayCallBack callback) {
        if (payMethod.getCode() != payMethodCode) {
            releaseFacePay2();
        }
        // Errors from initFacePaySdk are passed to payFail unchanged, so the caller sees the same
        // text as the init callback.
        if (!facePayInited) {
            initFacePaySdk(payMethod, new FaceInitCallBack() {
                @Override
                public void success() {
                    fetchWxRawDataAndPay(amount, payMethod, screenIndex, callback);
                }

                @Override
                public void error(String errMsg) {
                    callback.payFail(errMsg);
                }
            });
        } else {
            fetchWxRawDataAndPay(amount, payMethod, screenIndex, callback);
        }
    }

    /**
     * Proceeds only if RamStatic.customerPayMethods has at least one entry whose isJdFacePay is
     * true. An empty list or a list without such an entry both report the same not-configured
     * message. Every report is guarded, so callback may be null.
     */
    public static void initFacePaySdk(SdkCustomerPayMethod payMethod, FaceInitCallBack callback) {
        List<SdkCustomerPayMethod> sdkCustomerPayMethods = RamStatic.customerPayMethods;
        if (CollectionUtil.isNotEmpty(sdkCustomerPayMethods)) {
            boolean hasConfigPay = false;
            for (SdkCustomerPayMethod sdkCustomerPayMethod : sdkCustomerPayMethods) {
                if (sdkCustomerPayMethod.isJdFacePay()) {
                    //该账号已经配置京东刷脸
                    hasConfigPay = true;
                    break;
                }
            }
            if (!hasConfigPay) {
                if (callback != null) {
                    callback.error("该账号未配置京东刷脸");
                }
                return;
            }

            // Any exception thrown while building the call or by initFacePay itself is caught and
            // reported through callback.error with the exception text appended.
            try {
                Map<String, String> faceTypeMap = new HashMap<String, String>();
                String faceType = "JD";
                if (isWxPay(payMethod)) {
                    faceType = "WX";
                }
                // Recorded before the bridge replies, so it holds the new code even if
                // initialization then fails. In that case facePayInited stays false and the next
                // startFacePay tries again.
                payMethodCode = payMethod.getCode();

                faceTypeMap.put("faceType", faceType);
                LogRecorder.getInstance().record("京东刷脸 initFacePay发起请求：faceType = ",faceType);
                //faceType   京东刷脸支持京东和微信 的刷脸支付，需要用户指定
                FacePay.getInstance().initFacePay(ManagerApp.getInstance(), faceTypeMap, new IFacePayCallback() {
                    @Override
                    public void onResponse(Map map) throws RemoteException {
                        Logger.debug("dev---->", "商户APP收到初始化返回的消息");
                        String resultCode = (String) map.get("return_code");
                        String resultMessage = (String) map.get("return_msg");
                        // Only a non-empty return_code equal to SUCCESS marks the bridge
                        // initialized; every other reply leaves facePayInited as it was and
                        // reports return_msg.
                        if (StringUtil2.isNotEmpty(resultCode) && "SUCCESS".equals(resultCode)) {
                            LogRecorder.getInstance().record("FacePay.getInstance().initFacePay 成功：",GsonUtil.getGson().toJson(map));
                            Logger.debug("dev---->", "初始化成功");
                            FacePayHelper.facePayInited = true;
                            if (callback != null) {
                                callback.success();
                            }
                        } else {
                            Logger.debug("dev---->", "初始化失败");
                            LogRecorder.getInstance().record("京东刷脸 initFacePay 失败：",GsonUtil.getGson().toJson(map));
                            if (callback != null) {
                                callback.error("初始化失败" + resultMessage);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                if (callback != null) {
                    callback.error("请先安装京东刷脸apk" + e.toString());
                }
            }
        } else {
            if (callback != null) {
                callback.error("该账号未配置京东刷脸");
            }
        }
    }

    public static void releaseFacePay2() {
        // Releases the bridge only when it is initialized, clearing the flag before the call and
        // sending keepCamera as "no". payMethodCode is left untouched, so the next startFacePay
        // compares against the old code.
        if (facePayInited) {
            facePayInited = false;
            Map<String, String> param = new HashMap<String, String>();
            param.put("keepCamera", "no");
            FacePay.getInstance().releaseFacePay(ManagerApp.getInstance(), param);
        }
    }

    public static boolean isWxPay(SdkCustomerPayMethod sdkCustomerPayMethod) {
        if (sdkCustomerPayMethod == null) {
            return false;
        }
        // Only code -1197 selects the WX paths in this class (faceType WX, the raw-data fetch, and
        // the wxAppId/wxMchId checks); null and every other code return false.
        if (sdkCustomerPayMethod.getCode() == -1197) {
            return true;
        } else {
            return false;
        }
    }
}
