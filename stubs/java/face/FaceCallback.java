// Stand-in for the vendor face SDK's result callback (face.FaceCallback); the SDK is not available to this build.
package face;

public interface FaceCallback {
    void success();

    void error(String msg);
}
