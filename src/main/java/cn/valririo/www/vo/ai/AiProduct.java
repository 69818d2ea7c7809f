package cn.valririo.www.vo.ai;

import java.io.Serializable;

import cn.valririo.www.vo.SdkProduct;

public class AiProduct implements Serializable {
    private String category;
    private String originalCategory;
    private String pictureId;
    private SdkProduct sdkProduct;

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
}
