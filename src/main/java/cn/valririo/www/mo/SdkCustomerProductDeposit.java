/*
 * Holds three long identifiers, a decimal quantity and a product object as plain fields behind
 * getters and setters, with no logic or checks between them.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkCustomerProductDeposit implements Serializable {
    /**
     * Primitive ids start at 0 rather than null, so an unset id cannot be told apart from a real
     * id of 0.
     */
    private long chargeUserId;
    private long customerUid;
    private long customerUserId;
    private BigDecimal quantity;
    /**
     * Java serialization of this object also writes the referenced product, so that type must be
     * Serializable whenever the field is non-null, or writing fails with NotSerializableException.
     */
    private cn.valririo.www.vo.SdkProduct sdkProduct;

    public long getChargeUserId() {
        return chargeUserId;
    }

    public void setChargeUserId(long chargeUserId) {
        this.chargeUserId = chargeUserId;
    }

    public long getCustomerUid() {
        return customerUid;
    }

    public void setCustomerUid(long customerUid) {
        this.customerUid = customerUid;
    }

    public long getCustomerUserId() {
        return customerUserId;
    }

    public void setCustomerUserId(long customerUserId) {
        this.customerUserId = customerUserId;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public cn.valririo.www.vo.SdkProduct getSdkProduct() {
        return sdkProduct;
    }

    public void setSdkProduct(cn.valririo.www.vo.SdkProduct sdkProduct) {
        this.sdkProduct = sdkProduct;
    }
}
