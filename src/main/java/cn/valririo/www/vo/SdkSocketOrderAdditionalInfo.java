/*
 * Carries an order number together with a preparation-notice flag and its data text, as plain
 * fields with no checks.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class SdkSocketOrderAdditionalInfo implements Serializable {
    /**
     * An int flag, not a boolean; it reads 0 until set, and the class gives no meaning to other
     * values.
     */
    private int isPreparationNotice;
    private String orderNo;
    private String preparationNoticeData;

    public int getIsPreparationNotice() {
        return isPreparationNotice;
    }

    public void setIsPreparationNotice(int isPreparationNotice) {
        this.isPreparationNotice = isPreparationNotice;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPreparationNoticeData() {
        return preparationNoticeData;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPreparationNoticeData(String preparationNoticeData) {
        this.preparationNoticeData = preparationNoticeData;
    }
}
