// Stand-in for the vendor AI SDK's com.pospalai.bean.request.FreshAiRequest (a fresh-produce image sent for recognition, with how many candidates to return); the SDK is not available to this build.
package com.pospalai.bean.request;

public class FreshAiRequest extends BaseAiRequest {
    private int showCount;

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }
}
