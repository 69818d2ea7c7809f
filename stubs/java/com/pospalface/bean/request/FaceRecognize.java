// Stand-in for the vendor face SDK's request com.pospalface.bean.request.FaceRecognize; the SDK is not available to this build.
package com.pospalface.bean.request;

import android.graphics.Bitmap;

import com.pospalface.bean.Face;
import com.pospalface.bean.Location;

import java.util.List;

/**
 * Holds a recognition request's picture, face lists, topN and detection limits; the constructor
 * stores every argument unchecked.
 */
public class FaceRecognize {
    public Bitmap bitmap;
    public List<Location> locations;
    public List<Face> faces;
    public boolean detectFirst;
    public int topN;
    public int maxFaceCount;
    public float probThreshold;
    public int minFaceSize;
    public int qualityControl;

    public FaceRecognize(Bitmap bitmap, List<Location> locations, List<Face> faces, boolean detectFirst, int topN,
                         int maxFaceCount, float probThreshold, int minFaceSize, int qualityControl) {
        this.bitmap = bitmap;
        this.locations = locations;
        this.faces = faces;
        this.detectFirst = detectFirst;
        this.topN = topN;
        this.maxFaceCount = maxFaceCount;
        this.probThreshold = probThreshold;
        this.minFaceSize = minFaceSize;
        this.qualityControl = qualityControl;
    }
}
