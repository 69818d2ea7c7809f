// Stand-in for the vendor AI SDK's com.pospalai.bean.AiFreshTwoResult (one fresh-food recognition candidate: a class name and its score); the SDK is not available to this build.
package com.pospalai.bean;

public class AiFreshTwoResult {
    private String name;
    private float score;

    public AiFreshTwoResult() {
    }

    public AiFreshTwoResult(String name, float score) {
        this.name = name;
        this.score = score;
    }

    public String getName() {
        return name;
    }

    public float getScore() {
        return score;
    }
}
