// Stands in for the WeChat face-pay SDK (a vendor app on the device, not to be had here): answers each call at once
// with return_code SUCCESS, or with the code set by setNextResult, and records the calls.
package com.tencent.wxpayface;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WxPayFace {

    private static final WxPayFace INSTANCE = new WxPayFace();

    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private volatile String nextResult = "SUCCESS";

    public static WxPayFace getInstance() {
        return INSTANCE;
    }

    /** The return_code the following answers carry (FAIL, USER_CANCEL, SCAN_PAYMENT ...); SUCCESS until set. */
    public void setNextResult(String returnCode) {
        nextResult = returnCode;
    }

    public List<String> getCalls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    public void initWxpayface(Context context, Map params, IWxPayfaceCallback callback) {
        calls.add("initWxpayface " + params);
        deliver(callback, answer());
    }

    public void getWxpayfaceRawdata(IWxPayfaceCallback callback) {
        calls.add("getWxpayfaceRawdata");
        Map<String, Object> map = answer();
        map.put("rawdata", "STUB-RAWDATA");
        deliver(callback, map);
    }

    public void getWxpayfaceCode(Map params, IWxPayfaceCallback callback) {
        calls.add("getWxpayfaceCode " + params);
        Map<String, Object> map = answer();
        map.put("err_code", 0);
        map.put("face_code", "FACE-" + params.get("out_trade_no"));
        map.put("openid", "stub-openid");
        deliver(callback, map);
    }

    public void updateWxpayfacePayResult(Map params, IWxPayfaceCallback callback) {
        calls.add("updateWxpayfacePayResult " + params);
        deliver(callback, answer());
    }

    public void releaseWxpayface(Context context) {
        calls.add("releaseWxpayface");
    }

    private Map<String, Object> answer() {
        Map<String, Object> map = new HashMap<>();
        map.put("return_code", nextResult);
        map.put("return_msg", "SUCCESS".equals(nextResult) ? "" : "stand-in answer " + nextResult);
        return map;
    }

    /** Hands the answer to the SDK's caller; a callback that fails is the caller's fault and only logged. */
    private static void deliver(IWxPayfaceCallback callback, Map<String, Object> map) {
        try {
            callback.response(map);
        } catch (RemoteException e) {
            log.Logger.info("face-pay stand-in: callback failed " + e);
        }
    }
}
