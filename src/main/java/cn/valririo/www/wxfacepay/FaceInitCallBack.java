package cn.valririo.www.wxfacepay;

/** The outcome of starting a face-pay SDK. */
public interface FaceInitCallBack {
    void success();

    void error(String errMsg);
}
