package cn.valririo.www.otto;

import cn.valririo.www.vo.SdkProduct;

/** Bus event: a produced product is about to expire. */
public class ExpiredRemindEvent {
    private SdkProduct sdkProduct;

    public SdkProduct getSdkProduct() {
        return sdkProduct;
    }

    public void setSdkProduct(SdkProduct sdkProduct) {
        this.sdkProduct = sdkProduct;
    }
}
