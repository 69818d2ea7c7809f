// Stand-in for the vendor face SDK's bean com.pospalface.bean.FeatureWithFaceID (a stored face feature under its id); the SDK is not available to this build.
package com.pospalface.bean;

public class FeatureWithFaceID {
    public String faceID;
    public byte[] feature;
}
