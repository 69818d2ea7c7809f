// Stand-in for the vendor AI SDK's com.pospalai.bean.response.FoodBakeAiResponse (a bakery recognition answer with its request); the SDK is not available to this build.
package com.pospalai.bean.response;

import com.pospalai.bean.request.FoodBakeAiRequest;

import java.util.ArrayList;
import java.util.List;

public class FoodBakeAiResponse extends BaseAiResponse {
    private final FoodBakeAiRequest foodBakeAiRequest;

    public FoodBakeAiResponse(FoodBakeAiRequest foodBakeAiRequest) {
        this.foodBakeAiRequest = foodBakeAiRequest;
    }

    public FoodBakeAiRequest getFoodBakeAiRequest() {
        return foodBakeAiRequest;
    }

    private final List<RecBox> recBoxes = new ArrayList<>();

    /** The boxes found in the picture, each with its candidate categories and their scores. */
    public List<RecBox> getRecBoxes() {
        return recBoxes;
    }

    /** One found item: corners [x1, y1, x2, y2], and categories with scores (0..1) by the same index. */
    public static class RecBox {
        public float[] box = new float[4];
        public List<String> categories = new ArrayList<>();
        public float[] scores = new float[0];
    }
}
