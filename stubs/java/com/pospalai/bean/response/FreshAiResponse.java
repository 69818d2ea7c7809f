// Stand-in for the vendor AI SDK's com.pospalai.bean.response.FreshAiResponse (a fresh-food recognition answer); the SDK is not available to this build.
package com.pospalai.bean.response;

import com.pospalai.bean.AiFreshTwoResult;

import java.util.ArrayList;
import java.util.List;

public class FreshAiResponse extends BaseAiResponse {
    private final List<AiFreshTwoResult> results = new ArrayList<>();

    public List<AiFreshTwoResult> getResults() {
        return results;
    }
}
