/*
 * Carries one recognition match: a category, the category it started from, a picture id, the
 * matched SdkProduct and a confidence score. Every field except pictureId has a setter, so
 * pictureId can be read here but not set through any method of this class.
 */
package cn.valririo.www.vo.ai;

import java.io.Serializable;

import cn.valririo.www.vo.SdkProduct;

public class AiProduct implements Serializable {
    private String category;
    private String originalCategory;
    private String pictureId;
    private SdkProduct sdkProduct;
    private float confidence;

    public String getCategory() {
        return category;
    }

    public String getOriginalCategory() {
        return originalCategory;
    }

    public String getPictureId() {
        return pictureId;
    }

    public SdkProduct getSdkProduct() {
        return sdkProduct;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setOriginalCategory(String originalCategory) {
        this.originalCategory = originalCategory;
    }

    public void setSdkProduct(SdkProduct sdkProduct) {
        this.sdkProduct = sdkProduct;
    }

    /** Recognition score as a percentage (0-100). */
    public float getConfidence() {
        return confidence;
    }

    public void setConfidence(float confidence) {
        this.confidence = confidence;
    }
}
