package cn.valririo.www.vo;

import java.io.Serializable;

/** The times a bought pass product grants for one of its products. */
public class SpecifyCppItemTimesDto implements Serializable {
    private long productUid;
    private int times;

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
