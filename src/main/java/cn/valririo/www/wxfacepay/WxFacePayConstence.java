/*
 * Fills the shared fields of a WeChat face-SDK request from a FaceInit's wxConfig, then adds a
 * timestamp, version, MD5 sign type and random nonce; goWxFacePay calls it before adding
 * request-specific keys.
 */
package cn.valririo.www.wxfacepay;

import cn.valririo.www.mo.FaceInit;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.DecimalUtil;

import java.util.HashMap;

/**
 * 微信刷脸相关常量参数
 *
 */
public class WxFacePayConstence {
    public static final String TEST_ACCOUNT = "testAI";
    public static final String PARAMS_WERSION = "version";
    public static final String PARAMS_APPID = "appid";
    public static final String PARAMS_MCH_ID = "mch_id";
    public static final String PARAMS_SUB_APPID = "sub_appid";
    public static final String PARAMS_SUB_MCH_ID = "sub_mch_id";
    public static final String PARAMS_SIGN_TYPE = "sign_type";
    public static final String PARAMS_NONCE_STR = "nonce_str";
    public static final String PARAMS_NOW = "now";

    /**
     * Expects a non-null faceInit whose wxConfig is non-null, which goWxFacePay checks first.
     */
    public static void  setCommonParams(HashMap <String, String> param, FaceInit faceInit) {

        FaceInit.WxConfig wxConfig = faceInit.getWxConfig();
        // Sub ids are sent only when both are non-empty; if only one is set, neither is sent and
        // the request carries appid and mch_id alone.
        if (StringUtil2.isNotEmpty(wxConfig.getSubAppId()) && StringUtil2.isNotEmpty(wxConfig.getSubMchId())) {
            param.put(PARAMS_APPID, wxConfig.getAppId());
            param.put(PARAMS_SUB_APPID, wxConfig.getSubAppId());
            param.put(PARAMS_MCH_ID, wxConfig.getMchId());
            param.put(PARAMS_SUB_MCH_ID, wxConfig.getSubMchId());
        } else {
            param.put(PARAMS_APPID, wxConfig.getAppId());
            param.put(PARAMS_MCH_ID, wxConfig.getMchId());
        }


        // 公共参数
        long time = System.currentTimeMillis() / 1000;
        // Unix seconds zero-padded to ten digits, e.g. 999999999 becomes "0999999999".
        param.put(PARAMS_NOW,String.format("%010d", time));
        param.put(PARAMS_WERSION, "1");
        param.put(PARAMS_SIGN_TYPE, "MD5");
        // A new 32-character nonce for each request.
        param.put(PARAMS_NONCE_STR, DecimalUtil.randomString(32));
    }


}
