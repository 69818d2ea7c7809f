// Stand-in for the vendor AI SDK's com.pospalai.bean.response.FreshAiResponse (a fresh-food recognition answer: the candidates, the image they came from and the recommendation log); the SDK is not available to this build.
package com.pospalai.bean.response;

import android.graphics.Bitmap;

import com.pospalai.bean.AiFreshTwoResult;

import java.util.ArrayList;
import java.util.List;

public class FreshAiResponse extends BaseAiResponse {
    private final List<AiFreshTwoResult> results = new ArrayList<>();
    private transient Bitmap bitmap;
    private String recommendLog;

    public List<AiFreshTwoResult> getResults() {
        return results;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getRecommendLog() {
        return recommendLog;
    }

    public void setRecommendLog(String recommendLog) {
        this.recommendLog = recommendLog;
    }

    /** A copy with its own result list and its own bitmap, so recycling one leaves the other intact. */
    public FreshAiResponse deepCopy() {
        FreshAiResponse copy = new FreshAiResponse();
        copy.results.addAll(results);
        if (bitmap != null && !bitmap.isRecycled()) {
            copy.bitmap = bitmap.copy(bitmap.getConfig(), false);
        }
        copy.recommendLog = recommendLog;
        return copy;
    }
}
