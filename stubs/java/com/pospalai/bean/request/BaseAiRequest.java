// Stand-in for the vendor AI SDK's com.pospalai.bean.request.BaseAiRequest (an image sent for recognition); the SDK is not available to this build.
package com.pospalai.bean.request;

import android.graphics.Bitmap;

public class BaseAiRequest {
    private Bitmap bitmap;

    public BaseAiRequest() {
    }

    public BaseAiRequest(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
