/*
 * Serializable holder of a hotpot-base flag and a hotpot type string, written through setters and
 * exposing no getters.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class SelfserviceExtData implements Serializable {
    private boolean isHotpotBaseProduct;
    private String hotpotType;

    public void setIsHotpotBaseProduct(boolean isHotpotBaseProduct) {
        this.isHotpotBaseProduct = isHotpotBaseProduct;
    }

    public void setHotpotType(String hotpotType) {
        this.hotpotType = hotpotType;
    }
}
