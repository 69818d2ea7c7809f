// Stand-in for the vendor face SDK's com.pospalface.bean.model.FaceBaseModel (the model files an engine needs); the SDK is not available to this build.
package com.pospalface.bean.model;

public class FaceBaseModel {
    public String rootPath;

    public FaceBaseModel(String rootPath) {
        this.rootPath = rootPath;
    }
}
