/*
 * Pairs a count with a Float score. The two-argument constructor sets both; the empty one leaves
 * count at 0 and score null.
 */
package cn.valririo.www.vo.ai;

import java.io.Serializable;

public class AiFreshScore implements Serializable {
    private int count;
    private Float score;

    public AiFreshScore() {
    }

    public AiFreshScore(int count, Float score) {
        this.count = count;
        this.score = score;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }
}
