/*
 * Mirrors AiFreshMapping but keeps a single count in place of separate click and hit counts. It
 * maps a detect result to a clicked result and its name, with a Float score and an update time.
 */
package cn.valririo.www.vo.ai;

import java.io.Serializable;

public class AiFreshMappingNew implements Serializable {
    private String clickResult;
    private String clickResultName;
    private int count;
    private String detectResult;
    /**
     * A boxed Float that is null when unset, so callers must check it before unboxing.
     */
    private Float score;
    private String updateTime;

    public String getClickResult() {
        return clickResult;
    }

    public void setClickResult(String clickResult) {
        this.clickResult = clickResult;
    }

    public String getClickResultName() {
        return clickResultName;
    }

    public void setClickResultName(String clickResultName) {
        this.clickResultName = clickResultName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDetectResult() {
        return detectResult;
    }

    public void setDetectResult(String detectResult) {
        this.detectResult = detectResult;
    }

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
