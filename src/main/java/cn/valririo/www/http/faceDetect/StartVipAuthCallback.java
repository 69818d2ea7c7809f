package cn.valririo.www.http.faceDetect;

import app.bridge.VipService;

/** Outcome of the face service's terminal authorization; a binding that is still valid but near expiry counts as success. */
public interface StartVipAuthCallback extends VipService.VipCallback {
    void success();

    void error(String msg);

    void showProgress();

    void dismissProgress();

    @Override
    default void OnSuccess() {
        success();
    }

    @Override
    default void OnFail(String message) {
        error(message);
    }

    @Override
    default void OnWarning(String message) {
        success();
    }
}
