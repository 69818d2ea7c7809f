/*
 * Wraps one image id string, which is set only through the constructor because there is no setter.
 */
package cn.valririo.www.vo.ai;

import java.io.Serializable;

public class AiImage implements Serializable {
    private String imageId;

    public AiImage() {
    }

    public AiImage(String imageId) {
        this.imageId = imageId;
    }

    public String getImageId() {
        return imageId;
    }
}
