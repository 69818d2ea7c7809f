/*
 * Log entry of one AI fresh detection. It holds the AiFreshTwoResult list, a click count on the
 * detected result, the picture id, recommended and selected results as strings, a uid, an upload
 * count and a time string. resetAllData returns every field to its default, so one instance can be
 * reused for the next detection.
 */
package cn.valririo.www.vo.ai;

import com.pospalai.bean.AiFreshTwoResult;

import java.io.Serializable;
import java.util.List;

public class AiFreshLog implements Serializable {
    private List<AiFreshTwoResult> detectResult;
    private int detectResultClick;
    private String pictureId;
    private String recommendResult;
    private String selectResult;
    private long uid;
    private int uploadCount;
    private String dateTime;

    public List<AiFreshTwoResult> getDetectResult() {
        return detectResult;
    }

    public int getDetectResultClick() {
        return detectResultClick;
    }

    public void setDetectResultClick(int detectResultClick) {
        this.detectResultClick = detectResultClick;
    }

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public String getRecommendResult() {
        return recommendResult;
    }

    public void setRecommendResult(String recommendResult) {
        this.recommendResult = recommendResult;
    }

    public String getSelectResult() {
        return selectResult;
    }

    public void setSelectResult(String selectResult) {
        this.selectResult = selectResult;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * uploadCount and dateTime have setters but no getters in this class.
     */
    public void setUploadCount(int uploadCount) {
        this.uploadCount = uploadCount;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Clears all eight fields, setting numbers to 0 and references to null. A field added to the
     * class must also be cleared here, or its value would carry into the next reuse.
     */
    public void resetAllData() {
        uid = 0;
        detectResult = null;
        detectResultClick = 0;
        pictureId = null;
        recommendResult = null;
        selectResult = null;
        uploadCount = 0;
        dateTime = null;
    }

    public void setDetectResult(List<AiFreshTwoResult> detectResult) {
        this.detectResult = detectResult;
    }
}
