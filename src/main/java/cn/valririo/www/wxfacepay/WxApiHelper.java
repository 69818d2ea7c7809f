/*
 * Runs the WeChat face-pay flow against the face SDK and the backend: it initializes the SDK once,
 * fetches rawdata, posts it to /payment/faceInit, builds the SDK request from the returned
 * FaceInit, then either asks the SDK for a face code or hands the parameters to goActivateDevice.
 * Results and errors reach the caller only through WxFacePayCallBack, usually from SDK or HTTP
 * callbacks. The static isInitWxpayfaceSuccess flag gates every payment: initWxpayface sets it and
 * releaseWxpayface clears it. lastFaceInit holds the latest valid faceInit answer so that
 * updateWxpayfacePaySuccess and updateWxpayfacePayError can report the outcome with the same
 * merchant data.
 */
package cn.valririo.www.wxfacepay;

import log.Logger;

import android.os.RemoteException;
import android.text.TextUtils;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.FaceInit;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.SdkCustomerPayMethod;

import com.tencent.wxpayface.IWxPayfaceCallback;
import com.tencent.wxpayface.WxPayFace;

import api.ApiConfig;
import api.ApiRequest;

import http.HttpClient;
import http.ApiCallback;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import json.JsonParser;

import app.config.RamStatic;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;


/**
 * 微信刷脸api帮助类
 *
 */
public class WxApiHelper {
    public  static final String RESULT_CODE = "code";

    /**
     * Prefix prepended to many of this class's log lines.
     */
    public static final String TAG="jcs---->";


    /**
     * Screen-index strings; goWxFacePay copies its payUi argument into screen_index unchanged.
     */
    public static final String mainScreen = "0";
    public static final String viceScreen = "1";

    /**
     * 刷脸返回结果参数
     */
    public static final String PARAMS_WERSION = "version";
    /**
     * In this class, only updateWxpayfacePayResult reads PARAMS_APPID and PARAMS_MCH_ID from this
     * group; setCommonParams writes the same key strings from its own constants.
     */
    public static final String PARAMS_APPID = "appid";
    public static final String PARAMS_MCH_ID = "mch_id";
    public static final String PARAMS_SUB_APPID = "sub_appid";
    public static final String PARAMS_SUB_MCH_ID = "sub_mch_id";
    public static final String PARAMS_SIGN = "sign";
    public static final String PARAMS_SIGN_TYPE = "sign_type";
    public static final String PARAMS_NONCE_STR = "nonce_str";
    public static final String PARAMS_NOW = "now";

    /**
     * 刷脸获取结果参数
     */
    private static final String PARAMS_FACE_AUTHTYPE = "face_authtype";
    /**
     * Keys for the getWxpayfaceCode request map and for the updateWxpayfacePayResult report.
     */
    private static final String PARAMS_TOTAL_FEE = "total_fee";
    private static final String PARAMS_AUTHINFO = "authinfo";
    private static final String PARAMS_ASK_FACE_PERMIT = "ask_face_permit";
    private static final String PARAMS_STORE_ID = "store_id";
    private static final String PARAMS_OUT_TRADE_NO = "out_trade_no";
    private static final String PARAMS_FACE_CODE_TYPE = "face_code_type";
    private static final String PARAMS_PAYRESULT = "payresult";
    private static final String PARAMS_IGNORE_UPDATE_PAY_RESULT = "ignore_update_pay_result";
    private static final String PARAMS_SCREEN_INDEX = "screen_index";

    /**
     * 最近一次请求的信息
     */
    private static FaceInit lastFaceInit;

    /**
     * 微信刷脸初始化标志
     */
    public static boolean isInitWxpayfaceSuccess = false;

    /**
     * 微信刷脸支付标志
     */
    public static boolean hasGoFacePayPage = false;

    /**
     * 用来设置刷脸的配置项
     *
     * @param isFacePay       是否为刷脸支付
     * @param total           支付的钱
     * @param payMethodCode   支付方式
     * @param payUi           屏幕索引（主屏/副屏）
     * @param wxApiPayCallBack 回调
     */
    public static void goWxFacePay(final boolean isFacePay, final BigDecimal total, final SdkCustomerPayMethod payMethodCode, final String payUi, final WxFacePayCallBack wxApiPayCallBack) {
        // Until an init has reported SUCCESS, the payment goes on only from the init's SUCCESS
        // answer; a failed init reports payFail and leaves the flag false, so it is tried again here.
        if (!isInitWxpayfaceSuccess) {
            // The Runnable calls this method again with the same arguments after SUCCESS. The flag
            // is set before that call, so the second pass skips this branch. If the pay-method
            // list is empty, initWxpayface returns without running the Runnable or calling
            // payFail, so nothing is reported back.
            initWxpayface(wxApiPayCallBack, () -> goWxFacePay(isFacePay, total, payMethodCode, payUi, wxApiPayCallBack));
            return;
        }
        // Cleared so that an outcome reported before the new faceInit answer arrives sends only
        // payresult, not the previous order's app and merchant fields.
        lastFaceInit = null;
        //获取rawdata后，调用微信刷脸sdk的获取faceCode接口
        WxPayFace.getInstance().getWxpayfaceRawdata(new IWxPayfaceCallback() {
            @Override
            public void response(Map info) {
                for (Object key : info.keySet()) {
                    Logger.info("jcs---> getWxpayfaceRawdata  info: " + key + "-" + info.get(key));
                }
                String callBack = (String) info.get("return_code");
                String errorToast = (String) info.get("return_msg");
                // Only "SUCCESS" goes on; a null or any other return_code ends in payFail carrying
                // the code and message.
                if (callBack != null && callBack.equals("SUCCESS")) {
                    String rawdata = info.get("rawdata").toString();
                    Logger.info("jcs--->rawdata= "+rawdata);
                    Logger.info("jcs--->rawdata trim = "+rawdata.trim());
                    // The trimmed rawdata is what the backend receives as metaInfo.
                    String appIdx = rawdata.trim();
                    String url =  ApiConfig.buildUrl(ApiConfig.hostUrl, "/payment/faceInit");
                    // Copies the shared base parameters so adding metaInfo and paymethodCode
                    // leaves ApiConfig.baseParams untouched.
                    Map<String, String> params = new HashMap<>(ApiConfig.baseParams);
                    params.put("metaInfo", appIdx);
                    params.put("paymethodCode", "" + payMethodCode.getCode());
                    Logger.getInstance().log("发起微信刷脸初始化请求/payment/faceInit：", GsonUtil.getInstance().toJson(params));
                    HttpClient.request(url, null, ManagerApp.getInstance(), params, null, null, ApiRequest.getRequestTag(), new ApiCallback() {

                        @Override
                        public void error(ApiRespondData apiRespondData) {
                            String volleyErrorMessage = apiRespondData.getVolleyErrorMessage();
                            Logger.getInstance().log("/payment/faceInit 请求失败：getAllErrorMessage=", apiRespondData.getAllErrorMessage(), " ,getVolleyErrorMessage =", volleyErrorMessage);
                            // An empty transport message is replaced by the face_init_error string
                            // resource so payFail never gets an empty text.
                            if (StringUtil2.isEmpty(volleyErrorMessage)) {
                                volleyErrorMessage = ManagerApp.getInstance().getString(R.string.face_init_error);
                            }
                            wxApiPayCallBack.payFail(volleyErrorMessage);
                        }

                        @Override
                        public void success(ApiRespondData apiRespondData) {
                            // The HTTP call succeeded, but the backend can still refuse; that case
                            // falls to the else branch using getAllErrorMessage.
                            if (apiRespondData.isSuccess()) {
                                Logger.getInstance().log("微信刷脸初始化成功：response = ", apiRespondData.getRaw());
                                // Reads the "result" node of the raw response as a FaceInit.
                                FaceInit faceInit = JsonParser.getObject(
                                        apiRespondData.getRaw(), "result", FaceInit.class);
                                // Without a wxConfig no SDK request can be built, so the attempt
                                // fails here and lastFaceInit stays null.
                                if(faceInit==null || faceInit.getWxConfig() == null){
                                    wxApiPayCallBack.payFail("支付失败，faceInit = "+faceInit +"  wxConfig = " + (faceInit == null ? null : faceInit.getWxConfig()));
                                    return;
                                }
                                Logger.info(TAG+"faceInit = "+faceInit.toString());

                                // Stored only after validation, so any later result report sees a
                                // FaceInit whose wxConfig is non-null.
                                lastFaceInit = faceInit;
                                HashMap<String, String> param = new HashMap<String, String>();
                                FaceInit.WxConfig wxConfig = faceInit.getWxConfig();
                                // 公共参数
                                WxFacePayConstence.setCommonParams(param,faceInit);
                                // 请求参数
                                String storeId = "" + RamStatic.sdkUser.getId();
                                // The backend store id wins when non-empty; otherwise the POS
                                // user's id is used, e.g. an empty getStoreId and user id 42 give
                                // "42".
                                param.put(PARAMS_STORE_ID, StringUtil2.isNotEmpty(wxConfig.getStoreId())?wxConfig.getStoreId():storeId);
                                param.put(PARAMS_FACE_AUTHTYPE, "FACEPAY");
                                // A fresh trade number for each attempt; it is written to the
                                // shared session field and sent as out_trade_no, so both hold the
                                // same value.
                                RamStatic.PosSession.outTradeNo = DecimalUtil.createUid();

                                param.put(PARAMS_OUT_TRADE_NO, RamStatic.PosSession.outTradeNo + "");
                                // Converts the amount with CENT_FACTOR and rounds to a whole
                                // number with HALF_EVEN: a product of 1234.5 becomes 1234, while
                                // 1235.5 becomes 1236.
                                param.put(PARAMS_TOTAL_FEE, total.multiply(DecimalUtil.CENT_FACTOR).setScale(0, BigDecimal.ROUND_HALF_EVEN).intValue() + "");
                                param.put(PARAMS_AUTHINFO, faceInit.getZimInitClientData());

                                param.put(PARAMS_ASK_FACE_PERMIT, "0");
                                param.put(PARAMS_FACE_CODE_TYPE, "1");
                                param.put(PARAMS_SCREEN_INDEX, payUi);
                                // The same parameter map either goes straight to the SDK face-code
                                // call or is handed to the caller through goActivateDevice.
                                if (isFacePay) {
                                    getWxpayfaceCode(param,wxApiPayCallBack);
                                } else {
                                    wxApiPayCallBack.goActivateDevice(param);
                                }
                            }else {
                                // Business failure: the backend's error text is used, with the
                                // same resource fallback as the transport-error path.
                                String volleyErrorMessage = apiRespondData.getAllErrorMessage();
                                Logger.getInstance().log("/payment/faceInit 请求失败：getAllErrorMessage=", apiRespondData.getAllErrorMessage(), " ,getVolleyErrorMessage =", volleyErrorMessage);
                                if (StringUtil2.isEmpty(volleyErrorMessage)) {
                                    volleyErrorMessage = ManagerApp.getInstance().getString(R.string.face_init_error);
                                }
                                wxApiPayCallBack.payFail(volleyErrorMessage);
                            }
                        }
                    });
                } else {
                    Logger.info(TAG+"callBack.errorToast");
                    // Also reached when return_code is null; the message then reads "code = null".
                    wxApiPayCallBack.payFail("code = " + callBack + " msg =" + errorToast);
                }
            }
        });
    }

    /**
     * 调用getWxpayfaceCode接口获取faceCode，获取成功后通过brushFaceSuccess回调
     */
    private static void getWxpayfaceCode(HashMap <String,String> param, final WxFacePayCallBack wxApiPayCallBack) {
        // Logs the full request map before the SDK call.
        showParamsLogs(param, "getWxpayfaceCode：");

      WxPayFace.getInstance().getWxpayfaceCode(param, new IWxPayfaceCallback() {
            @Override
            public void response(Map info) throws RemoteException {
                String callBack = info.get("return_code").toString();
                String errorToast = (String) info.get("return_msg");

                Logger.log(TAG, "response | getWxpayfaceCode "+info);

                for (Object key : info.keySet()) {
                    Logger.getInstance().log("微信刷脸获取 info: " + key + " = " + info.get(key));
                }
                // Only SUCCESS with a face_code calls brushFaceSuccess. Every other outcome goes
                // through showFail, which first reports ERROR to the SDK. USER_CANCEL passes an
                // empty message and SCAN_PAYMENT passes the literal "code".
                if (TextUtils.equals(callBack, "SUCCESS")) {
                    // err_code is only used to build the failure text when face_code is missing.
                    Integer errCode = (Integer) info.get("err_code");
                    String faceCode = (String) info.get("face_code");
                    String openid = (String) info.get("openid");
                    if (faceCode != null) {
                        Logger.getInstance().log("微信刷脸获取到 faceCode: " + faceCode);
                        wxApiPayCallBack.brushFaceSuccess(faceCode, null);
                    } else {
                        showFail(wxApiPayCallBack,"err_code = " + errCode + " faceCode == null msg = "+errorToast);
                    }
                } else if (TextUtils.equals(callBack, "FAIL")) {
                    showFail(wxApiPayCallBack, errorToast);
                } else if (TextUtils.equals(callBack, "USER_CANCEL")) {
                    showFail(wxApiPayCallBack, "");
                } else if (TextUtils.equals(callBack, "SCAN_PAYMENT")) {
                    showFail(wxApiPayCallBack, "code");
                } else {
                    String er = "错误码：" + callBack + " return_msg:"
                            + errorToast;
                    showFail(wxApiPayCallBack, er);
                }
            }
        });
    }
    /**
     * Order matters: ERROR is reported to the SDK with lastFaceInit first, then the caller learns
     * of the failure.
     */
    private static void showFail(WxFacePayCallBack wxApiPayCallBack, String er) {
        updateWxpayfacePayError();
        wxApiPayCallBack.payFail(er);
    }


    /**
     * 打印参数
     */
    public static void showParamsLogs(HashMap <String,String> param, String msg) {

         // Builds text like "{a:1,b:2,}" with a trailing comma, in HashMap iteration order; an
         // empty map gives "{}".
         Iterator<Map.Entry<String, String>> it = param.entrySet().iterator();
        String paramss = "{";
         while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
             paramss = paramss+entry.getKey()+":"+ entry.getValue()+",";
         }
         paramss =paramss+"}";
        Logger.getInstance().log(msg + paramss);

    }


    /**
     * 刷脸工具初始化
     */
    public static void initWxpayface(WxFacePayCallBack mFacePayCallBack, Runnable onInitSuccess) {
        // Already initialized: returns without running onInitSuccess or any callback.
        if (isInitWxpayfaceSuccess) {
            return;
        }

        // Continues only when the configured pay-method list is non-empty and either contains a
        // WeChat face-pay method or a callback was supplied. An empty list always returns
        // silently.
        List <SdkCustomerPayMethod> lis = RamStatic.customerPayMethods;
        if (CollectionUtil.isNotEmpty(lis)) {
            boolean isHasWxFacePay = false;
            for (SdkCustomerPayMethod payMethod : lis) {
                if (payMethod.isWxFacePay()) {
                    isHasWxFacePay = true;
                    break;
                }
            }
            if (!isHasWxFacePay && mFacePayCallBack == null) {
                return;
            }
        } else {
            return;
        }

        // 第一次调用初始化
        try {
            // The SDK init call gets an empty parameter map.
            HashMap params = new HashMap();

            com.tencent.wxpayface.WxPayFace.getInstance().initWxpayface(ManagerApp.getInstance(), params, new com.tencent.wxpayface.IWxPayfaceCallback() {
                @Override
                public void response(Map info) throws RemoteException {
                    // 初始化回调
                    if (info == null) {
                        // A null answer counts as failure; the flag stays false, so the next
                        // payment attempt retries init.
                        if (mFacePayCallBack != null) {
                            mFacePayCallBack.payFail("初始化失败");
                        }
                        Logger.info("jcs----->调用返回为空");
                        return;
                    }
                    String callBack = (String) info.get("return_code");
                    String errorToast = (String) info.get("return_msg");
                    Logger.info("jcs----->response info :: " + callBack + " | " + errorToast);
                    if (callBack != null && callBack.equals("SUCCESS")) {
                        //初始化成功
                        Logger.info("jcs----->调用返回成功");
                        // Set before running onInitSuccess so the re-entrant goWxFacePay goes
                        // straight to the rawdata step.
                        isInitWxpayfaceSuccess = true;
                        onInitSuccess.run();
                    } else {
                        // A non-SUCCESS answer leaves the flag false, and onInitSuccess is not
                        // run.
                        if (mFacePayCallBack != null) {
                            mFacePayCallBack.payFail("初始化失败");
                        }
                        Logger.info("jcs----->调用返回非成功信息:" + errorToast);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception thrown by the SDK init call itself becomes payFail with a message
            // asking for the face-pay plugin to be installed.
            if (mFacePayCallBack != null) {
                mFacePayCallBack.payFail("请先安装微信刷脸支付插件apk");
            }

        }
    }


    /**
     * 解除微信刷脸相关绑定
     */
    public static void releaseWxpayface() {
        // The flag is cleared first so the next goWxFacePay runs initWxpayface again.
        if (isInitWxpayfaceSuccess) {
            isInitWxpayfaceSuccess = false;
            WxPayFace.getInstance().releaseWxpayface(ManagerApp.getInstance());
        }
    }

    /**
     * 向微信刷脸SDK上报支付结果
     */
    public static void updateWxpayfacePayResult(FaceInit lastFaceInit, String wxErrorLevel) {
        // The parameter lastFaceInit shadows the static field; the wrappers below pass the field.
        HashMap requestParams = new HashMap<String, String>();
        // When null, the report carries only payresult; otherwise it adds appid, mch_id, store_id
        // (same fallback as the request) and authinfo.
        if (lastFaceInit != null) {
            requestParams.put(PARAMS_APPID, lastFaceInit.getWxConfig().getAppId());
            requestParams.put(PARAMS_MCH_ID, lastFaceInit.getWxConfig().getMchId());
            // 请求参数
            String storeId = "" + RamStatic.sdkUser.getId();
            requestParams.put(PARAMS_STORE_ID,StringUtil2.isNotEmpty(lastFaceInit.getWxConfig().getStoreId())? lastFaceInit.getWxConfig().getStoreId():storeId);
            requestParams.put(PARAMS_AUTHINFO,lastFaceInit.getZimInitClientData());
        }
        requestParams.put(PARAMS_PAYRESULT,wxErrorLevel);
        WxPayFace.getInstance().updateWxpayfacePayResult(requestParams, new IWxPayfaceCallback() {
            @Override
            public void response(Map response) throws RemoteException {
                // The SDK's answer is only logged; callers get no result from this method.
                Logger.info("FacePayRespondXM....updateWxpayfacePayResult== " + response);
                for(Object key:response.keySet()){
                    Logger.info("info: " + key+"-"+response.get(key));
                }
            }
        });
    }

    /**
     * Reports SUCCESS for the latest faceInit answer stored in the static field.
     */
    public static void updateWxpayfacePaySuccess(){
        updateWxpayfacePayResult(lastFaceInit,"SUCCESS");
    }

    /**
     * Reports ERROR the same way; showFail calls it on every face-code failure.
     */
    public static void updateWxpayfacePayError(){
        updateWxpayfacePayResult(lastFaceInit,"ERROR");
    }

}
