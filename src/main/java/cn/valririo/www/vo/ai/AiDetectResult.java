package cn.valririo.www.vo.ai;

import java.io.Serializable;

public class AiDetectResult implements Serializable {
    private String aiProducts;
    private AiLocation location;

    public String getAiProducts() {
        return aiProducts;
    }

    public AiLocation getLocation() {
        return location;
    }
}
