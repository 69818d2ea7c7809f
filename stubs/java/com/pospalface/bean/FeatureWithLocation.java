// Stand-in for the vendor face SDK's bean com.pospalface.bean.FeatureWithLocation (a feature extracted from a detected face); the SDK is not available to this build.
package com.pospalface.bean;

public class FeatureWithLocation {
    public byte[] feature;
    public Location location;
}
