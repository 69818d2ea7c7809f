package cn.valririo.www.vo;

import java.io.Serializable;

public class SdkProductTagMapping implements Serializable {
    private long productTagUid;

    public long getProductTagUid() {
        return productTagUid;
    }
}
