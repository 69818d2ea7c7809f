/*
 * Pairs a double similarity with a recommend string. Both fields are public, so callers may read
 * or change them directly.
 */
package cn.valririo.www.vo.ai;

import java.io.Serializable;

public class SimilarityData implements Serializable {
    public double similarity;
    public String recommend;

    public SimilarityData() {
    }

    public SimilarityData(double similarity, String recommend) {
        this.similarity = similarity;
        this.recommend = recommend;
    }
}
