// Stand-in for the vendor face SDK's com.pospalface.bean.model.FaceBaseModel (the model files an engine needs and where to fetch them); the SDK is not available to this build.
package com.pospalface.bean.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FaceBaseModel {
    public String rootPath;
    public String downloadUrl;
    public String ziK = "";
    public List<String> keepFileNames = new ArrayList<>();

    public FaceBaseModel(String rootPath) {
        this.rootPath = rootPath;
    }

    public String getDownloadLocalPath() {
        return rootPath + File.separator + "faceModel.zip";
    }

    public String getToFloderPath() {
        return rootPath + File.separator + "faceModel";
    }
}
