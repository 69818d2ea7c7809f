package cn.valririo.www.wxfacepay;

/** The outcome of a face payment's face step: the face code to pay with, or the failure to show. */
public interface FacePayCallBack {
    void brushFaceSuccess(String faceCode, String openId);

    void payFail(String message);
}
