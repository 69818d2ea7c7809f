/*
 * Maps a detect result string to the result a user clicked. It holds that result's name, counts of
 * clicks and hits, a Float score and an update time, with plain getters and setters only.
 */
package cn.valririo.www.vo.ai;

import java.io.Serializable;

public class AiFreshMapping implements Serializable {
    /**
     * clickCount and hitCount are separate ints, and nothing here keeps one within the other.
     */
    private int clickCount;
    private String clickResult;
    private String clickResultName;
    private String detectResult;
    private int hitCount;
    /**
     * A boxed Float, so a mapping without a score reads as null, and unboxing it to float then
     * throws NullPointerException.
     */
    private Float score;
    private String updateTime;

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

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

    public String getDetectResult() {
        return detectResult;
    }

    public void setDetectResult(String detectResult) {
        this.detectResult = detectResult;
    }

    public int getHitCount() {
        return hitCount;
    }

    public void setHitCount(int hitCount) {
        this.hitCount = hitCount;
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
