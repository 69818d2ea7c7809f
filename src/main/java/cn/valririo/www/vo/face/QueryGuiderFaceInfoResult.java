package cn.valririo.www.vo.face;

import java.io.Serializable;
import java.util.List;

/** The shopping guides' faces changed since the last sync. */
public class QueryGuiderFaceInfoResult implements Serializable {
    private List<GuiderFaceInfo> faces;

    public List<GuiderFaceInfo> getFaces() {
        return faces;
    }

    public void setFaces(List<GuiderFaceInfo> faces) {
        this.faces = faces;
    }
}
