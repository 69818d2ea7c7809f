// Stand-in for the vendor offline face engine (face.FaceSdk); the engine is not available to this build: it keeps the pushed feature library in memory and finds no faces in camera frames; it starts once its model files are unpacked (else it reports the model missing, with the model zip's address on the backend stand-in); a picture given for a feature shows one face in its middle.
package face;

import android.content.Context;

import com.pospalface.bean.FeatureWithFaceID;
import com.pospalface.bean.FeatureWithLocation;
import com.pospalface.bean.Location;
import com.pospalface.bean.model.FaceModel;
import com.pospalface.bean.request.FaceDetect;
import com.pospalface.bean.request.FaceGetFeature;
import com.pospalface.bean.request.FaceRecognize;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FaceSdk {
    private static final Map<String, byte[]> FEATURES = new LinkedHashMap<>();
    private static final String MODEL_VERSION = "Android_1001";

    private FaceSdk() {
    }

    /** The engine's model files are unpacked in the model's folder; without them the engine asks for its model zip (served under the backend.url setting). */
    public static void init(Context context, FaceModel model, FaceInitListener listener) {
        String[] modelFiles = new java.io.File(model.getToFloderPath()).list();
        if (modelFiles == null || modelFiles.length == 0) {
            model.downloadUrl = System.getProperty("backend.url") + "/faceModel/" + MODEL_VERSION + ".zip";
            listener.mooelNotExist(model);
            return;
        }
        listener.success();
    }

    public static boolean isInitializing() {
        return false;
    }

    public static String getSdkVersion() {
        return null;
    }

    public static String getModelVersion() {
        return null;
    }

    public static synchronized int pushFeatures(List<FeatureWithFaceID> features) {
        for (FeatureWithFaceID feature : features) {
            FEATURES.put(feature.faceID, feature.feature);
        }
        return 0;
    }

    public static synchronized void deleteFeature(String faceID) {
        FEATURES.remove(faceID);
    }

    public static synchronized void clearFeatures() {
        FEATURES.clear();
    }

    public static void detect(Context context, FaceDetect faceDetect, FaceCallback callback) {
        callback.success();
    }

    public static void recognize(Context context, FaceRecognize faceRecognize, FaceCallback callback) {
        callback.success();
    }

    public static void extractFeature(Context context, FaceGetFeature faceGetFeature, FaceCallback callback) {
        if (faceGetFeature.bitmap != null && faceGetFeature.features != null) {
            // One face in the middle of the picture; its feature is the picture's size as text.
            FeatureWithLocation face = new FeatureWithLocation();
            face.location = new Location();
            face.location.centerX = faceGetFeature.bitmap.getWidth() / 2f;
            face.location.centerY = faceGetFeature.bitmap.getHeight() / 2f;
            face.location.width = faceGetFeature.bitmap.getWidth() / 2f;
            face.location.height = faceGetFeature.bitmap.getHeight() / 2f;
            face.feature = (faceGetFeature.bitmap.getWidth() + "x" + faceGetFeature.bitmap.getHeight())
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8);
            faceGetFeature.features.add(face);
        }
        callback.success();
    }

    public static synchronized void release() {
        FEATURES.clear();
    }
}
