// Stand-in for the UpYun Android SDK's com.upyun.library.listener.UpCompleteListener; the SDK is not available to this build.
package com.upyun.library.listener;

public interface UpCompleteListener {
    void onComplete(boolean isSuccess, String result);
}
