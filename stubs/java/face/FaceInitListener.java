// Stand-in for the vendor face SDK's init callback (face.FaceInitListener); the SDK is not available to this build.
package face;

import com.pospalface.bean.model.FaceBaseModel;

public interface FaceInitListener {
    void success();

    void error(String msg);

    void mooelNotExist(FaceBaseModel faceBaseModel);
}
