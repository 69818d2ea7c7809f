// Stand-in for the vendor AI SDK's com.pospalai.bean.GetCloudVersion (the server's latest model version); the SDK is not available to this build.
package com.pospalai.bean;

public class GetCloudVersion {
    private String latestVersion;
    private int isForce;

    public String getLatestVersion() {
        return latestVersion;
    }

    public int isForce() {
        return isForce;
    }
}
