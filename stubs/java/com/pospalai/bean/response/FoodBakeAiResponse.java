// Stand-in for the vendor AI SDK's com.pospalai.bean.response.FoodBakeAiResponse (a bakery recognition answer with its request); the SDK is not available to this build.
package com.pospalai.bean.response;

import com.pospalai.bean.request.FoodBakeAiRequest;

public class FoodBakeAiResponse extends BaseAiResponse {
    private final FoodBakeAiRequest foodBakeAiRequest;

    public FoodBakeAiResponse(FoodBakeAiRequest foodBakeAiRequest) {
        this.foodBakeAiRequest = foodBakeAiRequest;
    }

    public FoodBakeAiRequest getFoodBakeAiRequest() {
        return foodBakeAiRequest;
    }
}
