// Stand-in for the vendor AI SDK's com.pospalai.bean.request.FoodBakeAiRequest (a bakery image sent for recognition); the SDK is not available to this build.
package com.pospalai.bean.request;

import android.graphics.Bitmap;

public class FoodBakeAiRequest extends BaseAiRequest {
    public FoodBakeAiRequest(Bitmap bitmap) {
        super(bitmap);
    }
}
