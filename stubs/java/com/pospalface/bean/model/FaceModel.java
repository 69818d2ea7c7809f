// Stand-in for the vendor face SDK's com.pospalface.bean.model.FaceModel (engine model settings); the SDK is not available to this build.
package com.pospalface.bean.model;

public class FaceModel extends FaceBaseModel {
    public int qualityControl;
    public boolean liveness;

    public FaceModel(String rootPath, int qualityControl, boolean liveness) {
        super(rootPath);
        this.qualityControl = qualityControl;
        this.liveness = liveness;
    }
}
