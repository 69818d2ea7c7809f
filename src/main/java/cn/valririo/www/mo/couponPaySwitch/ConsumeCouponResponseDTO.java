package cn.valririo.www.mo.couponPaySwitch;

import java.util.ArrayList;
import java.util.List;

import java.io.Serializable;

public class ConsumeCouponResponseDTO implements Serializable {
    private List<PrepareCouponResponseDTO> prepareCouponResponseDTOs = new ArrayList<>();

    public List<PrepareCouponResponseDTO> getPrepareCouponResponseDTOs() {
        return prepareCouponResponseDTOs;
    }

    public void setPrepareCouponResponseDTOs(List<PrepareCouponResponseDTO> prepareCouponResponseDTOs) {
        this.prepareCouponResponseDTOs = prepareCouponResponseDTOs;
    }
}
