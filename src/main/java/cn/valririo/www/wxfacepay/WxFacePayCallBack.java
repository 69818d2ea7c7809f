package cn.valririo.www.wxfacepay;

import java.util.HashMap;

/** A WeChat face payment's outcome; without face pay, the device is to be activated with these parameters. */
public interface WxFacePayCallBack extends FacePayCallBack {
    void goActivateDevice(HashMap<String, String> params);
}
