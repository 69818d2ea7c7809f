package cn.valririo.www.vo.ai;

import java.io.Serializable;
import java.util.List;

public class AiDetectResult implements Serializable {
    private List<AiProduct> aiProducts;
    private AiLocation location;

    public List<AiProduct> getAiProducts() {
        return aiProducts;
    }

    public AiLocation getLocation() {
        return location;
    }
}
