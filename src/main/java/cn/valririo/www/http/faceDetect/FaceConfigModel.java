package cn.valririo.www.http.faceDetect;

/** Detection settings handed to the face engine: score threshold, smallest face size in pixels, and quality control (0 off). */
public class FaceConfigModel {
    public float prob_threshold = 0.6f;
    public int minfacesize = 80;
    public int qualityControl;
}
