package face;

import com.pospalface.bean.request.FaceRecognize;

/** Receives the outcome of one face frame: a hint or failure, a status line, or a finished recognition. */
public interface FaceDetectListener {
    void onResult(boolean success, String msg);

    void onStatus(String status);

    void onRecognized(FaceRecognize faceRecognize);
}
