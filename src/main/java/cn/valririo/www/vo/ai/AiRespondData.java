package cn.valririo.www.vo.ai;

import java.io.Serializable;

public class AiRespondData implements Serializable {
    private AiRegister result;

    public AiRegister getResult() {
        return result;
    }
}
