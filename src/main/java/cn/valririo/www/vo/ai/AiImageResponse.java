package cn.valririo.www.vo.ai;

import java.io.Serializable;
import java.util.List;

public class AiImageResponse implements Serializable {
    private List<AiImageCloud> rows;

    public List<AiImageCloud> getRows() {
        return rows;
    }
}
