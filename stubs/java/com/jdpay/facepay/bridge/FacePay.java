// Stands in for the JD face-pay SDK (a vendor app on the device, not to be had here): answers each call at once
// with return_code SUCCESS, or with the code set by setNextResult, and records the calls.
package com.jdpay.facepay.bridge;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FacePay {

    private static final FacePay INSTANCE = new FacePay();

    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private volatile String nextResult = "SUCCESS";

    public static FacePay getInstance() {
        return INSTANCE;
    }

    /** The return_code the following answers carry (e.g. "FAIL"); SUCCESS until set. */
    public void setNextResult(String returnCode) {
        nextResult = returnCode;
    }

    /** The calls made, oldest first (name and parameters). */
    public List<String> getCalls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    public void initFacePay(Context context, Map<String, String> params, IFacePayCallback callback) {
        calls.add("initFacePay " + params);
        deliver(callback, answer());
    }

    public void getWxpayfaceRawdata(IFacePayCallback callback) {
        calls.add("getWxpayfaceRawdata");
        Map<String, Object> map = answer();
        map.put("rawdata", "STUB-RAWDATA");
        deliver(callback, map);
    }

    public void getFacePayCode(Map<String, String> params, IFacePayCallback callback) {
        calls.add("getFacePayCode " + params);
        Map<String, Object> map = answer();
        if ("SUCCESS".equals(nextResult)) {
            map.put("face_code", "FACE-" + params.get("outTradeNo"));
            map.put("openid", "stub-openid");
        }
        deliver(callback, map);
    }

    public void releaseFacePay(Context context, Map<String, String> params) {
        calls.add("releaseFacePay " + params);
    }

    private Map<String, Object> answer() {
        Map<String, Object> map = new HashMap<>();
        map.put("return_code", nextResult);
        map.put("return_msg", "SUCCESS".equals(nextResult) ? "" : "stand-in answer " + nextResult);
        return map;
    }

    /** Hands the answer to the SDK's caller; a callback that fails is the caller's fault and only logged. */
    private static void deliver(IFacePayCallback callback, Map<String, Object> map) {
        try {
            callback.onResponse(map);
        } catch (RemoteException e) {
            log.Logger.info("face-pay stand-in: callback failed " + e);
        }
    }
}
