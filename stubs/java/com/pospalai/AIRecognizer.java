// Stand-in for the vendor AI SDK's on-device recognizer (com.pospalai.AIRecognizer); the engine is not available to this build, so no feature can be extracted.
package com.pospalai;

import android.graphics.Bitmap;

public class AIRecognizer {
    public static final int SUCCESS = 0;
    public static final int ERROR_NO_ENGINE = -1;
    private static final int FEATURE_LENGTH = 512;

    private final FeatureExtractor featureExtractor = new FeatureExtractor();
    private volatile boolean busy;

    public static class FeatureExtractor {
        public int getByteFeatureLength() {
            return FEATURE_LENGTH;
        }

        public int extractFeature(Bitmap bitmap, byte[] feature) {
            return ERROR_NO_ENGINE;
        }
    }

    public FeatureExtractor getFeatureExtractor() {
        return featureExtractor;
    }

    public int getFeatureLength() {
        return FEATURE_LENGTH;
    }

    public int extractFeature(Bitmap bitmap, byte[] feature) {
        return featureExtractor.extractFeature(bitmap, feature);
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }
}
