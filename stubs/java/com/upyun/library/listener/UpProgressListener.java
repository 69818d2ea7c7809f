// Stand-in for the UpYun Android SDK's com.upyun.library.listener.UpProgressListener; the SDK is not available to this build.
package com.upyun.library.listener;

public interface UpProgressListener {
    void onRequestProgress(long current, long total);
}
