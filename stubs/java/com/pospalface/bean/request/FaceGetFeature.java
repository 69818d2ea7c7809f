// Stand-in for the vendor face SDK's request com.pospalface.bean.request.FaceGetFeature; the SDK is not available to this build.
package com.pospalface.bean.request;

import android.graphics.Bitmap;

import com.pospalface.bean.FeatureWithLocation;

import java.util.List;

/**
 * Holds a feature request's picture, result list and limits; the constructor stores arguments
 * unchecked.
 */
public class FaceGetFeature {
    public Bitmap bitmap;
    public List<FeatureWithLocation> features;
    public int maxFaceCount;
    public float probThreshold;
    public int minFaceSize;
    public int qualityControl;

    public FaceGetFeature(Bitmap bitmap, List<FeatureWithLocation> features, int maxFaceCount, float probThreshold,
                          int minFaceSize, int qualityControl) {
        this.bitmap = bitmap;
        this.features = features;
        this.maxFaceCount = maxFaceCount;
        this.probThreshold = probThreshold;
        this.minFaceSize = minFaceSize;
        this.qualityControl = qualityControl;
    }
}
