// Stand-in for the vendor AI SDK's com.pospalai.bean.request.FoodBakeAiRequest (a bakery image sent for recognition); the SDK is not available to this build.
package com.pospalai.bean.request;

import android.graphics.Bitmap;

public class FoodBakeAiRequest extends BaseAiRequest {
    private int modelType;

    public FoodBakeAiRequest(Bitmap bitmap) {
        super(bitmap);
    }

    /** A request for the bakery model of this type; the picture is set afterwards. */
    public FoodBakeAiRequest(int modelType) {
        this.modelType = modelType;
    }

    public int getModelType() {
        return modelType;
    }
}
