/*
 * Holds one category uid; as a primitive long it reads 0 until set. CustomerDiscountTimeDto
 * extends it.
 */
package cn.valririo.www.mo.customerDiscountTime;

import java.io.Serializable;

public class CustomerDiscountTime implements Serializable {
    private long customerCategoryUid;

    public long getCustomerCategoryUid() {
        return customerCategoryUid;
    }

    public void setCustomerCategoryUid(long customerCategoryUid) {
        this.customerCategoryUid = customerCategoryUid;
    }
}
