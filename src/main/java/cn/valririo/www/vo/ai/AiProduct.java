package cn.valririo.www.vo.ai;

import java.io.Serializable;

public class AiProduct implements Serializable {
    private String category;
    private String originalCategory;
    private String pictureId;
    private String sdkProduct;

    public String getCategory() {
        return category;
    }

    public String getOriginalCategory() {
        return originalCategory;
    }

    public String getPictureId() {
        return pictureId;
    }

    public String getSdkProduct() {
        return sdkProduct;
    }
}
