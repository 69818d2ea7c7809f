// Stand-in for the vendor face SDK's bean com.pospalface.bean.Location (a detected face box); the SDK is not available to this build.
package com.pospalface.bean;

public class Location {
    public float centerX;
    public float centerY;
    public float width;
    public float height;
    public int qualityCode;

    public String getQualityErrorMsg(int qualityCode) {
        return "人脸质量不合格(" + qualityCode + ")";
    }
}
