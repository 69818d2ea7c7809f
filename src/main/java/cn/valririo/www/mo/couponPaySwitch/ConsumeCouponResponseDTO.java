package cn.valririo.www.mo.couponPaySwitch;

import java.io.Serializable;

public class ConsumeCouponResponseDTO implements Serializable {
    private String prepareCouponResponseDTOs;

    public String getPrepareCouponResponseDTOs() {
        return prepareCouponResponseDTOs;
    }

    public void setPrepareCouponResponseDTOs(String prepareCouponResponseDTOs) {
        this.prepareCouponResponseDTOs = prepareCouponResponseDTOs;
    }
}
